/*
 * Hosts a scanner view bound by ButterKnife and drives it through the scanner library's
 * CaptureManager. CaptureManager reads the scan options from the launching intent, decodes one
 * code and returns it to the caller. It needs each lifecycle, permission and state-saving callback
 * forwarded to it, so every override below passes its call on after the superclass handles it. The
 * presenter is created and given this view but is not kept in a field.
 */
package com.lorvevan.elvasense.settings.qrCodeReader;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.settings.qrCodeReader.data.QrReaderRepositoryImp;

/**
 * The QR scanner that IntentIntegrator opens (setCaptureActivity): the camera view decodes one
 * code and CaptureManager returns it to the caller as IntentIntegrator's result.
 */
public class QrReaderActivity extends AppCompatActivity implements QrReaderContract.ActivityView {
    @BindView(R.id.at_qrcode_custom_view)
    DecoratedBarcodeView barcodeScannerView;

    private CaptureManager captureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_reader);
        // Binding must follow setContentView and come before barcodeScannerView is handed to
        // CaptureManager.
        ButterKnife.bind(this);

        // A local only: once onCreate returns, this activity holds no reference to the presenter.
        QrReaderContract.Presenter presenter = new QrReaderPresenterImp(new QrReaderRepositoryImp());
        presenter.setActivityView(this);

        captureManager = new CaptureManager(this, barcodeScannerView);
        // Takes the scan options from the intent the caller built and restores CaptureManager's
        // own state after a recreation.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        // Starts a single decode; the first code read ends the scan.
        captureManager.decode();
    }

    @OnClick(R.id.rel_back)
    void clickBack() {
        // Finishing without setting a result hands the caller a cancelled scan.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the camera preview whenever the screen comes back to the front.
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the camera, so it is not held while another screen is in front.
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // CaptureManager asks for the camera permission itself and needs the answer passed on to
        // start scanning.
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the scanner view first; only keys it does not handle reach the default
        // handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
