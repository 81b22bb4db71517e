/*
 * Holds one instance created eagerly when the class loads and hands out PWB_Client objects. Each
 * create call builds a new PWB_SDKManager from the given context, profile and band UUID, and
 * nothing is cached.
 */
package com.alronor.wearable.band.sdk.core;

import android.content.Context;

import com.alronor.wearable.band.sdk.core.interfaces.PWB_Client;

public class PWB_ClientManager {

    private static PWB_ClientManager instance = null;

    private PWB_ClientManager() {
    }

    static {
        instance = new PWB_ClientManager();
    }

    public static synchronized PWB_ClientManager getInstance() {
        L.e((new StringBuilder("mInstance = ")).append(instance).toString());
        return instance;
    }

    public PWB_Client create(Context context, UserProfile userProfile, BandUUID bandUUID)
    {
        return new PWB_SDKManager(context, userProfile, bandUUID);
    }

}
