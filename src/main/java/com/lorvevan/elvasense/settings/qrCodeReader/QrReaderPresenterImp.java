/*
 * Presenter for the QR reader screen that holds a QrReaderRepository and the screen's
 * ActivityView. Both are checked non-null when supplied, so a null repository or view fails at the
 * call that passes it rather than later.
 */
package com.lorvevan.elvasense.settings.qrCodeReader;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.settings.qrCodeReader.data.QrReaderRepository;
import com.lorvevan.elvasense.util.StringUtils;

public class QrReaderPresenterImp implements QrReaderContract.Presenter
{
    /**
     * Stays null from construction until setActivityView is called.
     */
    private QrReaderContract.ActivityView activityView;
    private QrReaderRepository repository;

    public QrReaderPresenterImp(QrReaderRepository genericTokenRepositoryImp)
    {
        Asserts.checkNotNull(genericTokenRepositoryImp, StringUtils.REPOSITORY_NULL);
        this.repository = genericTokenRepositoryImp;
    }

    @Override
    public void setActivityView(QrReaderContract.ActivityView activityView)
    {
        // May be called again to replace the current view.
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        this.activityView = activityView;
    }

}
