package com.alronor.wearable.band.sdk.core;

import android.os.Handler;

import java.util.LinkedList;

/**
 * The request queue. One request is on the air at a time: its frame is written to the band and a
 * timeout is armed on the SDK's handler. The band answers command N with N+1; the response manager
 * then settles the head request with success, fail or checkRetry, and the next one is sent. A
 * request that times out is written again while retries remain, then fails.
 */
class BandRequestThread {
    /** Result reported to a request whose retries have all timed out. */
    static final int RESULT_TIMEOUT = 1;

    private final PWB_SDKManager sdkManager;
    private final BandRequestManager requestManager;
    private final LinkedList<BandRequestManager.Request> requestList = new LinkedList<BandRequestManager.Request>();
    private BandRequestManager.Request current;
    private boolean hold;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            BandRequestManager.Request request = current;
            if (request == null) {
                return;
            }
            if (request.retryCount > 0) {
                request.retryCount--;
                L.e("request timeout, resend : " + request.txCode);
                write(request);
                return;
            }
            L.e("request timeout : " + request.txCode);
            fail(RESULT_TIMEOUT);
        }
    };

    public BandRequestThread(PWB_SDKManager sdkManager, BandRequestManager requestManager) {
        this.sdkManager = sdkManager;
        this.requestManager = requestManager;
    }

    public synchronized void addRequestList(BandRequestManager.Request request) {
        requestList.add(request);
    }

    /**
     * Puts the request right behind the one on the air, so a chunk of a running transfer goes out
     * before requests queued later.
     */
    public synchronized void addReorderRequestList(BandRequestManager.Request request) {
        requestList.add(current != null && !requestList.isEmpty() ? 1 : 0, request);
    }

    public LinkedList<BandRequestManager.Request> getRequestList() {
        return requestList;
    }

    /** Sends the head of the queue unless a request is already on the air. */
    public synchronized void start() {
        if (hold || current != null || requestList.isEmpty()) {
            return;
        }
        current = requestList.getFirst();
        write(current);
    }

    /** The head request got its answer: drop it without a result and send the next one. */
    public void checkRetry() {
        synchronized (this) {
            finishCurrent();
        }
        start();
    }

    /** Keeps the queue from sending while a follow-up request is queued. */
    public synchronized void beforeCheckRetry() {
        hold = true;
    }

    public void afterCheckRetry() {
        synchronized (this) {
            hold = false;
        }
        checkRetry();
    }

    /** Reports the head request's result to its listener, then moves on. */
    public void success(Object obj) {
        settle(0, obj);
    }

    public void fail(int result) {
        settle(result, null);
    }

    /** Writes a frame that expects no answer. */
    public void response(byte[] bytes) {
        WbBluetoothLeManager bleManager = sdkManager.getBleManager();
        if (bytes != null && bleManager != null) {
            bleManager.writeCharacteristic(bytes);
        }
    }

    /**
     * Stops the timeout of the request on the air, which stays at the head until a success or
     * fail settles it.
     */
    public synchronized void close() {
        handler().removeCallbacks(timeoutTask);
    }

    /** Drops every queued request, telling each listener the link is gone. */
    public void closeAll() {
        LinkedList<BandRequestManager.Request> dropped;
        synchronized (this) {
            handler().removeCallbacks(timeoutTask);
            dropped = new LinkedList<BandRequestManager.Request>(requestList);
            requestList.clear();
            current = null;
            hold = false;
        }
        for (BandRequestManager.Request request : dropped) {
            if (request.listener != null) {
                request.listener.onResult(6, null);
            }
        }
    }

    private void settle(int result, Object obj) {
        BandRequestManager.Request request;
        synchronized (this) {
            request = current;
            if (request == null) {
                return;
            }
            handler().removeCallbacks(timeoutTask);
        }
        if (request.listener != null) {
            request.listener.onResult(result, obj);
        }
        // A listener that did not move the queue on itself leaves its request at the head.
        synchronized (this) {
            if (current == request) {
                finishCurrent();
            }
        }
        start();
    }

    private void finishCurrent() {
        handler().removeCallbacks(timeoutTask);
        if (current != null) {
            requestList.remove(current);
            current = null;
        }
    }

    private void write(BandRequestManager.Request request) {
        Handler handler = handler();
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, request.expectedResponse);
        L.d("send request : " + request.txCode);
        WbBluetoothLeManager bleManager = sdkManager.getBleManager();
        if (request.data == null || bleManager == null || !bleManager.writeCharacteristic(request.data)) {
            L.e("request not written : " + request.txCode);
        }
    }

    private Handler handler() {
        return sdkManager.getBleReceiveHandler();
    }
}
