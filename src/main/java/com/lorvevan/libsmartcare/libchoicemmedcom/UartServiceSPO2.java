/*
 * Binds as a local service: onBind returns a LocalBinder whose getService hands back this
 * instance, through which the binder sets the handler and drives the link.
 */
package com.lorvevan.libsmartcare.libchoicemmedcom;

import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

/**
 * The Nordic UART link to a ChoiceMMed SpO2 meter, bound by CMMedCom.
 */
public class UartServiceSPO2 extends NordicUartService {

    public class LocalBinder extends Binder {
        public UartServiceSPO2 getService() {
            return UartServiceSPO2.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Set this before connecting; events posted while the handler is null are dropped.
     */
    public void setReceiveDataHandlerSPO2(Handler handler) {
        receiveDataHandler = handler;
    }
}
