/*
 * Lists every sensor the device reports in a scrolling list, under a header that shows how many
 * there are. onCreate loads the sensor list from the system SensorManager before building views,
 * because both the header text and the adapter read mSensorList. The inner adapter writes each
 * sensor's name, power, resolution, vendor and version as lines of a single text view per row.
 */
package com.drataro.devmode;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drataro.R;

import java.util.List;

public class DevSensorInfoActivity extends DevBaseActivity {
    private TextView mSensorTitleView;
    private ListView mSensorListView;

    private SensorListAdapter mSensorAdapter;
    private List<Sensor> mSensorList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_activity_sensor_info);

        // initData must run before setupViews, since the header calls mSensorList.size() and the
        // list view needs the adapter created here.
        initData();
        setupViews();
    }

    private void initData() {
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // TYPE_ALL asks for sensors of every type rather than one kind.
        mSensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        mSensorAdapter = new SensorListAdapter();
    }

    private void setupViews() {
        setTitle(R.string.sensor_info);

        mSensorTitleView = (TextView) findViewById(R.id.sensor_title);
        // The count is formatted into the string resource and the result is parsed as HTML, so
        // that resource may carry markup.
        mSensorTitleView.setText(Html.fromHtml(getString(R.string.sensor_title, mSensorList.size())));

        mSensorListView = (ListView) findViewById(R.id.sensor_list);
        mSensorListView.setAdapter(mSensorAdapter);
    }

    private class SensorListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list is shown as zero rows instead of throwing.
            return mSensorList == null ? 0 : mSensorList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSensorList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows handed back by the ListView are reused, and a new row is inflated only when
            // none is available.
            if (convertView == null) {
                convertView = View.inflate(DevSensorInfoActivity.this, R.layout.dev_sensor_list_item, null);
            }

            Sensor sensor = (Sensor) getItem(position);
            TextView sensorDetailView = (TextView) convertView.findViewById(R.id.sensor_detail);
            // A recycled row still holds the previous sensor's lines, so the text is cleared
            // before appending; without this, lines from earlier sensors would pile up.
            sensorDetailView.setText("");
            sensorDetailView.append(getString(R.string.sensor_name, sensor.getName()) + "\n");
            sensorDetailView.append(getString(R.string.sensor_power, sensor.getPower()) + "\n");
            sensorDetailView.append(getString(R.string.sensor_resolution, sensor.getResolution()) + "\n");
            sensorDetailView.append(getString(R.string.sensor_vendor, sensor.getVendor()) + "\n");
            sensorDetailView.append(getString(R.string.sensor_version, sensor.getVersion()) + "\n");

            return convertView;
        }
    }

}
