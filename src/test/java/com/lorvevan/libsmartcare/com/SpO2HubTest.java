/*
 * Checks the pulse oximeter path. The hub scans, connects to the device advertising the UART
 * service and not to the other one, pairs through UartServiceSPO2, and passes a reading to the hub
 * handler as zero-padded oxygen and pulse. Robolectric creates the service and its binder is
 * registered so the app's bind reaches it. StandInsOnAir.Oximeter answers on the GATT connection
 * the app opened. Messages are recorded as "arg1:obj" strings.
 */
package com.lorvevan.libsmartcare.com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvevan.libsmartcare.libchoicemmedcom.CMMedCom;
import com.lorvevan.libsmartcare.libchoicemmedcom.UartServiceSPO2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.spo2.StandInOximeter;

/**
 * Stand-in SpO2 meter -> Robolectric's Bluetooth shadows -> UartServiceSPO2 -> CMMedCom -> the
 * handler given to SmartCareCom, as AddEventActivity.startSpo runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpO2HubTest {

    @Test
    public void pairedMeterReadingReachesHubHandlerAsOxygenAndPulse() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        UartServiceSPO2 uart = Robolectric.setupService(UartServiceSPO2.class);
        // Registers the service's binder so the app's bindService for UartServiceSPO2 connects to
        // this instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, UartServiceSPO2.class),
                new ComponentName(app, UartServiceSPO2.class), uart.onBind(null));
        List<String> got = new ArrayList<>();
        Handler ui = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.arg1 + ":" + msg.obj);
            }
        };

        SmartCareCom hub = new SmartCareCom();
        hub.initSmartCareCom(app, app);
        hub.disConnectAllDevice();
        LibSmartCareCom.nDevType = 150;
        SmartCareCom.setSmartCareComHandler(ui);
        hub.scanLeDevice();
        // Runs posted work so scanning is set up before results are delivered.
        shadowOf(Looper.getMainLooper()).idle();

        // a meter advertising the Nordic UART service; another device is passed over
        String mac = "D0:5F:B8:00:00:02";
        BluetoothDevice meter = adapter.getRemoteDevice(mac);
        byte[] ad = StandInsOnAir.uartAdvertisement();
        BluetoothDevice other = adapter.getRemoteDevice("D0:5F:B8:00:00:09");
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            // A flags-only advertisement: one structure of length 2, type 0x01 and value 0x06,
            // naming no service.
            cb.onLeScan(other, -70, new byte[]{2, 0x01, 0x06});
            // Each callback sees the other device first, so the device picked is chosen by its
            // advertised service, not by order.
            cb.onLeScan(meter, -60, ad);
        }
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
        // get(0) fails the test if the app opened no connection to the meter.
        BluetoothGatt gatt = shadowOf(meter).getBluetoothGatts().get(0);

        StandInOximeter oximeter = new StandInOximeter();
        StandInsOnAir.Oximeter air = new StandInsOnAir.Oximeter(oximeter, gatt);
        air.connect();
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle, the pairing exchange, carried by writes and the notifications they
        // trigger, must have set paired.
        assertTrue(oximeter.paired);
        // Advances the clock 1.1 s so work delayed after pairing runs before the reading arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // 97 and 72 come out as 097@072: three digits each, joined by @.
        air.send(oximeter.reading(97, 72));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(got.toString(), got.contains("1407:"));
        assertTrue(got.toString(), got.contains("800:"));
        assertTrue(got.toString(), got.contains("200:097@072"));
    }
}
