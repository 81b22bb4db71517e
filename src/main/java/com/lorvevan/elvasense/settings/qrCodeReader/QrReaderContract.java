/*
 * Pairs the QR reader screen's view and presenter; the presenter receives its view through
 * setActivityView.
 */
package com.lorvevan.elvasense.settings.qrCodeReader;

public interface QrReaderContract
{
    interface ActivityView
    {

    }

    interface Presenter
    {
        void setActivityView(ActivityView activityView);
    }
}
