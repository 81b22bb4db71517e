/*
 * Shows nearby blood pressure monitors found by ANDBPCom and returns the one the user taps. Once
 * Bluetooth is on, initView registers handlerANDBPBLE with ANDBPCom. Scan events then arrive as
 * messages: arg1 APP_STAT_ADNBP_PAIRING_SCANNING marks a scan start, and
 * APP_STAT_ADNBP_PAIRING_DEV_FOUND carries one "address@name@rssi" result, which is added to
 * mDevices unless its address is already listed. Tapping a row stops the pairing scan and finishes
 * with RESULT_OK, returning address, name and RSSI as intent extras. initView must run before
 * startScanning, because startScanning clears the list that initView creates.
 */
package com.lorvevan.libsmartcare.libandbpcom;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvevan.libsmartcare.R;
import com.lorvevan.libsmartcare.com.LibSmartCareCom;
import com.lorvevan.libsmartcare.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AndBindActivity extends Activity {
    private DeviceListAdapter mAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ListView listView;
    private List<ANDSacnData> mDevices;
    public static final String KEY_PAIRING_SCAN = "KEY_PAIRING_SCAN";
    public static final int CODE_PAIRING_SCAN = 1110;
    private boolean isStop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);

        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_layout);
        listView = (ListView) findViewById(R.id.bt_list);

        TextView rel_title_tv = (TextView) findViewById(R.id.rel_title_tv);
        rel_title_tv.setText("A&D 혈압기 선택");

        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // init either asks for Bluetooth or builds the list, so the views found above must already
        // be assigned.
        init();
    }

    private void init() {
        if (!LibSmartCareCom.bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 200 is matched in onActivityResult; the list is only built after the
            // user enables Bluetooth.
            startActivityForResult(enableBtIntent, 200);
        } else {
            initView();
            startScanning();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                Log.e("ble list show");
                initView();
                startScanning();
            } else {
                // On refusal the list, adapter and handler stay unset, and the screen stays empty
                // until closed.
                Log.e("ble is not enabled");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        Log.d(" ---------------------------------- : ");
        // Only hides the refresh indicator.
        stopScanning();
        super.onDestroy();
    }

    private void initView() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startScanning();
            }
        });

        // Must exist before startScanning clears it and before the handler delivers results.
        mDevices = new ArrayList<ANDSacnData>(10);
        mAdapter = new DeviceListAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stops the pairing scan on ANDBPCom before the chosen device is returned.
                LibSmartCareCom.andBPCom.stopScanPairing();
                ANDSacnData obj = mDevices.get(position);
                Intent data = new Intent();
                data.putExtra("com.andmedical.gatt.DeviceAddressKey", obj.getAddress());
                data.putExtra("com.andmedical.gatt.DeviceNameKey", obj.getName());
                // The RSSI string is sent under the UUIDStringKey extra; callers read address,
                // name and this value by these three keys.
                data.putExtra("com.andmedical.gatt.UUIDStringKey", obj.getRssi());
                AndBindActivity.this.setResult(RESULT_OK, data);
                AndBindActivity.this.finish();

            }
        });
        // Routes scan events from ANDBPCom to handlerANDBPBLE; registered after mDevices exists,
        // so incoming results have a list to fill.
        ANDBPCom.setAndBPHandlerBLE(handlerANDBPBLE);
    }

    private void startScanning() {
        // Does not start a scan itself: it resets the list and shows the spinner, while results
        // arrive through the handler.
        mDevices.clear();
        mAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void stopScanning() {
        mSwipeRefreshLayout.setRefreshing(false);
    }
    /**
     * Created during field initialization on the main thread, so messages run on the UI thread and
     * can change the list and adapter directly; msg.arg1 selects the event and msg.obj carries the
     * text.
     */
    private Handler handlerANDBPBLE = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String)msg.obj;
            switch (msg.arg1) {
                // 스캔 시작: 10초 후 스캔 표시 종료
                case ANDBPCom.APP_STAT_ADNBP_PAIRING_SCANNING :
                    // Each SCANNING message schedules its own 10000 ms timer, so every scan start
                    // hides the spinner 10 seconds after it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopScanning();
                            Log.w("================================================== 종료 =====================================");
                        }
                    }, 10000);
                    break;
                // 스캔 데이터: "주소@이름@RSSI"
                case ANDBPCom.APP_STAT_ADNBP_PAIRING_DEV_FOUND : {
                    if (mDevices != null) {
                        String strings[] = result.split("@");
                        // Fields come in the order address, name, RSSI; for example,
                        // "00:11@BP@-60" yields address 00:11, name BP and RSSI -60.
                        ANDSacnData obj = new ANDSacnData(strings[0], strings[1], strings[2]);
                        Log.v("mDevices size : " + mDevices.size());
                        // Rows with an empty address, or an address already listed, are ignored,
                        // so repeated advertisements from one device add no duplicate rows.
                        if (!TextUtils.isEmpty(obj.getAddress()) && !existDevice(obj.getAddress())) {
                            mDevices.add(obj);
                            mAdapter.notifyDataSetChanged();
                            Log.v("add List Devices ================== 1: " + obj.toString());
                        }

                    }
                    break;
                }
            }
        }
    };

    /**
     * Exact string comparison against every listed address; the loop runs to the end after a hit,
     * but the result is the same.
     */
    private boolean existDevice(String inMac) {
        if (mDevices.size() <= 0) {
            return false;
        }
        boolean result = false;
        for (ANDSacnData lanDevList : mDevices) {
            String mac = lanDevList.getAddress();
            if (mac.equals(inMac)) {
                result = true;
            }
        }

        return result;
    }
    private class DeviceListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Reads the activity's list directly, so notifyDataSetChanged must follow every change
            // to mDevices.
            return mDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return mDevices.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item ID.
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is passed in; recycled rows reuse the
            // TextViews cached in their tag.
            if (v == null) {
                v = LayoutInflater.from(AndBindActivity.this).inflate(
                        R.layout.listitem_device, viewGroup, false);
                holder = new ViewHolder();
                holder.address_tv = (TextView) v.findViewById(R.id.address_tv);
                holder.name_tv = (TextView) v.findViewById(R.id.name_tv);
                holder.rssi_tv = (TextView) v.findViewById(R.id.rssi_tv);
                v.setTag(holder);
            } else{
                holder = (ViewHolder) v.getTag();
            }

            ANDSacnData device = mDevices.get(i);

            holder.address_tv.setText("MAC : " + device.getAddress());
            holder.name_tv.setText("NAME : " + device.getName());
            holder.rssi_tv.setText("RSSI : " + device.getRssi());

            return v;
        }

        class ViewHolder {
            TextView address_tv;
            TextView name_tv;
            TextView rssi_tv;
        }

    }
}
