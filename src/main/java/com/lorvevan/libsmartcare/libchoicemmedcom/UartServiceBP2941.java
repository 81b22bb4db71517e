package com.lorvevan.libsmartcare.libchoicemmedcom;

import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

/**
 * The Nordic UART link to a ChoiceMMed BP2941 blood pressure meter, bound by CMMedCom.
 */
public class UartServiceBP2941 extends NordicUartService {

    public class LocalBinder extends Binder {
        public UartServiceBP2941 getService() {
            return UartServiceBP2941.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setReceiveDataHandlerBP2941(Handler handler) {
        receiveDataHandler = handler;
    }
}
