/*
 * Lets the user pick a wristband from a Bluetooth scan and passes the choice to the rest of the
 * library. On create it runs a chain of runtime permission requests: location, then contacts, then
 * phone state. Each grant leads to the next request through doAfterAuthCheck, and only the last
 * grant (or a pre-M device) reaches initBand. initBand asks the user to turn Bluetooth on if it is
 * off. Once Bluetooth is on, initView wires the list and scanner listener, and startScanning
 * clears the list and starts the shared scanner. Picking a row stores the device in
 * Q8sBandCom.mBluetoothDevice, broadcasts a connect action and closes the screen.
 */
package com.lorvevan.libsmartcare.libq8sbandcom;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lorrovel.bluetoothle.scanner.ScanDeviceWrapper;
import cn.lorrovel.bluetoothle.scanner.ScannerListener;

import com.garmetor.wristband.WristbandApplication;
import com.garmetor.wristband.scanner.IDeviceScanner;
import com.lorvevan.libsmartcare.R;
import com.lorvevan.libsmartcare.com.LibSmartCareCom;

import java.util.ArrayList;
import java.util.List;

public class Q8sBandBindActivity extends Activity {

    private final static String TAG = "Q8sBandBindActivity";

    private static final int REQUEST_PERMISSION_CODE = 100;

    /**
     * Request codes for the permission chain; doAfterAuthCheck uses them to pick the next step, so
     * they must stay distinct from each other.
     */
    private final int REQ_LOCATION = 1000;
    private final int REQ_EXTERNAL_STORAGE = 1001;
    private final int REQ_READ_CONTACTS = 1002;
    private final int REQ_READ_PHONE_STATE = 1003;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Scan results shown in the list, kept unique by MAC address; it is created in initView, so it
     * only exists once Bluetooth is on and the view is set up.
     */
    private List<ScanDeviceWrapper> mDevices;
    /**
     * Scanner taken from WristbandApplication when the activity is constructed; start, stop and
     * the result listener all go through it.
     */
    private IDeviceScanner mDeviceScanner = WristbandApplication.getDeviceScanner();
    private DeviceListAdapter mAdapter;

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_list);

        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);

        listView = (ListView) findViewById(R.id.bt_list);

        // Starts the permission chain; the list and scanning are set up only when the chain
        // reaches its end.
        checkAppAuth(Manifest.permission.ACCESS_COARSE_LOCATION, REQ_LOCATION);

    }

    /**
     * On Android 6.0 and later it requests one permission, or moves straight to the next step if
     * it is already granted; the answer to a request arrives in onRequestPermissionsResult. Below
     * API 23 permissions come with the install, so the whole chain is skipped and initBand runs
     * directly.
     */
    private void checkAppAuth(String permission, int request) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //动态申请权限
            if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    requestPermissions(new String[]{permission}, request);
                } else {
                    requestPermissions(new String[]{permission}, request);
                }
            } else {
                doAfterAuthCheck(request);
            }
        } else {
            initBand();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked because each request asks for a single permission; a
        // denial shows a toast and ends the chain, so scanning never starts.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            doAfterAuthCheck(requestCode);
        } else {
            Toast.makeText(Q8sBandBindActivity.this, getResources().getString(R.string.err_band_permission), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the request just satisfied to the next step: location leads to contacts, contacts to
     * phone state, and phone state to initBand; any other code does nothing.
     */
    private void doAfterAuthCheck(int requestCode) {
        if (requestCode == REQ_LOCATION) {
            //需要的权限
            String needPermission = Manifest.permission.READ_CONTACTS;
            checkAppAuth(needPermission, REQ_READ_CONTACTS);
        } else if (requestCode == REQ_READ_CONTACTS) {
            //需要的权限
            String needPermission = Manifest.permission.READ_PHONE_STATE;
            checkAppAuth(needPermission, REQ_READ_PHONE_STATE);
        } else if (requestCode == REQ_READ_PHONE_STATE) {
            initBand();
        }
    }

    private void initBand() {
        // If Bluetooth is off, the system enable dialog is shown and setup resumes in
        // onActivityResult under request code 200.
        if (!LibSmartCareCom.bluetoothAdapter.isEnabled()) {
            Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enable, 200);
        } else {
            initView();

            startScanning();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            // A refusal only logs, so the list is never set up and no scan runs.
            if (resultCode == Activity.RESULT_OK) {
                Log.e(TAG, "ble list show");
                initView();

                startScanning();
            } else {
                Log.e(TAG, "ble is not enabled");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the shared scanner, which outlives this screen.
        mDeviceScanner.removeScannerListener(mScannerListener);
        // Stops the shared scanner so it does not keep running after the screen is gone.
        stopScanning();
    }

    /**
     * Sets up pull-to-refresh, the adapter and the row click handler, then registers
     * mScannerListener so results reach mDevices; it must run before startScanning, which uses
     * mDevices and mAdapter.
     */
    private void initView() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startScanning();
            }
        });
        mDevices = new ArrayList<>(10);
        mAdapter = new DeviceListAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mDevices directly, matching the adapter's getItemId.
                BluetoothDevice device = mDevices.get(position).getDevice();

                // 记录选中的设备
                Q8sBandCom.mBluetoothDevice = device;

                // The broadcast carries no extras; a receiver has to read the chosen device from
                // Q8sBandCom.mBluetoothDevice, which is why that is set first.
                Intent intent = new Intent();
                //设置intent的Action属性
                intent.setAction("com.lorvevan.libsmartcare.action.connect_q8s");
                //发送广播
                sendBroadcast(intent);

                finish();

            }
        });
        mDeviceScanner.addScannerListener(mScannerListener);
    }

    /**
     * Clears old results and refreshes the list before starting, so a pull-to-refresh rescans from
     * empty; the spinner stays on until stopScanning, which the scanner's onStop callback also
     * triggers.
     */
    private void startScanning() {
        mDevices.clear();
        mAdapter.notifyDataSetChanged();
        mDeviceScanner.start();
        mSwipeRefreshLayout.setRefreshing(true);
        invalidateOptionsMenu();
    }

    private void stopScanning() {
        mDeviceScanner.stop();
        mSwipeRefreshLayout.setRefreshing(false);
        invalidateOptionsMenu();
    }

    /**
     * Linear search by MAC address; for example, a second report of the same band with a new RSSI
     * returns true and is dropped, so the list keeps the first RSSI seen.
     */
    private boolean existDevice(ScanDeviceWrapper scanDeviceWrapper) {
        if(mDevices.size() <= 0) return false;
        else {
            for(ScanDeviceWrapper sdw : mDevices) {
                if(sdw.getDevice().getAddress().equals (scanDeviceWrapper.getDevice().getAddress())) return true;
            }
        }

        return false;
    }

    private ScannerListener mScannerListener = new ScannerListener() {

        @Override
        public void onScan(ScanDeviceWrapper scanDevice) {
            if(!existDevice(scanDevice)) {
                // Devices with a null or empty name are skipped, so unnamed advertisers never
                // appear in the list.
                if(scanDevice.getDevice().getName() != null && scanDevice.getDevice().getName().length() > 0) {
                    Log.e(TAG, "mScannerListener:" + scanDevice.getDevice().getName());
                    //一些对扫描到的设备的操作
                    mDevices.add(scanDevice);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onStop() {
            stopScanning();
        }
    };

    /**
     * Adapter that reads mDevices directly; anyone who changes that list must call
     * notifyDataSetChanged afterwards.
     */
    private class DeviceListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return mDevices.get(position).getDevice();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // General ListView optimization code.
            if (convertView == null) {
                convertView = LayoutInflater.from(Q8sBandBindActivity.this).inflate(R.layout.listitem_device, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
                viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                viewHolder.rssi_tv = (TextView) convertView.findViewById(R.id.rssi_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ScanDeviceWrapper device = mDevices.get(position);
            viewHolder.address_tv.setText("MAC : " + device.getDevice().getAddress());
            viewHolder.name_tv.setText("NAME : " + device.getDevice().getName());
            viewHolder.rssi_tv.setText("RSSI : " + String.valueOf(device.getRssi()));
            return convertView;
        }

        class ViewHolder {
            TextView address_tv;
            TextView name_tv;
            TextView rssi_tv;
        }
    }

}
