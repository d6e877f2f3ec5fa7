package com.drataro.view.residemenu;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvidor.didi.base.BaseLayout;
import com.drataro.R;

/**
 * One row of the side menu: an icon and a title. Its tag belongs to ResideMenuContainer.
 */
public class ResideMenuItem extends BaseLayout {

    public ResideMenuItem(Context context, int iconResId, int titleResId) {
        super(context);
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(iconResId);
        ((TextView) findViewById(R.id.tv_title)).setText(titleResId);
    }

    @Override
    protected int onInitLayoutResId() {
        return R.layout.residemenu_item;
    }
}
