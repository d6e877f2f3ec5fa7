/*
 * Update notice from the server: version, message, download URL, button labels and an integer
 * force flag. getUpdateTitle falls back to the localized app_update string when the title is
 * empty.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.util.TextUtil;
import com.drataro.R;

public class UpdateResponse extends BaseResponse {
    @SerializedName("version")
    public String version;

    @SerializedName("update_msg")
    public String updateMessage;

    @SerializedName("update_url")
    public String updateUrl;

    @SerializedName("update_title")
    public String updateTitle;

    @SerializedName("update_btn")
    public String updateConfirm;

    @SerializedName("ignore_btn")
    public String updateIgnore;

    @SerializedName("is_force")
    public int isForce;

    /**
     * Returns the fallback without storing it, so updateTitle itself stays empty.
     */
    public String getUpdateTitle() {
        if (TextUtil.isEmpty(updateTitle)) {
            return BaseApplication.getAppContext().getString(com.drataro.R.string.app_update);
        }
        return updateTitle;
    }

}
