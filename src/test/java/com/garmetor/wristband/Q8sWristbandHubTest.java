package com.garmetor.wristband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.lorvevan.libsmartcare.R;
import com.lorvevan.libsmartcare.com.LibSmartCareCom;
import com.lorvevan.libsmartcare.com.SmartCareCom;
import com.lorvevan.libsmartcare.com.SmartDbHelper;
import com.lorvevan.libsmartcare.libq8sbandcom.Q8sBandBindActivity;
import com.lorvevan.libsmartcare.libq8sbandcom.Q8sBandCom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.wristband.StandInWristband;

/**
 * Stand-in wristband -> WristbandLink -> the wristband SDK -> Q8sBandCom -> SMARTCAREDB tables and
 * the handler given to SmartCareCom; the band is picked on Q8sBandBindActivity's list.
 * (In this package for the SDK's test link to the stand-in.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowWristbandGatt.class)
public class Q8sWristbandHubTest {
    private WristbandLink link;

    @After
    public void tearDown() {
        if (LibSmartCareCom.q8sBandCom != null) {
            LibSmartCareCom.q8sBandCom.disconnectBand();
        }
        if (link != null) {
            link.shutdown();
        }
    }

    @Test
    public void bandBoundOnBindScreenSyncsIntoLocalTables() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice bluetoothDevice = adapter.getRemoteDevice("C0:FF:EE:00:00:11");
        shadowOf(bluetoothDevice).setName("Q8s-Band");
        StandInWristband band = new StandInWristband(StandInWristband.FEATURE_HEART_RATE | StandInWristband.FEATURE_BLOOD_PRESSURE);
        int t = 1_700_000_000;
        band.recordHeartRate(t, 66);
        band.recordHeartRate(t + 600, 71);
        band.recordBloodPressure(t + 60, 124, 81);
        band.setToday(2500, 1800, 120, 100, 200, 70);
        link = new WristbandLink(band);
        link.attach(bluetoothDevice);

        List<String> got = new CopyOnWriteArrayList<>();
        Handler ui = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.arg1 + ":" + msg.obj);
            }
        };
        SmartCareCom hub = new SmartCareCom();
        hub.initSmartCareCom(app, app);
        SmartCareCom.setSmartCareComHandler(ui);
        Calendar birthday = Calendar.getInstance();
        birthday.set(1985, Calendar.JUNE, 2);
        LibSmartCareCom.q8sBandCom.initUser("user-11", 68.0, 172.0, birthday.getTime());

        Q8sBandBindActivity bind = Robolectric.buildActivity(Q8sBandBindActivity.class).setup().get();
        for (BluetoothAdapter.LeScanCallback cb : shadowOf(adapter).getLeScanCallbacks()) {
            cb.onLeScan(bluetoothDevice, -55, new byte[0]);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = bind.findViewById(R.id.bt_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        long deadline = System.currentTimeMillis() + 20000;
        while (!got.contains(Q8sBandCom.APP_STAT_Q8S_SYNCDATA_END + ":") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(got.toString(), got.contains(Q8sBandCom.APP_STAT_Q8S_SERVICE_CONNECTED + ":"));
        assertTrue(got.toString(), got.contains(Q8sBandCom.APP_STAT_Q8S_SYNCDATA_END + ":"));
        assertEquals("user-11", band.getBoundUserId());
        assertTrue(LibSmartCareCom.q8sBandCom.isUserBound(app));

        SQLiteDatabase db = new SmartDbHelper(app).getReadableDatabase();
        Cursor bp = db.rawQuery("SELECT bp_sys_value, bp_dia_value, measure_dt FROM bp", null);
        assertEquals(1, bp.getCount());
        bp.moveToFirst();
        assertEquals(124, bp.getInt(0));
        assertEquals(81, bp.getInt(1));
        assertEquals(t + 60, bp.getInt(2));
        bp.close();
        Cursor hr = db.rawQuery("SELECT hr_value FROM hr ORDER BY measure_dt", null);
        assertEquals(2, hr.getCount());
        hr.moveToLast();
        assertEquals(71, hr.getInt(0));
        hr.close();
        assertEquals(124, LibSmartCareCom.q8sBandCom.q8sSyncRawData.nSystolic);
    }
}
