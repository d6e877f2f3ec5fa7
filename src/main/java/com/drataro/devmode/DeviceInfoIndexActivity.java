package com.drataro.devmode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drataro.R;

/**
 * 设备信息检测: a list that opens the location, phone, network and sensor info screens.
 */
public class DeviceInfoIndexActivity extends DevBaseActivity {
    private static final int[] ITEM_TITLES = {R.string.location_info, R.string.phone_info,
            R.string.network, R.string.sensor_info};
    private static final Class<?>[] ITEM_SCREENS = {DevLocationInfoActivity.class,
            DevMobileInfoActivity.class, DevNetworkInfoActivity.class, DevSensorInfoActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_activity_deviceinfo_index);
        setTitle(R.string.device_info_check);

        String[] titles = new String[ITEM_TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(ITEM_TITLES[i]);
        }
        ListView itemList = (ListView) findViewById(R.id.itemList);
        itemList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(DeviceInfoIndexActivity.this, ITEM_SCREENS[position]));
            }
        });
    }
}
