/*
 * Finds a USB serial adapter, asks the user for permission, opens it and forwards its traffic and
 * status to an Android Handler. init registers a broadcast receiver and starts a one-second scan
 * timer. While no port is connected, each tick scans the device list for the accepted
 * vendor/product pairs and requests permission for the first match. When the permission broadcast
 * grants access, the device is opened and UsbConnectThread configures the port. It attaches
 * listeners that post received bytes as message 0, modem changes as 1 and errors as 2. Status
 * strings are posted as message 100, and a detach closes the port and restarts scanning.
 */
package com.lorvevan.libmicrocom;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorvevan.libmicrocom.usb.serial.CdcSerial;
import com.lorvevan.libmicrocom.usb.serial.SerialCallbacks;
import com.lorvevan.libmicrocom.usb.serial.UsbSerial;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class UsbConnector {
    /**
     * Static state shared by all instances: the context the timer scans with, the connected flag,
     * and the flag that blocks rescans while a permission request is pending.
     */
    private static Context appContext;
	private static boolean serialPortConnected;
	private static boolean findingSerial;

	private static Timer scanTimer;
	private static TimerTask scanTask;
	private Handler handler;

    private UsbManager usbManager;
	private UsbDevice usbDevice;

    private UsbSerial usbSerial;
    private UsbDeviceConnection usbConnection;

    /**
     * The baud flags pick 115200 over 19200 over the 9600 default, and also decide whether a
     * failed open is retried.
     */
    private boolean baud19200Flag = false;
    private boolean baud115200Flag = false;
    private boolean sendFlag = false;

	/**
	 * Caps retries after a failed open; retryCount returns to 0 after a successful open.
	 */
	private final int RETRY_LIMIT = 3;
	private int retryCount = 0;

	private final BroadcastReceiver usbReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent) {
			LogUtil.logError("LibComUsb", "usbReceiver arg1.getAction():" + String.valueOf(intent.getAction()));

			// The permission extra tells whether the user allowed access. On grant, the device is
			// opened inside onReceive and the serial setup runs on a new thread.
			if (intent.getAction().equals("com.android.example.USB_PERMISSION"))
			{
				if (intent.getExtras().getBoolean("permission"))
				{
					if (handler != null) {
						handler.obtainMessage(100, "com.lorvevan.onterminal.felhr.usbservice.USB_PERMISSION_GRANTED").sendToTarget();
					}
					usbConnection = usbManager.openDevice(usbDevice);
					new UsbConnectThread().start();
				}
				else
				{
					if (handler == null) {
						return;
					}
					handler.obtainMessage(100, "com.lorvevan.onterminal.felhr.usbservice.USB_PERMISSION_NOT_GRANTED").sendToTarget();
				}

			}
			else
			{
				if (intent.getAction().equals("android.hardware.usb.action.USB_DEVICE_ATTACHED"))
				{
					restartFind();
                } else if (intent.getAction().equals("MSG_USB_DEVICE_ATTACHED")) {
                    restartFind();
                } else if (intent.getAction().equals("android.hardware.usb.action.USB_DEVICE_DETACHED"))
				{
					// The port is closed only if it was open; clearing the connected flag then
					// lets the restarted timer scan again.
					if (serialPortConnected == true && usbSerial != null) {
                        usbSerial.close();
                    }

					serialPortConnected = false;
					restartFind();

					if (handler == null) {
						return;
					}
					handler.obtainMessage(100, "com.lorvevan.onterminal.felhr.usbservice.USB_DISCONNECTED").sendToTarget();
				}
			}
		}
	};

    private SerialCallbacks.DataListener dataListener = new SerialCallbacks.DataListener() {
        @Override
        public void onData(byte[] data) {
            if (handler != null) {
                // Raw bytes go to the handler as message 0 with the array as obj; nothing is sent
                // when no handler is set.
                handler.obtainMessage(0, data).sendToTarget();
            }
        }
	};

    private SerialCallbacks.ModemListener modemListener = new SerialCallbacks.ModemListener() {
        @Override
        public void onModem(boolean cts) {
            if (handler != null) {
                handler.obtainMessage(1).sendToTarget();
            }
        }
	};

    /**
     * Like the modem listener, only the event code is posted; the dsr or cts value is not passed
     * on.
     */
    private SerialCallbacks.ErrorListener errorListener = new SerialCallbacks.ErrorListener() {
        @Override
        public void onError(boolean dsr) {
            if (handler != null) {
                handler.obtainMessage(2).sendToTarget();
            }
        }
	};

	private class UsbConnectThread extends Thread {
        /**
         * Post-increment: the value passed on is the count before it is raised.
         */
        Function<Integer, Integer> incrementRetry = integer -> {
            return retryCount ++;
        };

        Consumer<Integer> retryConnect = integer -> {
            // Calls run() directly, so the retry runs on the RxJava scheduler thread that delivers
            // the delayed item, not on a newly started thread.
            new UsbConnectThread().run();
        };

		@Override
		public void run() {
			// Uses the device chosen by scanDevices and the connection opened in the receiver; a
			// null driver is reported as USB_NOT_SUPPORTED.
			usbSerial = UsbSerial.create(usbDevice, usbConnection);
			if (usbSerial != null) {
                if (usbSerial.open()) {
                    serialPortConnected = true;

                    if (baud115200Flag == true) {
                        usbSerial.setBaudRate(115200);
                    } else if (baud19200Flag == true) {
                        usbSerial.setBaudRate(19200);
                    } else {
                        usbSerial.setBaudRate(9600);
                    }

                    // Fixed line settings: 8 data bits and 1 stop bit, with parity and flow
                    // control both set to 0.
                    usbSerial.setDataBits(8);
                    usbSerial.setStopBits(1);
                    usbSerial.setParity(0);

                    usbSerial.setFlowControl(0x00);

                    usbSerial.setDataListener(dataListener);
                    usbSerial.setModemListener(modemListener);
                    usbSerial.setErrorListener(errorListener);

                    if (handler != null)
                        handler.obtainMessage(100, "com.lorvevan.onterminal.felhr.connectivityservices.USB_READY").sendToTarget();

                    retryCount = 0;
                    return;
                } else {
                    // Retrying happens only when one of the baud flags is set; otherwise the
                    // connection is closed and the failure is reported at once.
                    if (baud19200Flag == true || baud115200Flag == true) {
                        // Each attempt posts a driver-not-working status, then schedules the next
                        // attempt 10 ms later. retryCount goes 0, 1, 2, so a device gets three
                        // retries before USB_NOT_SUPPORTED.
                        if (retryCount <  RETRY_LIMIT) {
                            if (usbSerial instanceof CdcSerial) {
                                if (handler != null) {
                                    final Message msg = handler.obtainMessage(100, "com.lorvevan.onterminal.felhr.connectivityservices.ACTION_CDC_DRIVER_NOT_WORKING");
                                    msg.sendToTarget();
                                }
                            } else {
                                if (handler != null) {
                                    final Message msg = handler.obtainMessage(100, "com.lorvevan.onterminal.felhr.connectivityservices.ACTION_USB_DEVICE_NOT_WORKING");
                                    msg.sendToTarget();
                                }
                            }

                            Log.e("LibComUsb", "retry connect");
                            Flowable.just(0)
                                    .map(incrementRetry)
                                    .delay(10, TimeUnit.MILLISECONDS)
                                    .subscribe(retryConnect);
                            return;
                        } else {
                            if (usbConnection != null) {
                                usbConnection.close();
                                usbConnection = null;
                            }
                            if (handler == null) {
                                return;
                            }
                            handler.obtainMessage(100, "com.lorvevan.onterminal.felhr.usbservice.USB_NOT_SUPPORTED").sendToTarget();
                            return;
                        }
                    } else {
                        if (usbConnection != null) {
                            usbConnection.close();
                            usbConnection = null;
                        }
                        if (usbSerial instanceof CdcSerial) {
                            if (handler == null) {
                                return;
                            }
                            Message msg = handler.obtainMessage(100, "com.lorvevan.onterminal.felhr.connectivityservices.ACTION_CDC_DRIVER_NOT_WORKING");
                            msg.sendToTarget();
                            return;
                        } else {
                            if (handler == null) {
                                return;
                            }
                            handler.obtainMessage(100, "com.lorvevan.onterminal.felhr.connectivityservices.ACTION_USB_DEVICE_NOT_WORKING").sendToTarget();
                            return;
                        }
                    }
                }
            } else {
			    if (handler == null) {
			        return;
                }
                handler.obtainMessage(100, "com.lorvevan.onterminal.felhr.usbservice.USB_NOT_SUPPORTED").sendToTarget();
			}
		}
	}

	/**
	 * Clearing the timer reference makes restartFind build a fresh Timer, since a cancelled Timer
	 * cannot be scheduled again.
	 */
	private void stopTimers() {
		if (scanTask != null) {
			scanTask.cancel();
		}

		if (scanTimer != null) {
			scanTimer.cancel();
			scanTimer.purge();
			scanTimer = null;
		}
	}

	/**
	 * Clears findingSerial so an earlier match no longer blocks scanning, then replaces the scan
	 * timer with one ticking every 1000 ms after a 1000 ms delay. The timer keeps running after a
	 * connection is made; its ticks simply skip the scan while the connected flag is true.
	 */
	private void restartFind() {
		LogUtil.logDebug("LibComUsb","################ restartFindUsbDevice serialPortConnected:" + serialPortConnected + " bFindUsbSerial:" + findingSerial);
		findingSerial = false;

		stopTimers();

		scanTask = new TimerTask() {
			@Override
			public void run() {
				if (serialPortConnected == false) {
					findUsbDeviceFromApp();
				}
			}
		};

		scanTimer = new Timer();
		scanTimer.schedule(scanTask, 1000, 1000);
	}

	/**
	 * Takes the first device in the list that passes the filter, stores it in usbDevice and
	 * requests permission. NO_USB is posted when the list is empty or nothing matches.
	 */
	private void scanDevices(Context context) {
		HashMap deviceList = usbManager.getDeviceList();

		if(!deviceList.isEmpty()) {
			Iterator deviceIterator = deviceList.entrySet().iterator();
			boolean keep = true;
			while(keep) {
				usbDevice = (UsbDevice)((Map.Entry)deviceIterator.next()).getValue();
				int vid = usbDevice.getVendorId();
				int pid = usbDevice.getProductId();

				LogUtil.logError("LibComUsb", String.format("VID:0x%x PID:0x%x", vid, pid));
				// The only accepted pairs are vendor 0x067B with product 0x2303, and vendor 0x0403
				// with product 0x6015.
				if (vid != 0x1D6B &&
						(pid != 0x0001 && pid != 0x0002 && pid != 0x0003)
						&& (vid == 0x067B && pid == 0x2303 || vid == 0x0403 && pid == 0x6015)) {
					// Setting findingSerial stops later ticks from scanning again until
					// restartFind clears it.
					findingSerial = true;
					if (handler != null) {
						final Message msg = handler.obtainMessage(100, "com.lorvevan.onterminal.felhr.usbservice.USB_DEVICE_ATTACHED");
						msg.sendToTarget();
					}

					requestPermission(context);
					return;
				} else {
					// Cleared on each non-matching device, so both fields are null when no device
					// matches.
					usbConnection = null;
					usbDevice = null;
				}
				if (!deviceIterator.hasNext()) {
					keep = false;
					break;
				}
			}
		}

		if (handler == null) {
			return;
		}
		handler.obtainMessage(100, "com.lorvevan.onterminal.felhr.usbservice.NO_USB").sendToTarget();
	}

	private void requestPermission(Context context) {
		// The system fills in the permission extra, so the intent must stay mutable; it is sent to
		// this app only.
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, 0,
				new Intent("com.android.example.USB_PERMISSION").setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
		usbManager.requestPermission(usbDevice, mPendingIntent);
	}

	public UsbConnector(Context context) {
		init(context);
	}

	private void registerReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.example.USB_PERMISSION");
		filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
		filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
		filter.addAction("MSG_USB_DEVICE_ATTACHED");
		// RECEIVER_NOT_EXPORTED stops other apps from sending these actions to the receiver, while
		// system USB broadcasts are still delivered.
		context.registerReceiver(this.usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Used by the scan timer; does nothing until init or setAppContext has stored a context.
	 */
	public void findUsbDeviceFromApp() {
		if (appContext != null) {
			findUsbDevice(appContext);
		}
	}

	/**
	 * Keeps the application context for the receiver and timer scans, clears the connected flag
	 * and starts scanning at once. Status messages are posted only after setHandler has supplied a
	 * handler.
	 */
	public void init(Context context) {
		LogUtil.logError("LibComUsb", "initLibComUsb !!!!");

		appContext = context.getApplicationContext();
		serialPortConnected = false;
		registerReceiver(appContext);

		usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

		restartFind();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Bytes are dropped silently when no port has been created.
	 */
	public void write(byte[] data) {
		if (usbSerial != null) {
			usbSerial.write(data);
		}
	}

	/**
	 * Unregisters first. If that throws, for example because the receiver is not registered, the
	 * timer and port cleanup later in the same try block does not run, and the error is only
	 * logged.
	 */
	public void uninit(Context context) {
		try {
			context.getApplicationContext().unregisterReceiver(usbReceiver);
			stopTimers();

			if (usbSerial != null) {
				usbSerial.close();
				usbSerial = null;
			}

			if (usbConnection != null) {
				usbConnection.close();
				usbConnection = null;
			}
		} catch (IllegalArgumentException IaEx) {
			LogUtil.logError("LibComUsb", "unInitLibComUsb IllegalArgumentException:" + IaEx.getMessage());
		} catch (Exception Ex) {
			LogUtil.logError("LibComUsb", "unInitLibComUsb Exception:" + Ex.getMessage());
		}
	}

	/**
	 * Replaces the static context used by every instance's timer scans.
	 */
	public void setAppContext(Context appContext) {
        UsbConnector.appContext = appContext;
	}

	/**
	 * Scans only when not connected and no match is awaiting permission.
	 */
	public void findUsbDevice(Context context) {
		LogUtil.logDebug("LibComUsb", "################ findUsbDevice serialPortConnected:" + serialPortConnected + " bFindUsbSerial:" + findingSerial);
		if (!serialPortConnected && !findingSerial) {
			scanDevices(context);
		}
	}
}
