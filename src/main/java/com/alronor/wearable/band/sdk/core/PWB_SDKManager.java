/*
 * Wires the SDK's Bluetooth pieces together behind the PWB_Client interface. The constructors look
 * up the system Bluetooth adapter and build the BLE connection manager, the request and response
 * managers, and the urban, exercise, measure and notification managers, each of which receives
 * this object. Connection calls go to the BLE manager and post numeric status codes to a handler
 * on the main looper. That handler turns the codes into BandConnectStateCallback events, follow-up
 * steps such as enabling notifications or the delayed band connect request, and teardown of the
 * request thread and GATT. Scanning uses a separate scanner, created on first use and chosen by
 * Android version.
 */
package com.alronor.wearable.band.sdk.core;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alronor.wearable.band.sdk.core.interfaces.BandConnectStateCallback;
import com.alronor.wearable.band.sdk.core.interfaces.BandNotifications;
import com.alronor.wearable.band.sdk.core.interfaces.BandScan;
import com.alronor.wearable.band.sdk.core.interfaces.BandScanCallback;
import com.alronor.wearable.band.sdk.core.interfaces.BandSettings;
import com.alronor.wearable.band.sdk.core.interfaces.ExerciseMode;
import com.alronor.wearable.band.sdk.core.interfaces.MeasureMode;
import com.alronor.wearable.band.sdk.core.interfaces.PWB_Client;
import com.alronor.wearable.band.sdk.core.interfaces.UrbanMode;

/**
 * Every SDK Manager is controlled by this class.
 */
class PWB_SDKManager implements PWB_Client {
    
	/******************
	 * PRIVATE FIELDS *
	 ******************/
	private Context context;
	/**
	 * Set by the three-argument constructor, by setUserProfile, or by getBandSettings when its
	 * settings manager has a profile; the one-argument constructor leaves it null.
	 */
	private UserProfile userProfile;
	private BandUUID bandUuid;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Platform Bluetooth service kept from the last getBluetoothAdapter call; not the same type as
	 * the SDK's own BluetoothManager held in bluetoothManager.
	 */
	private android.bluetooth.BluetoothManager systemBluetoothManager;
	private WbBluetoothLeManager bleManager;
	/**
	 * SDK scanner, created on the first bandScan and reused after that; while it is null,
	 * isScanning reports false.
	 */
	private BluetoothManager bluetoothManager;
	private BandResponseManager responseManager;
	private BandRequestManager requestManager;
	/**
	 * Built during field initialization, before either constructor body runs, so it already exists
	 * when initialize hands it to the BLE manager; bound to the main looper, so every callback it
	 * issues runs on the main thread.
	 */
	private BleReceiveHandler bleReceiveHandler = new BleReceiveHandler(Looper.getMainLooper());
	/**
	 * Read by the handler on each status message; while null, those events are dropped.
	 */
	private BandConnectStateCallback bandConnectStateCallback;
	/**
	 * Passed to the scanner at each bandScan; registerBandScanCallback also pushes it into a
	 * scanner that already exists.
	 */
	private BandScanCallback bandScanCallback;
	private UrbanModeManager urbanModeManager;
	private ExerciseManager exerciseManager;
	private NotificationManager notificationManager;
	private MeasureModeManager measureModeManager;
	
	/**
	 * Uses BandUUID.PWB_250 as the band type and leaves the user profile null.
	 */
	public PWB_SDKManager(Context context) {
		L.d("SDK Manager init");
		
		this.context = context;

		/* Default set Band UUID */
		BandUUID bandUuid = BandUUID.PWB_250;

		/* Initialize Band */
		initialize(bandUuid);
	}
	
	/**
	 * Instantiates a new PWB sdk manager.
	 * 
	 * @param context
	 *            the context
	 * @param userProfile
	 *            the user profile
	 * @param bandUuid
	 *            the band uuid
	 */
	public PWB_SDKManager(Context context, UserProfile userProfile, BandUUID bandUuid) {
		L.d("SDK Manager init....");

		this.context = context;
		this.userProfile = userProfile;

		/* Initialize Band */
		initialize(bandUuid);
	}
	
	/**
	 * Initialize.
	 * 
	 * @param bandUUID
	 *            the band uuid
	 */
	private void initialize(BandUUID bandUUID) {
		// Stored before the adapter check, so getBandUUID and bandScan see the band type even when
		// no adapter exists.
		bandUuid = bandUUID;
		bluetoothAdapter = getBluetoothAdapter();
		// With no adapter the method returns before any manager is built, so bleManager and the
		// mode managers stay null and registerBandUUID would then fail.
		if (bluetoothAdapter == null) {
			return;
		}
		
		/* Create BluetoothLeManager object bound to the adapter. */
		if (bleManager == null) {
			bleManager = new WbBluetoothLeManager();
		}
		// init runs whether or not the object already existed, and receives the shared main-looper
		// handler along with the adapter and band type.
		bleManager.init(context, bleReceiveHandler, bluetoothAdapter, bandUuid);
		
		/* Create RequestManager object to send requests to the band.  */
		if (requestManager == null) {
			requestManager = new BandRequestManager();
		}
		// Both managers receive this object, through which they can reach getters such as
		// getBleManager and getBleReceiveHandler.
		requestManager.init(this);
		
		/* Create ResponseManager object to receive data from the band.  */
		if (responseManager == null) {
			responseManager = new BandResponseManager();
		}
		responseManager.init(this);
		
		// Unlike the two managers above, the mode managers take the context and this object in
		// their constructors and have no separate init step.
		if (urbanModeManager == null) {
			urbanModeManager = new UrbanModeManager(context, this);
		}
		
		if (exerciseManager == null) {
			exerciseManager = new ExerciseManager(context, this);
		}
		
		if (measureModeManager == null) {
			measureModeManager = new MeasureModeManager(context, this);
		}
		
		if (notificationManager == null) {
			notificationManager = new NotificationManager(context, this);
		}
	}
	
	private BluetoothAdapter getBluetoothAdapter() {
		// Fetched from the system service on every call, so callers get the adapter instance
		// current at that moment.
		systemBluetoothManager = (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		return systemBluetoothManager.getAdapter();
	}
	
	/**
	 * Gets the BLE manager.
	 * 
	 * @return the BLE manager
	 */
	protected WbBluetoothLeManager getBleManager() {
		return bleManager;
	}
	
	/**
	 * Sets the user profile.
	 * 
	 * @param userProfile
	 *            the new user profile
	 */
	protected void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}
	
	/**
	 * Gets the user profile.
	 * 
	 * @return the user profile
	 */
	protected UserProfile getUserProfile() {
		return userProfile;
	}
	
	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#bandConnect(java.lang.String)
	 */
	@Override
	public void bandConnect(String address) {
		// When bleManager is null or connect returns false, code 2 is posted, so the callback
		// later hears DISCONNECTED and the handler closes the request thread and the BLE manager;
		// either way the callback runs later, on the main thread.
		L.d("address : "+address+", mWbBluetoothLeManager : "+ bleManager);	
		/* 7: connecting, 2: GATT disconnected */
		if(bleManager != null && bleManager.connect(address)) {
			bleReceiveHandler.obtainMessage(7).sendToTarget();
		} else {
			bleReceiveHandler.obtainMessage(2).sendToTarget();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#bandConnectWithOut133(java.lang.String)
	 */
	@Override
	public void bandConnectWithOut133(String address) {
		// Same flow as bandConnect, but through the BLE manager's connectWithOut133 path.
		L.d("address : "+address+", mWbBluetoothLeManager : "+ bleManager);	
		/* 7: connecting, 2: GATT disconnected */
		if(bleManager != null && bleManager.connectWithOut133(address)) {
			bleReceiveHandler.obtainMessage(7).sendToTarget();
		} else {
			bleReceiveHandler.obtainMessage(2).sendToTarget();
		}
	}


	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#bandDisconnect()
	 */
	@Override
	public void bandDisconnect() {
		if (bleManager != null) {
			bleManager.disconnect();
		}
	}

	/**
	 * Not part of PWB_Client; does nothing when no BLE manager was built.
	 */
	public void bandDisconnectAndReConnection() {
		if (bleManager != null) {
			bleManager.disconnectAndReConnection();
		}
	}

	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#bandScan()
	 */
	@Override
	public BandScan bandScan() {
    	L.e("isBLE : "+context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)+", mWbBluetoothManager = "+bluetoothManager);
    	L.e("mBluetoothAdapter : "+bluetoothAdapter+", mBandScanCallback = "+bandScanCallback);
    	
    	L.e("mWbBluetoothManager : "+bluetoothManager);
    	// Fetched again here because initialize may have found no adapter.
    	if(bluetoothAdapter == null) {
    		bluetoothAdapter = getBluetoothAdapter();
    	}
            
    	// API level 21 is the split: below it a BluetoothManagerKitkat is created, otherwise a
    	// BluetoothManagerLollipop, and once created the instance is kept.
    	if(Build.VERSION.SDK_INT < 21) {
    		if(bluetoothManager == null) {
            	bluetoothManager = new BluetoothManagerKitkat();
            }
    	}else{
    		if(bluetoothManager == null) {
            	bluetoothManager = new BluetoothManagerLollipop();
            }
    	}
    	// init runs on every bandScan with the current band type, adapter, scan callback and
    	// handler, so a band type or callback changed since the last scan takes effect here.
    	bluetoothManager.init(bandUuid, context, bluetoothAdapter, bandScanCallback, bleReceiveHandler);
    	
    	return bluetoothManager;

	}
	
	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#gattClose()
	 */
	@Override
	public void gattClose() {
		if (bleManager != null) {
			bleManager.gattClose();
		}
	}
	


	/**
	 * Gets the band request manager.
	 * 
	 * @return the band request manager
	 */
	public BandRequestManager getBandRequestManager() {
		return requestManager;
	}

	/**
	 * Gets the band response manager.
	 * 
	 * @return the band response manager
	 */
	public BandResponseManager getBandResponseManager() {
		return responseManager;
	}

	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#getBandSettings()
	 */
	@Override
	public BandSettings getBandSettings() {
		L.d();
		// A new SettingManager is built on each call; if it reports a profile, that profile
		// replaces the one held here, otherwise the held one stays.
		SettingManager settingManager = new SettingManager(context, this);
		if (settingManager.getUserProfile() != null) {
			userProfile = settingManager.getUserProfile();
		}

		return settingManager;
	}
	
	public BandUUID getBandUUID() {
		return bandUuid;
	}

	/**
	 * Gets the ble receive handler.
	 * 
	 * @return the ble receive handler
	 */
	public Handler getBleReceiveHandler() {
		return bleReceiveHandler;
	}

	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#getConnectionState()
	 */
	@Override
	public ConnectionState getConnectionState() {
		// A null BLE manager means initialize found no adapter; that case reports DISCONNECTED
		// instead of throwing.
		if (bleManager == null)
			return ConnectionState.DISCONNECTED;
		
		return bleManager.getConnectionState();
	}
	
	public Context getContext() {
		return context;
	}

	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#getExerciseMode()
	 */
	@Override
	public ExerciseMode getExerciseMode() {
		return exerciseManager;
	}

	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#getMeasureMode()
	 */
	@Override
	public MeasureMode getMeasureMode() {
		return measureModeManager;
	}

	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#getNotification()
	 */
	@Override
	public BandNotifications getNotification() {
		return notificationManager;
	}

	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#getUrbanMode()
	 */
	@Override
	public UrbanMode getUrbanMode() {
		return urbanModeManager;
	}

	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#isBandConnected()
	 */
	@Override
	public boolean isBandConnected() {
    	if (bleManager == null)
    		return false;
    	
		return bleManager.isConnected();
	}

	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#isBluetoothAdapterEnabled()
	 */
	@Override
	public boolean isBluetoothAdapterEnabled() {
		// Replaces the stored adapter on each call, so a later bandScan uses this one.
		bluetoothAdapter = getBluetoothAdapter();
		
		return (bluetoothAdapter == null) ? false :bluetoothAdapter.isEnabled();
	}
	
	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#isScanning()
	 */
	@Override
	public boolean isScanning() {
		if (bluetoothManager != null)
			return bluetoothManager.isScanning();
		
		return false;
	}

	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#registerBandConnectStateCallback(com.alronor.wearable.band.sdk.core.interfaces.BandConnectStateCallback)
	 */
	@Override
	public void registerBandConnectStateCallback(BandConnectStateCallback bandConnectStateCallback) {
		this.bandConnectStateCallback = bandConnectStateCallback;
	}

	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#registerBandScanCallback(com.alronor.wearable.band.sdk.core.interfaces.BandScanCallback)
	 */
	@Override
	public void registerBandScanCallback(BandScanCallback bandScanCallback) {
		// Stored first, so a scanner created by a later bandScan also gets it.
		this.bandScanCallback = bandScanCallback;
		if (bluetoothManager != null) {
			bluetoothManager.setBandScanCallback(bandScanCallback);
		}
	}

	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#registerBandUUID(com.alronor.wearable.band.sdk.core.BandUUID)
	 */
	@Override
	public void registerBandUUID(BandUUID bandUUID) {
		// The band type is stored here and pushed to the BLE manager; the scanner picks it up at
		// its next bandScan.
		this.bandUuid = bandUUID;
		bleManager.registerBandUUID(bandUUID);
	}

	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#unRegisterBandConnectStateCallback()
	 */
	@Override
	public void unRegisterBandConnectStateCallback() {
		this.bandConnectStateCallback = null;
	}

	/* (non-Javadoc)
	 * @see com.alronor.wearable.band.sdk.core.interfaces.PWB_Client#unRegisterBandScanCallback()
	 */
	@Override
	public void unRegisterBandScanCallback() {
		this.bandScanCallback = null;
		if (bluetoothManager != null) {
			// Clears the callback in an existing scanner as well as here.
			bluetoothManager.unBandScanCallback();
		}
	}
	
	/**
	 * Each case logs, then does some mix of updating the BLE manager's state, notifying the
	 * callback and tearing down; a code not listed only reaches Handler's default handling.
	 */
	private class BleReceiveHandler extends Handler {

		/**
		 * Instantiates a new ble receive handler.
		 * 
		 * @param looper
		 *            the looper
		 */
		public BleReceiveHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				L.e("MESSAGE_BLUETOOTH_CONNECTING");
				if (bandConnectStateCallback != null) {
					/* bluetooth connecting */
					bandConnectStateCallback.onBandConnectState(0, ConnectionState.CONNECTING);
				}
				break;
			// The BLE manager's state is set to CONNECTED before the callback is told.
			case 6:
				L.e("MESSAGE_BLUETOOTH_CONNECT");
				bleManager.setConnectionState(ConnectionState.CONNECTED);
				if (bandConnectStateCallback != null) {
					/* bluetooth connect */
					bandConnectStateCallback.onBandConnectState(0, ConnectionState.CONNECTED);
				}
				break;      
			// Posted by case 1 after 500 ms; starts the band connect request through a new
			// BandConnectManager, only when a callback is registered, since that callback is
			// handed to it.
			case 4096:
				L.e("MESSAGE_BLUETOOTH_CONECTION");
				if (bandConnectStateCallback != null) {
				
					BandConnectManager bandConnectManager = new BandConnectManager(context, PWB_SDKManager.this);
					bandConnectManager.requestBandConnect(bandConnectStateCallback);
				}
				break;
			// Reports CONNECTING with code 17 rather than 0, which sets a GATT-error retry apart
			// from a first connect.
			case 4097:
				L.e("MESSAGE_BLUETOOTH_RECONNECTION_FOR_GATT_ERROR");
				if (bandConnectStateCallback != null) {
					/* bluetooth connecting */
					bandConnectStateCallback.onBandConnectState(17, ConnectionState.CONNECTING);
				}
				break;
			case 1:
				/* Request the band connection after a short delay */
				L.e("MESSAGE_GATT_CONNECTED");
				// Delays the band connect request by 500 ms; the disconnect and error cases remove
				// any pending 4096, so no request starts after the link drops.
				bleReceiveHandler.sendEmptyMessageDelayed(4096, 500);
				break;
			case 3:
				/* Request a write descriptor */
				L.e("MESSAGE_GATT_SERVICES_DISCOVERED");
				bleManager.setCharacteristicNotification();
				break;
			case 2:
				// Order: cancel the pending request, notify, stop the request thread, then close
				// the BLE manager.
				L.e("MESSAGE_GATT_DISCONNECTED");
				bleReceiveHandler.removeMessages(4096);
				if (bandConnectStateCallback != null) {
					/* bluetooth disconnected */
					bandConnectStateCallback.onBandConnectState(0, ConnectionState.DISCONNECTED);
				}
				if (requestManager != null) {
					requestManager.getBandRequestThread().closeAll();
				}
				if (bleManager != null) {
					bleManager.close();
				}
				break;
			// Like code 2, but it also sets DISCONNECTED on the BLE manager and reports reason 3;
			// both branches close the BLE manager.
			case 16:
				L.e("MESSAGE_BLUETOOTH_DISABLED");
				bleReceiveHandler.removeMessages(4096);
				bleManager.setConnectionState(ConnectionState.DISCONNECTED);
				if (bandConnectStateCallback != null) {
					/* bluetooth disabled */
					bandConnectStateCallback.onBandConnectState(3, ConnectionState.DISCONNECTED);
				}
				if (requestManager != null) {
					requestManager.getBandRequestThread().closeAll();
					bleManager.close();
				} else {
					bleManager.close();
				}
				break;
			// Reports reason 4 and disconnects before closing, unlike code 2, which only closes.
			case 8:
				L.e("MESSAGE_BLUETOOTH_CONNECT_ERROR");
				bleReceiveHandler.removeMessages(4096);
				bleManager.setConnectionState(ConnectionState.DISCONNECTED);
				if (bandConnectStateCallback != null) {
					/* bluetooth connect error */
					bandConnectStateCallback.onBandConnectState(4, ConnectionState.DISCONNECTED);
				}
				bleManager.disconnect();
				if (requestManager != null) {
					requestManager.getBandRequestThread().closeAll();
				}
				bleManager.close();
				break;
			// Tears down and reconnects without notifying the callback, so the app sees no state
			// change for this retry.
			case 18:
				L.e("MESSAGE_BLUETOOTH_CONNECT_ERROR_RECONNECT");
				bleReceiveHandler.removeMessages(4096);
				if (requestManager != null) {
					requestManager.getBandRequestThread().closeAll();
				}
				bleManager.closeWithout133();
				bleManager.reconnectWithout133();
				break;
			// Only logged; no state change and no callback.
			case 17:
				L.e("MESSAGE_BLUETOOTH_CONNECT_UNKOWN_ERROR");
				break;
			// Cancels the pending request and stops the request thread, then asks the BLE manager
			// to reconnect; the callback is not told.
			case 34:
				L.e("MESSAGE_GATT_DISCONNECTED_AND_RECONNECTION");
				bleReceiveHandler.removeMessages(4096);
				if (requestManager != null) {
					requestManager.getBandRequestThread().closeAll();
				}
				bleManager.reconnect();
				break;
			}

			// Runs for every code, including those handled above.
			super.handleMessage(msg);
		}
	}

}
