package com.lorvevan.libsmartcare.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.lorvevan.libsmartcare.libandbpcom.ANDBPCom;
import com.lorvevan.libsmartcare.libandbpcom.BleReceivedService;
import com.lorvevan.libsmartcare.libchoicemmedcom.CMMedCom;
import com.lorvevan.libsmartcare.libchoicemmedcom.NordicUartService;
import com.lorvevan.libsmartcare.libicdevcom.ICDevCom;
import com.lorvevan.libsmartcare.libq8sbandcom.Q8sBandCom;
import com.lorvevan.libsmartcare.libsmartbandcom.SmartBandCom;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The hub of the library: makes the device objects of LibSmartCareCom, checks Bluetooth, runs
 * the LE scan for the device type in LibSmartCareCom.nDevType and hands the app's result handler
 * to every device, each of which reports its status codes in Message.arg1.
 */
public class SmartCareCom implements SmartCareComManager {
    private static final String TAG = "SmartCareCom";
    public static final int REQUEST_ENABLE_BT = 200;

    private static Handler smartCareComHandler;

    private Context context;
    private Application application;
    // the bands the scan found for the list (device type 160)
    private final List<BluetoothDevice> bandDevices = new ArrayList<>();
    private ArrayAdapter<String> bandListAdapter;
    private AlertDialog bandListDialog;
    private boolean isScanning = false;
    /** The ChoiceMMed SpO2 meter (device type 150). */
    public CMMedCom cmMedCom;

    /**
     * The handler gets the codes of whichever device measures next, so it is handed to all.
     */
    public static void setSmartCareComHandler(Handler handler) {
        smartCareComHandler = handler;
        setDeviceHandlers();
    }

    private static void setDeviceHandlers() {
        ANDBPCom.setAndBPHandlerBLE(smartCareComHandler);
        ICDevCom.setICDevHandlerBLE(smartCareComHandler);
        CMMedCom.setReceiveDataHandlerBLE(smartCareComHandler);
        Q8sBandCom.setQ8sBandHandlerBLE(smartCareComHandler);
        SmartBandCom.setPatronBandHandlerBLE(smartCareComHandler);
    }

    public void initSmartCareCom(Context context, Application application) {
        this.context = context;
        this.application = application;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        LibSmartCareCom.bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();

        LibSmartCareCom.andBPCom = new ANDBPCom();
        LibSmartCareCom.icDevCom = new ICDevCom();
        LibSmartCareCom.smartBandCom = new SmartBandCom(this);
        LibSmartCareCom.smartBandCom.setContext(context);
        LibSmartCareCom.q8sBandCom = new Q8sBandCom();
        LibSmartCareCom.q8sBandCom.initQ8sBandCom(application, context);
    }

    public void unInitSmartCareCom(Context context) {
        cancelLeDevice();
        disConnectAllDevice();
        if (LibSmartCareCom.andBPCom != null) {
            LibSmartCareCom.andBPCom.unInitANDBPDataRecv(context);
        }
        if (LibSmartCareCom.icDevCom != null) {
            LibSmartCareCom.icDevCom.unInitICDevCom(context);
        }
        if (cmMedCom != null) {
            cmMedCom.unInitCMMedCom(context);
            cmMedCom = null;
        }
        if (LibSmartCareCom.q8sBandCom != null && application != null) {
            LibSmartCareCom.q8sBandCom.unInitQ8sBandCom(context);
            application = null;
        }
        LibSmartCareCom.nDevType = 0;
    }

    /**
     * Hands the handler last set to the devices again, e.g. after a screen of a device set its own.
     */
    public void setMessageHandler() {
        setDeviceHandlers();
    }

    /**
     * Drops the links of the measuring devices (blood pressure, scale, SpO2) and stops their scans.
     */
    public void disConnectAllDevice() {
        if (LibSmartCareCom.andBPCom != null) {
            LibSmartCareCom.andBPCom.stopScan();
        }
        if (BleReceivedService.isConnectedDevice()) {
            BleReceivedService.getInstance().disconnectDevice();
        }
        if (LibSmartCareCom.icDevCom != null) {
            LibSmartCareCom.icDevCom.disconnectDevice();
        }
        if (cmMedCom != null && cmMedCom.mServiceSP02 != null) {
            cmMedCom.mServiceSP02.disconnect();
        }
    }

    public boolean isBleEnabled(Context context) {
        BluetoothAdapter adapter = LibSmartCareCom.bluetoothAdapter;
        if (adapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        }
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the user to turn Bluetooth on; the answer comes to the activity under request code 200.
     */
    public void checkBleEnabled(Activity activity) {
        if (!isBleEnabled(activity)) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    public void scanLeDevice() {
        // the SpO2 meter's UART service is bound the first time it is scanned for
        if (LibSmartCareCom.nDevType == 150 && cmMedCom == null) {
            cmMedCom = new CMMedCom();
            cmMedCom.initCMMedCom(context, CMMedCom.DEV_CHMMED_SPO2);
        }
        if (!isScanning && LibSmartCareCom.bluetoothAdapter != null) {
            bandDevices.clear();
            isScanning = LibSmartCareCom.bluetoothAdapter.startLeScan(leScanCallback);
        }
    }

    public void cancelLeDevice() {
        if (LibSmartCareCom.bluetoothAdapter != null) {
            isScanning = false;
            LibSmartCareCom.bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            PHLib.LOG(TAG, "onLeScan nDevType:" + LibSmartCareCom.nDevType + " name:" + device.getName());
            if (LibSmartCareCom.nDevType == 150) {
                // the SpO2 meter is the one advertising the Nordic UART service
                if (cmMedCom != null && cmMedCom.mServiceSP02 != null && advertises(scanRecord, NordicUartService.RX_SERVICE_UUID)) {
                    cancelLeDevice();
                    cmMedCom.mDevice = device;
                    cmMedCom.mServiceSP02.connect(device.getAddress());
                }
            } else if (LibSmartCareCom.nDevType == 160) {
                if (device.getName() != null && !bandDevices.contains(device)) {
                    bandDevices.add(device);
                    if (bandListAdapter != null) {
                        bandListAdapter.add(device.getName() + "\n" + device.getAddress());
                    }
                }
            }
        }
    };

    /**
     * Lists the bands the scan finds (device type 160); the one picked is stored as the band's
     * address and connected. Closing the list stops the scan and reports 99999.
     */
    public void showBleListView() {
        if (!(context instanceof Activity)) {
            return;
        }
        bandListAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        for (BluetoothDevice device : bandDevices) {
            bandListAdapter.add(device.getName() + "\n" + device.getAddress());
        }
        bandListDialog = new AlertDialog.Builder(context)
                .setAdapter(bandListAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String address = bandDevices.get(which).getAddress();
                        cancelLeDevice();
                        LibSmartCareCom.smartBandCom.setBandAddress(address);
                        SmartBandCom.mClient.bandConnect(address);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        cancelLeDevice();
                        bandListAdapter = null;
                        if (smartCareComHandler != null) {
                            Message msg = new Message();
                            msg.arg1 = APP_STAT_BLE_LIST_CLOSE;
                            msg.obj = "";
                            smartCareComHandler.sendMessage(msg);
                        }
                    }
                })
                .create();
        bandListDialog.show();
    }

    /**
     * Whether the advertisement lists the 128-bit service id (AD types 0x06 and 0x07, little
     * endian).
     */
    private static boolean advertises(byte[] scanRecord, UUID uuid) {
        int i = 0;
        while (scanRecord != null && i + 1 < scanRecord.length && scanRecord[i] != 0) {
            int len = scanRecord[i] & 0xff;
            int type = scanRecord[i + 1] & 0xff;
            if (type == 0x06 || type == 0x07) {
                for (int j = i + 2; j + 16 <= i + 1 + len && j + 16 <= scanRecord.length; j += 16) {
                    long lsb = 0;
                    long msb = 0;
                    for (int k = 7; k >= 0; k--) {
                        lsb = lsb << 8 | (scanRecord[j + k] & 0xff);
                        msb = msb << 8 | (scanRecord[j + 8 + k] & 0xff);
                    }
                    if (uuid.equals(new UUID(msb, lsb))) {
                        return true;
                    }
                }
            }
            i += len + 1;
        }
        return false;
    }
}
