/*
 * Binds QrReaderActivity's scanner view and back button from a view tree, and releases them on
 * unbind. The constructor looks up both views by id, assigning barcodeScannerView straight into
 * the activity and routing rel_back clicks to clickBack through a debouncing listener. unbind may
 * run only once per binding.
 */
package com.lorvevan.elvasense.settings.qrCodeReader;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.lorvevan.elvasense.R;

public class QrReaderActivity_ViewBinding implements Unbinder
{
    private QrReaderActivity target;

    private View relBack;

    public QrReaderActivity_ViewBinding(QrReaderActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public QrReaderActivity_ViewBinding(final QrReaderActivity target, View source) {
        this.target = target;

        target.barcodeScannerView = Utils.findRequiredViewAsType(source, R.id.at_qrcode_custom_view, "field 'barcodeScannerView'", DecoratedBarcodeView.class);

        relBack = Utils.findRequiredView(source, R.id.rel_back, "method 'clickBack'");
        relBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind()
    {
        QrReaderActivity target = this.target;
        // Since target is nulled just below, a second unbind throws instead of touching cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.barcodeScannerView = null;

        // Removing the listener first keeps a late click from calling clickBack on an unbound
        // activity.
        relBack.setOnClickListener(null);
        relBack = null;
    }
}
