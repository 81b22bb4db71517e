/*
 * Drives the SDK's Bluetooth traffic inside one test process, with no radio. connect creates a
 * client, finds the BluetoothGatt the SDK opened, gives it a service with a write and a notify
 * characteristic, and wraps the SDK's GATT callback so each write is recorded and handed to
 * StandInBand. The band's answers wait in pending and go back to the SDK, through tamper, only
 * when settle runs. settle, bandSends and waitFor are how tests move queued work and time forward,
 * so a test calls one of them after each request before it checks results.
 */
package com.alronor.wearable.band.sdk.core;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alronor.wearable.band.sdk.core.interfaces.BandConnectStateCallback;
import com.alronor.wearable.band.sdk.core.interfaces.PWB_Client;
import com.alronor.wearable.band.sdk.util.BandExecutor;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.band.StandInBand;

/**
 * Joins the SDK to the stand-in band through Robolectric's Bluetooth shadows: the band's GATT
 * service is offered for discovery, every characteristic write the SDK makes is handed to the band,
 * and the band's answers come back as notifications on the main looper.
 */
class BandLink {
    /**
     * Address used for the connect and for looking up the shadow device; tests reuse it for later
     * connects.
     */
    static final String ADDRESS = "00:11:22:33:AA:BB";

    final StandInBand band;
    /**
     * Every frame the SDK wrote, in write order; synchronized because settle reads its size while
     * background jobs may be adding to it.
     */
    final List<byte[]> written = Collections.synchronizedList(new ArrayList<byte[]>());
    /**
     * Each connection state the SDK reports, in order; the callback is registered before
     * bandConnect so CONNECTING is caught too.
     */
    final List<ConnectionState> states = new ArrayList<ConnectionState>();
    PWB_Client client;
    /**
     * The GATT the SDK opened during connect; notifyFromBand sends the band's frames through it.
     */
    BluetoothGatt gatt;
    /** Answers are put through this before they are sent, e.g. to spoil one. */
    volatile java.util.function.UnaryOperator<byte[]> tamper = b -> b;

    private final BandUUID model;
    /**
     * The GATT callback the SDK registered; the wrapper passes each event it gets to it, and
     * notifyFromBand calls it directly.
     */
    private BluetoothGattCallback sdk;
    /**
     * Band answers waiting to be delivered; filled in the write callback and drained by settle, so
     * no answer reaches the SDK before its write has been reported complete.
     */
    private final List<byte[]> pending = Collections.synchronizedList(new ArrayList<byte[]>());
    /**
     * Posts deliveries onto the main looper, so they run when settle idles it.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    BandLink(BandUUID model, StandInBand band) {
        this.model = model;
        this.band = band;
    }

    PWB_Client connect(Context context, UserProfile profile) {
        // Bluetooth is turned on in the shadow adapter first, so the connect below runs against an
        // enabled adapter.
        BluetoothAdapter adapter = ((android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        client = PWB_ClientManager.getInstance().create(context, profile, model);
        client.registerBandConnectStateCallback(new BandConnectStateCallback() {
            @Override
            public void onBandConnectState(int resultCode, ConnectionState state) {
                states.add(state);
            }
        });
        // bandConnect opens a GATT for the address; the next lines take the first one the shadow
        // device recorded, so this must be the device's first connection in the test.
        client.bandConnect(ADDRESS);

        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);

        // The service is added before notifyConnection so that discovery finds it under the
        // model's UUIDs; the notify characteristic carries the client configuration descriptor,
        // which a client writes to turn notifications on.
        BluetoothGattService service = new BluetoothGattService(model.getServiceUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(model.getWriteUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(model.getNotifyUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BandUUID.CLIENT_CHARACTERISTIC_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowGatt.addDiscoverableService(service);

        // Captured before being replaced, so the wrapper below can pass every event on to the SDK.
        sdk = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                sdk.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                sdk.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(final BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // Copied because the characteristic object is shared and its value changes with
                // the next write.
                byte[] bytes = c.getValue().clone();
                written.add(bytes);
                // The band works out its answers now, but they are parked in pending and sent by
                // settle, after the SDK has handled the write completion.
                final List<byte[]> answers = band.onWrite(bytes);
                sdk.onCharacteristicWrite(g, c, status);
                pending.addAll(answers);
            }
        });
        // Starts the connection; settle then runs discovery and the SDK's handshake until the link
        // is quiet, so the client comes back already connected.
        shadowGatt.notifyConnection(ADDRESS);
        settle();
        return client;
    }

    /** Sends a frame from the band without a request, as the band does for its notices. */
    void bandSends(byte[] frame) {
        notifyFromBand(frame);
        settle();
    }

    private void notifyFromBand(byte[] value) {
        // Takes the notify characteristic from the GATT's discovered service, sets the frame as
        // its value and calls the SDK's change callback on the current thread.
        BluetoothGattCharacteristic notify = gatt.getService(model.getServiceUUID()).getCharacteristic(model.getNotifyUUID());
        notify.setValue(value);
        sdk.onCharacteristicChanged(gatt, notify);
    }

    /**
     * Runs the link until it is quiet: background jobs until they stop writing, then the band's
     * answers (as a band answers after the write has completed), then due main-looper tasks, then
     * the 500 ms delay the SDK leaves before its handshake.
     */
    void settle() {
        // At most 10000 rounds, so a link that never goes quiet still returns.
        for (int i = 0; i < 10000; i++) {
            int before = written.size();
            int seen;
            // Flushes background jobs until a flush adds no write, so every request queued by
            // earlier jobs is out before any answer is sent.
            do {
                seen = written.size();
                flushExecutor();
            } while (written.size() != seen);
            List<byte[]> answers;
            // Copied and cleared under the list's lock, so an answer added meanwhile stays for the
            // next round instead of being lost.
            synchronized (pending) {
                answers = new ArrayList<byte[]>(pending);
                pending.clear();
            }
            for (final byte[] answer : answers) {
                // tamper is applied at delivery, not at write time, so a test can swap it between
                // requests.
                main.post(() -> notifyFromBand(tamper.apply(answer)));
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Quiet means this round wrote nothing, delivered nothing and left no due task on the
            // main looper.
            if (written.size() == before && answers.isEmpty() && pending.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
                Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
                // Zero means nothing is scheduled; a task more than 600 ms ahead, such as a
                // request timeout, is left for waitFor. A task due 500 ms from now is within 600
                // ms, so idleFor(600) runs it and the loop goes round again for whatever it
                // triggers.
                if (next.isZero() || next.toMillis() - android.os.SystemClock.uptimeMillis() > 600) {
                    return;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            }
        }
    }

    /** Lets time pass, so that request timeouts fire. */
    void waitFor(long millis) {
        // Time moves in 500 ms steps with a settle after each, so answers and retries caused by a
        // timeout are played out; millis is rounded up to a multiple of 500, so 1200 gives three
        // steps and 0 gives none.
        for (long t = 0; t < millis; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            settle();
        }
    }

    private static void flushExecutor() {
        // Each marker returns only once the executor has reached it, so jobs queued ahead of it
        // have been taken up; three markers give jobs queued by those jobs a turn too. Each wait
        // gives up after 5 seconds, and an interrupt is kept by setting the thread's flag again.
        for (int k = 0; k < 3; k++) {
            final CountDownLatch latch = new CountDownLatch(1);
            BandExecutor.getInstance().execute(latch::countDown);
            try {
                latch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    byte[] lastWritten() {
        // Throws when nothing has been written yet.
        return written.get(written.size() - 1);
    }
}
