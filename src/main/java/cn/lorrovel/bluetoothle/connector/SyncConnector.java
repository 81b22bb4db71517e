/*
 * Turns Android's callback-based GATT reads and writes into blocking calls that return an int
 * status, and runs queued commands on a private background thread. Each *Sync method starts one
 * operation and then waits on a fair lock's condition. It wakes when a GATT callback, a
 * disconnect, a connect failure or a cancel records a result in the shared pending/result pair, or
 * when ten seconds pass. sendCommand posts a Command to the command thread, which runs it through
 * sendCommandSync, while a main-thread handler races it against the command's own timeout so that
 * at most one onCommandResult is reported per command. Listener callbacks are built on the GATT
 * callback thread but run one at a time on a single-thread executor. The status constants sit at
 * the top of the int range, so they can share one return value with the small status codes the
 * Bluetooth stack reports.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.BluetoothLeUtil;
import cn.lorrovel.bluetoothle.connector.listener.OnOperationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each operation must be performed sequentially and blocking
 * Blocking the current thread until the operation is completed
 *
 */

abstract class SyncConnector extends BaseConnector {
    /**
     * Log tag; all debug logging here is gated by BluetoothLeApp.isDebugEnable().
     */
    private static final String TAG = "SyncConnector";

    /**
     * Timeout of BLE operation
     */
    private static final int TIMEOUT_SECONDS = 10;

    /**
     *GATT operation result Gatt Success
     */
    public static final int GATT_SUCCESS = 0;

    /**
     *GATT operation result null bluetoothGatt
     */
    public static final int GATT_NULL = Integer.MAX_VALUE;

    /**
     *GATT operation result disconnect
     */
    public static final int GATT_DISCONNECT = Integer.MAX_VALUE - 3;

    /**
     *GATT operation result GATT Initialize failed
     */
    public static final int GATT_INIT_FAILED = Integer.MAX_VALUE - 4;

    /**
     *GATT operation result GATT time out
     */
    public static final int GATT_TIMEOUT = Integer.MAX_VALUE - 1;

    /**
     *GATT operation result Command canceled
     */
    public static final int GATT_CANCELED = Integer.MAX_VALUE - 2;



    /**
     * Terminate the batch command Send
     */
    private volatile boolean terminated = false;

    /**
     * CallBack to enable
     */
    private boolean[] callbackEnabled = {true, true, true, true, true, true};

    /**
     * OperationCallback  Each operation will be called back
     */
    private volatile OnOperationListener listener;


    /**
     * Gatt operation notice
     */
    private ReentrantLock lock = new ReentrantLock(true);
    /**
     * A *Sync method waits on this while holding lock. await releases the lock so the callback
     * thread can take it to deliver the result.
     */
    private Condition responseCondition = lock.newCondition();
    /**
     * True only between a successful start of a GATT operation and its completion, cancel or
     * timeout. completeOperation ignores callbacks that arrive while it is false, so a response
     * that comes after a timeout is dropped along with its listener callback.
     */
    private boolean pending = false;
    /**
     * The waiting *Sync method reads this only after it sees pending cleared; it is guarded by
     * lock, like pending.
     */
    private int result = GATT_NULL;
    /**
     * A single thread, so listener callbacks run one at a time in the order they were queued. They
     * also run off the binder and handler threads, so a slow listener does not delay GATT
     * completion. The thread ends after a second without work, so a closed connector leaves none
     * behind.
     */
    private ThreadPoolExecutor callbackExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());


    /**
     * A separate thread for sending commands {@link SyncConnector#sendCommand(Command)}
     */
    private Handler sendHandler;
    /**
     * Posts on the main looper, so a command's timeout still fires while the command thread is
     * blocked inside a GATT wait.
     */
    private Handler timeoutHandler;
    /**
     * Created lazily by sendCommand and cleared by close. It is volatile so the unlocked null
     * check in both methods sees the latest value before the synchronized re-check.
     */
    private volatile HandlerThread commandThread;

    public SyncConnector(Context context, BluetoothDevice device) {
        super(context, device);
        // Without this the executor's single core thread would never exit; with it the thread ends
        // after the one-second keep-alive.
        callbackExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Set the operation listener
     * @param listener OperationCallback
     */
    public void setOnOperationListener(OnOperationListener listener) {
        // Every callback Runnable re-checks the volatile field for null when it runs, so the
        // listener can be replaced or cleared at any time. Events already queued go to whichever
        // listener is set when they run.
        this.listener = listener;
    }

    /**
     * Enable or disable callback operations
     * {@link OnOperationListener#onCharacteristicRead(BluetoothGattCharacteristic)}
     * {@link OnOperationListener#onCharacteristicWrite(BluetoothGattCharacteristic)}
     * {@link OnOperationListener#onDescriptorRead(BluetoothGattDescriptor)}
     * {@link OnOperationListener#onDescriptorWrite(BluetoothGattDescriptor)}
     * {@link OnOperationListener#onCharacteristicChanged(BluetoothGattCharacteristic, byte[])}
     * {@link OnOperationListener#onCommandResult(int, Command)}
     */
    public void needCallback(int index, boolean need) {
        // Indexes follow the order of the list above, from 0 for characteristic read through 5 for
        // command result; values outside 0..5 are ignored silently. Each flag is read when an
        // event is about to be queued, so a change does not affect callbacks already queued.
        if(index >= 0 && index <= 5) {
            callbackEnabled[index] = need;
        }
    }

    /**
     * Enable or disable the notification/indication of the characteristic
     */
    @SuppressWarnings("UnusedReturnValue")
    @Deprecated
    public final boolean setNotificationOrIndication(BluetoothGattCharacteristic characteristic, boolean enable) {
        // Passes false, so a characteristic without the configuration descriptor fails instead of
        // being looked up again.
        return setNotificationOrIndication(characteristic, enable, false);
    }

    /**
     * Enable or disable the notification/indication of the characteristic
     * @param characteristic Gatt Characteristic
     * @param enable Open or close Notification and indication
     * @param allowCreateNewDescriptor
     *          If the characteristic has no descriptor,
     *          whether to look it up again from the service and add it
     * @return Results of the operation
     */
    @Deprecated
    public final boolean setNotificationOrIndication(BluetoothGattCharacteristic characteristic,
                                                     boolean enable,
                                                     boolean allowCreateNewDescriptor) {
        BluetoothGatt bluetoothGatt = getBluetoothGatt();
        if(bluetoothGatt == null) return false;
        final int charaProp = characteristic.getProperties();
        // A characteristic with both flags set is treated as notify when the descriptor is written
        // below.
        final boolean needNotify = (charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0;
        final boolean needIndicates = (charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0;
        // Returns true without writing anything, so callers cannot tell this case from a
        // successful descriptor write.
        if(!needNotify && !needIndicates) return true;

        // The local stack switch is set first; if it refuses, nothing is written to the remote
        // device.
        if(!bluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }

        BluetoothGattDescriptor clientConfig =
                characteristic.getDescriptor(BluetoothLeUtil.CHARACTERISTIC_NOTIFICATION_UUID);

        if(clientConfig == null && allowCreateNewDescriptor) {
            // Fetches the characteristic with the same UUIDs from the current service list, which
            // may be a different object from the one passed in. This only finds anything once
            // services are discovered, because getGattService returns null before then.
            BluetoothGattCharacteristic characteristic1 = getGattCharacteristic(
                    characteristic.getService().getUuid(), characteristic.getUuid());
            if(characteristic1 != null) {
                clientConfig = characteristic1.getDescriptor(BluetoothLeUtil.CHARACTERISTIC_NOTIFICATION_UUID);
            }
            if(clientConfig != null) {
                // Attaches the found descriptor to the caller's characteristic so later lookups on
                // that object find it directly.
                characteristic.addDescriptor(clientConfig);
            }
        }

        // Without the descriptor the remote side cannot be switched, so this fails here; otherwise
        // the result comes from a blocking writeDescriptorSync.
        if(clientConfig == null) {
            if(BluetoothLeApp.isDebugEnable()) Log.e(TAG, "setNotificationOrIndication descriptor NULL");
            return false;
        }

        //GATT_SUCCESS
        return needNotify ? (writeDescriptorSync(bluetoothGatt, clientConfig,  enable ?
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)
                == GATT_SUCCESS)
                : writeDescriptorSync(bluetoothGatt, clientConfig,  enable ?
                BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)
                == GATT_SUCCESS;
    }

    /**
     * These four wrappers fetch the current BluetoothGatt on each call and forward to the blocking
     * *Sync methods; with no connection they return GATT_NULL without touching the stack.
     */
    @Deprecated
    public final int writeDescriptor(BluetoothGattDescriptor descriptor, byte[] values) {
        return writeDescriptorSync(getBluetoothGatt(), descriptor, values);
    }

    @Deprecated
    public final int readDescriptor(BluetoothGattDescriptor gattDescriptor) {
        return readDescriptorSync(getBluetoothGatt(), gattDescriptor);
    }

    @Deprecated
    public final int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] values) {
        return writeCharacteristicSync(getBluetoothGatt(), characteristic, values);
    }

    @Deprecated
    public final int readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return readCharacteristicSync(getBluetoothGatt(), characteristic);
    }

    /**
     * Null when the service is unavailable or lacks the characteristic. If several characteristics
     * share the UUID, only one is returned; see getGattCharacteristicAll.
     */
    public final BluetoothGattCharacteristic getGattCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        BluetoothGattService bluetoothGattService = getGattService(serviceUUID);
        if(bluetoothGattService != null) {
            return bluetoothGattService.getCharacteristic(characteristicUUID);
        }
        return null;
    }

    /**
     * Returns every characteristic of the service with the given UUID, in service order. An empty
     * list means the service exists but has no match, while null means the service is unavailable.
     * characteristicUUID must be non-null because equals is called on it.
     */
    public final List<BluetoothGattCharacteristic> getGattCharacteristicAll(UUID serviceUUID, UUID characteristicUUID) {
        BluetoothGattService bluetoothGattService = getGattService(serviceUUID);
        if(bluetoothGattService != null) {
            List<BluetoothGattCharacteristic> characteristics = new ArrayList<>();
            for (BluetoothGattCharacteristic s : bluetoothGattService.getCharacteristics()) {
                if(characteristicUUID.equals(s.getUuid()))
                    characteristics.add(s);
            }
            return characteristics;
        }
        return null;
    }

    /**
     * Returns null unless the state is exactly SERVICES_DISCOVERED, so lookups fail before
     * discovery finishes and after any later state change.
     */
    public final BluetoothGattService getGattService(UUID serviceUUID) {
        BluetoothGatt bluetoothGatt = getBluetoothGatt();
        if(bluetoothGatt == null || getConnectState() != ConnectState.SERVICES_DISCOVERED)
            return null;
        return bluetoothGatt.getService(serviceUUID);
    }

    /**
     * This is the blocking pattern shared by all four *Sync methods. Being synchronized on this
     * keeps one of them in flight per connector. Holding lock while starting the operation stops
     * the completion callback, which also takes lock, from recording its result before await
     * begins. Example: writeDescriptor returns true and the callback delivers status 0 after 200
     * ms, so await returns, pending is false and 0 is returned. With no callback in ten seconds,
     * pending is still true and GATT_TIMEOUT is returned.
     */
    private synchronized int writeDescriptorSync(BluetoothGatt bluetoothGatt,
                                   BluetoothGattDescriptor descriptor, byte[] values) {
        // Stays GATT_NULL when gatt or descriptor is null, or when an exception is thrown before a
        // result is assigned.
        int result = GATT_NULL;
        if(bluetoothGatt != null && descriptor != null) {
            lock.lock();
            try {
                // The value is stored on the descriptor object before the write is started.
                descriptor.setValue(values);
                // False means the stack did not start the write; that is reported as
                // GATT_INIT_FAILED without waiting.
                pending = bluetoothGatt.writeDescriptor(descriptor);
                if (pending) {
                    responseCondition.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    // Still true after await means nothing cleared it within TIMEOUT_SECONDS.
                    // Clearing it here makes a late callback a no-op in completeOperation.
                    if (pending) {
                        if (BluetoothLeApp.isDebugEnable()) Log.d(TAG, "GATT OPERATION TIMEOUT");
                        pending = false;
                        result = GATT_TIMEOUT;
                    } else {
                        // This is either a status from the GATT callback or a code set by
                        // signalOperationDone, such as GATT_CANCELED or GATT_DISCONNECT.
                        result = this.result;
                    }
                } else {
                    result = GATT_INIT_FAILED;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
        logOperationResult("readDescriptor", result);
        return result;
    }

    /**
     * Same wait as writeDescriptorSync. The returned int is only the status; the data read reaches
     * the listener through onDescriptorRead.
     */
    private synchronized int readDescriptorSync(BluetoothGatt bluetoothGatt,
                                  BluetoothGattDescriptor gattDescriptor) {
        int result = GATT_NULL;
        if(bluetoothGatt != null && gattDescriptor != null) {
            lock.lock();
            try {
                pending = bluetoothGatt.readDescriptor(gattDescriptor);
                if (pending) {
                    responseCondition.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    if (pending) {
                        if (BluetoothLeApp.isDebugEnable()) Log.d(TAG, "GATT OPERATION TIMEOUT");
                        pending = false;
                        result = GATT_TIMEOUT;
                    } else {
                        result = this.result;
                    }
                } else {
                    result = GATT_INIT_FAILED;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
        logOperationResult("readDescriptor", result);
        return result;
    }


    /**
     * Same wait pattern; the data read is delivered through onCharacteristicRead, not through the
     * return value.
     */
    private synchronized int readCharacteristicSync(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
        int result = GATT_NULL;
        if(bluetoothGatt != null && characteristic != null) {
            lock.lock();
            try {
                pending = bluetoothGatt.readCharacteristic(characteristic);
                if (pending) {
                    responseCondition.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    if (pending) {
                        if (BluetoothLeApp.isDebugEnable()) Log.d(TAG, "GATT OPERATION TIMEOUT");
                        pending = false;
                        result = GATT_TIMEOUT;
                    } else {
                        result = this.result;
                    }
                } else {
                    result = GATT_INIT_FAILED;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                lock.unlock();
            }
        }

        logOperationResult("readCharacteristic", result);
        return result;
    }

    /**
     * Same pattern as writeDescriptorSync, with the value stored in the characteristic before the
     * write is started.
     */
    private synchronized int writeCharacteristicSync(BluetoothGatt bluetoothGatt,
                                       BluetoothGattCharacteristic characteristic, byte[] values) {
        int result = GATT_NULL;
        if(bluetoothGatt != null && characteristic != null) {
            lock.lock();
            try {
                characteristic.setValue(values);
                pending = bluetoothGatt.writeCharacteristic(characteristic);
                if (pending) {
                    responseCondition.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    if (pending) {
                        if (BluetoothLeApp.isDebugEnable()) Log.d(TAG, "GATT OPERATION TIMEOUT");
                        pending = false;
                        result = GATT_TIMEOUT;
                    } else {
                        result = this.result;
                    }
                } else {
                    result = GATT_INIT_FAILED;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
        logOperationResult("writeCharacteristic", result);
        return result;
    }


    /**
     * Writes fullValues in pieces of at most maxLength bytes, one blocking write each, and stops
     * at the first non-success status. Example: 45 bytes with maxLength 20 gives offsets 0, 20 and
     * 40 and chunk sizes 20, 20 and 5. An empty array still sends one zero-length chunk. Returns
     * the last write's status, or GATT_CANCELED if terminateCommandSend was called during the
     * batch.
     */
    private int writeCharacteristicInChunks(final BluetoothGattCharacteristic characteristic,
                                           byte[] fullValues, int maxLength) {
        // Clears any earlier cancel so that it only affects the batch running when it was
        // requested.
        synchronized (this) { terminated = false; }
        int remainLength = fullValues.length;
        int index = 0;
        int result = 0;
        while (true) {
            int sentLength;
            byte[] chunk;
            if (remainLength <= maxLength) {
                sentLength = remainLength;
                chunk = new byte[sentLength];
                System.arraycopy(fullValues, index * maxLength, chunk, 0, sentLength);
            } else {
                sentLength = maxLength;
                chunk = new byte[sentLength];
                System.arraycopy(fullValues, index * maxLength, chunk, 0, sentLength);
            }

            index++;
            remainLength -= sentLength;

            // Goes through the public wrapper, which re-reads the current BluetoothGatt for every
            // chunk.
            result = writeCharacteristic(characteristic,chunk);
            if(result != GATT_SUCCESS) {
                //Send error
                break;
            }

            synchronized (this) {
                // Checked only after a chunk succeeds; a cancel that wakes a chunk's wait shows up
                // as that chunk's GATT_CANCELED status instead.
                if(terminated) {
                    //Terminate
                    result = GATT_CANCELED;
                    break;
                }
            }

            // Checked after the cancel test, so a cancel during the final chunk still makes the
            // result GATT_CANCELED.
            if (remainLength == 0) {
                break;
            }
        }
        return result;
    }



    /**
     * Terminate the current batch data send
     */
    public void terminateCommandSend() {
        // The flag stops writeCharacteristicInChunks after its current chunk. The signal wakes any
        // blocked *Sync wait at once with GATT_CANCELED, even for a single operation outside a
        // batch.
        terminated = true;
        signalOperationDone(GATT_CANCELED);
    }

    /***
     * Send commands asynchronously on the command thread
     * Interface method {@link OnOperationListener#onCommandResult(int, Command)}
     * {@link SyncConnector#sendCommand(Command)}
     */
    public void sendCommand(Command[] commands) {
        // Each command is queued separately in array order, and the command thread runs them one
        // after another; the boolean results are discarded.
        for(Command command : commands) sendCommand(command);
    }

    /**
     * Send command asynchronously on the command thread
     * Interface method {@link OnOperationListener#onCommandResult(int, Command)}
     * @return Whether the command was queued
     */
    public boolean sendCommand(Command command) {
        if(command == null)
            throw new IllegalArgumentException("command can't be null");

        // Double-checked lazy start; the thread and both handlers are created on first use and
        // again after close has cleared them.
        if(commandThread == null) {
            synchronized (this) {
                if (commandThread == null) {
                    HandlerThread thread = new HandlerThread("Command send");
                    thread.start();
                    sendHandler = new CommandSendHandler(thread.getLooper());
                    timeoutHandler = new CommandTimeoutHandler(Looper.getMainLooper());
                    commandThread = thread;
                }
            }
        }

        // Only commands with a positive id get a timeout message and a later onCommandResult. The
        // delay is in milliseconds, as sendMessageDelayed takes it, and the clock starts now, so
        // time spent waiting behind earlier commands counts against it.
        if(command.getId() > 0) {
            Message message2 = timeoutHandler.obtainMessage(CommandTimeoutHandler.MSG_TIMEOUT);
            message2.obj = command;
            timeoutHandler.sendMessageDelayed(message2, command.getTimeout());
        }
        // The Command object is both the payload and the token the two handlers use to remove each
        // other's messages.
        Message message = sendHandler.obtainMessage(CommandSendHandler.MSG_SEND);
        message.obj = command;
        return sendHandler.sendMessage(message);
    }

    /**
     * Runs a Command on the calling thread and blocks until it is done. Returns GATT_NULL when not
     * ready, when the service or characteristic is not found, when a needed descriptor is missing,
     * when switching notification fails, or for a command type outside 1..6.
     */
    public int sendCommandSync(Command command) {
        if(command == null)
            throw new IllegalArgumentException("command can't be null");

        if(!isReady()) {
            return GATT_NULL;
        }
        final UUID uuidServ = command.getServiceUUID();
        final UUID uuidChar = command.getCharacteristicUUID();
        BluetoothGattCharacteristic gattCharacteristic = getGattCharacteristic(uuidServ, uuidChar);
        if(gattCharacteristic == null) {
            return GATT_NULL;
        }
        int status = GATT_NULL;
        switch (command.getCommandType()) {
            case 1: // read characteristic
                status = readCharacteristic(gattCharacteristic);
                break;
            case 2: // write characteristic
                // getMtuSize serves as the chunk length.
                status = writeCharacteristicInChunks(gattCharacteristic, command.getValues(), command.getMtuSize());
                break;
            case 3: // read descriptor
                BluetoothGattDescriptor d0 = gattCharacteristic.getDescriptor(command.getDescriptor());
                if(d0 != null)
                    status = readDescriptor(d0);
                break;
            case 4: // write descriptor
                BluetoothGattDescriptor d1 = gattCharacteristic.getDescriptor(command.getDescriptor());
                if(d1 != null)
                    status = writeDescriptor(d1, command.getValues());
                break;
            case 5: // enable notification/indication
                // A true result maps to GATT_SUCCESS, while false keeps GATT_NULL, so the specific
                // failure status is lost.
                if(setNotificationOrIndication(gattCharacteristic, true)) {
                    status = GATT_SUCCESS;
                }
                break;
            case 6: // disable notification/indication
                if(setNotificationOrIndication(gattCharacteristic, false)) {
                    status = GATT_SUCCESS;
                }
                break;
        }
        return status;
    }

    @Override
    public void close() {
        // The base close runs first. Pending messages are then dropped, so queued commands neither
        // run nor time out and get no onCommandResult. A command already running finishes before
        // quitSafely lets the looper end, and the send handler checks the nulled timeoutHandler
        // before reporting.
        super.close();
        if(commandThread != null) {
            synchronized (this) {
                if (commandThread != null) {
                    try {
                        sendHandler.removeCallbacksAndMessages(null);
                        timeoutHandler.removeCallbacksAndMessages(null);
                        sendHandler = null;
                        timeoutHandler = null;
                        commandThread.quitSafely();
                        commandThread = null;
                    } catch (Exception t) {
                        t.printStackTrace();
                    }
                }
            }
        }
    }



    /**
     * Runs on the command thread, so each command blocks it in turn and commands execute strictly
     * in queue order.
     */
    private class CommandSendHandler extends Handler {
        private static final int MSG_SEND = 1;

        public CommandSendHandler(Looper looper) {
            super(looper);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MSG_SEND) {
                final Command command = (Command) msg.obj;
                // Blocks this thread for the whole operation, including every chunk of a write.
                final int status = sendCommandSync(command);
                final Handler timeoutHandler = SyncConnector.this.timeoutHandler;
                // The field is read once into a local because close may null it from another
                // thread.
                if(command.getId() > 0 && timeoutHandler != null) {
                    // A still-queued timeout means the command beat its deadline, so the timeout
                    // is removed and the real status reported. If it is gone,
                    // CommandTimeoutHandler already reported GATT_TIMEOUT and nothing more is
                    // sent.
                    if(timeoutHandler.hasMessages(CommandTimeoutHandler.MSG_TIMEOUT, command)) {
                        timeoutHandler.removeMessages(CommandTimeoutHandler.MSG_TIMEOUT, command);
                        if(listener != null && callbackEnabled[5]) {
                            callbackExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if(listener != null)
                                        listener.onCommandResult(status, command);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the main looper; a message arriving here means the command did not finish within its
     * timeout.
     */
    private class CommandTimeoutHandler extends Handler {
        private static final int MSG_TIMEOUT = 1;

        public CommandTimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MSG_TIMEOUT) {
                final Command command = (Command) msg.obj;
                // Drops the command if it is still waiting in the send queue. If it is already
                // running it continues, but its result is not reported because this timeout
                // message is no longer queued.
                sendHandler.removeMessages(CommandSendHandler.MSG_SEND, command);
                if(listener != null && callbackEnabled[5]) {
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null)
                                listener.onCommandResult(GATT_TIMEOUT, command);
                        }
                    });
                }
            }
        }
    }



    /**
     * Overwrites result and clears pending whether or not an operation was waiting, then wakes
     * every waiter. It is used for cancel, disconnect and connect failure, where no GATT callback
     * will arrive.
     */
    private void signalOperationDone(int result) {
        lock.lock();
        try {
            this.result = result;
            pending = false;
            responseCondition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 操作完成
     *
     * @param result GATT结果
     * @param r      回调函数
     */
    private void completeOperation(int result, Runnable r) {
        // Acts only while an operation is pending, so stray or late callbacks neither overwrite
        // result nor reach the listener. The listener Runnable is queued under the lock, before
        // the woken thread can reacquire it and return. A status of 1 calls
        // BluetoothLeApp.restartBluetooth whether or not anything was pending.
        lock.lock();
        try {
            if (pending) {
                this.result = result;
                pending = false;
                responseCondition.signal();
                if(r != null) callbackExecutor.execute(r);
            }

            if(result == 1) BluetoothLeApp.restartBluetooth();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Logs only non-success results, and only when debug logging is on.
     */
    private void logOperationResult(String method, int result) {
        if(BluetoothLeApp.isDebugEnable() && result != GATT_SUCCESS) {
            Log.d(TAG, String.format("GATT OPERATION RESULT---> %s(RESULT:%d)", method, result));
        }
    }

    @Override
    protected void onConnectStateChanged(ConnectState connectState, boolean success) {
        // A disconnect wakes any blocked operation with GATT_DISCONNECT instead of letting it wait
        // out the full timeout; other state changes are ignored here.
        if(connectState == ConnectState.DISCONNECTED) {
            signalOperationDone(GATT_DISCONNECT);
        }
    }

    @Override
    protected void onConnectFailed() {
        // A failed connection wakes a waiter with GATT_NULL.
        signalOperationDone(GATT_NULL);
    }

    /**
     * Final and empty: RSSI reads and reliable writes never feed the blocking wait, and subclasses
     * cannot handle them.
     */
    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
    }

    @Override
    public final void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
    }

    @Override
    public final void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                     int status) {
        // A callback from a different BluetoothGatt is only logged, not dropped, and its status
        // still completes the pending operation.
        if(this.getBluetoothGatt() != gatt) {
            if(BluetoothLeApp.isDebugEnable()) Log.w(TAG, "onCharacteristicRead()---> mBluetoothGatt != gatt");
        }
        Runnable callback = null;
        // The listener is called only on success, while a failed read still wakes the waiter with
        // its status. completeOperation queues the Runnable only if an operation was pending.
        if(status == BluetoothGatt.GATT_SUCCESS && listener != null && callbackEnabled[0]) {
            callback = new Runnable() {
                @Override
                public void run() {
                    if(listener != null) listener.onCharacteristicRead(characteristic);
                }
            };
        }
        completeOperation(status, callback);
    }


    @Override
    public final void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                     int status) {
        if(this.getBluetoothGatt() != gatt) {
            if(BluetoothLeApp.isDebugEnable()) Log.w(TAG, "onCharacteristicWrite()---> mBluetoothGatt != gatt");
        }
        Runnable callback = null;
        // Same flow as onCharacteristicRead, gated by callbackEnabled[1]; each chunk of a batched
        // write produces one such callback.
        if(status == BluetoothGatt.GATT_SUCCESS && listener != null && callbackEnabled[1]) {
            callback = new Runnable() {
                @Override
                public void run() {
                    if(listener != null) listener.onCharacteristicWrite(characteristic);
                }
            };
        }
        completeOperation(status, callback);
    }


    @Override
    public final void onCharacteristicChanged(final BluetoothGatt gatt,
                                        final BluetoothGattCharacteristic characteristic) {
        // Notifications are unsolicited, so they never touch pending or result, and they reach the
        // listener even while an operation waits.
        if(this.getBluetoothGatt() != gatt) {
            if(BluetoothLeApp.isDebugEnable()) Log.w(TAG, "onCharacteristicChanged()---> mBluetoothGatt != gatt");
        }
        if(listener != null && callbackEnabled[4]) {
            // The value is read on the callback thread, and that array is what the listener later
            // receives on the executor.
            final byte[] data = characteristic.getValue();
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onCharacteristicChanged(characteristic, data);
                    }
                }
            });
        }
    }

    @Override
    public final void onDescriptorRead(BluetoothGatt gatt,
                                 final BluetoothGattDescriptor descriptor, int status) {
        if(this.getBluetoothGatt() != gatt) {
            if(BluetoothLeApp.isDebugEnable()) Log.w(TAG, "onDescriptorRead()---> mBluetoothGatt != gatt");
        }
        Runnable callback = null;
        // Same flow as onCharacteristicRead, gated by callbackEnabled[2].
        if(status == BluetoothGatt.GATT_SUCCESS && listener != null && callbackEnabled[2]) {
            callback = new Runnable() {
                @Override
                public void run() {
                    if(listener != null) listener.onDescriptorRead(descriptor);
                }
            };
        }
        completeOperation(status, callback);
    }

    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt,
                                  final BluetoothGattDescriptor descriptor, int status) {
        if(this.getBluetoothGatt() != gatt) {
            if(BluetoothLeApp.isDebugEnable()) Log.w(TAG, "onDescriptorWrite()---> mBluetoothGatt != gatt");
        }
        Runnable callback = null;
        // Gated by callbackEnabled[3]; descriptor writes made by setNotificationOrIndication also
        // complete through here.
        if(status == BluetoothGatt.GATT_SUCCESS && listener != null && callbackEnabled[3]) {
            callback = new Runnable() {
                @Override
                public void run() {
                    if(listener != null) listener.onDescriptorWrite(descriptor);
                }
            };
        }
        completeOperation(status, callback);
    }

}
