package com.drataro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Splash settings: the pictures to download and show. Saved to a file with Object streams, which
 * keep only the picture list (the base classes are not Serializable).
 */
public class SplashSettingResponse extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("pic_list")
    private ArrayList<SplashPicEntity> picList;

    /**
     * Never null: a reply without "pic_list" gives an empty list.
     */
    public List<SplashPicEntity> getPicList() {
        if (picList == null) {
            picList = new ArrayList<SplashPicEntity>();
        }
        return picList;
    }
}
