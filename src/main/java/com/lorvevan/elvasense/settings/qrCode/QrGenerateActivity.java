/*
 * Shows a QR code that encodes the stored access token as JSON, with a countdown bar beneath it,
 * and swaps to a time-out panel when the presenter's timer ends. onCreate reads the user ID and
 * token from the ELVASENSE preferences and hands them to a presenter built on
 * QrGenerateRepositoryImp. It then triggers the first generation, after which the presenter calls
 * back into the view methods here. Tapping the generate control resets the bar colour and restarts
 * generation.
 */
package com.lorvevan.elvasense.settings.qrCode;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.settings.qrCode.data.QrData;
import com.lorvevan.elvasense.settings.qrCode.data.QrGenerateRepositoryImp;

public class QrGenerateActivity extends AppCompatActivity implements QrGenerateContract.ActivityView {
    @BindView(R.id.iv_qr)
    ImageView iv_qr;
    @BindView(R.id.tv_qr_time)
    TextView tv_qr_time;
    @BindView(R.id.rel_qr)
    RelativeLayout rel_qr;
    @BindView(R.id.rel_qr_time_out)
    RelativeLayout rel_qr_time_out;
    @BindView(R.id.pb_qr_timer)
    ProgressBar pb_qr_timer;

    private QrGenerateContract.Presenter presenter;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_generate);

        // Views must be bound before generateQr below, because the presenter calls showQrCode at
        // once and its timer then writes to these views.
        ButterKnife.bind(this);

        String PREFS_NAME = "ELVASENSE";
        pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        editor = pref.edit();

        presenter = new QrGeneratePresenterImp(new QrGenerateRepositoryImp());
        presenter.setActivityView(this);
        // When the keys are absent, the values fall back to "anonymous" and an empty token, so the
        // presenter's not-null checks still pass.
        String userId = pref.getString("userEmail", "anonymous");
        presenter.setUserId(userId);
        String accessToken = pref.getString("token", "");
        presenter.setAccessToken(accessToken);

        presenter.generateQr();
    }

    @OnClick(R.id.rel_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_generate_qr)
    void clickGenerateQr() {
        // Only this path resets the bar to the normal colour; the presenter switches to the
        // warning colour but never back.
        setProgressBarColor(false);

        presenter.generateQr();
    }

    @Override
    public void showQrCode() {
        // The time-out panel is hidden first, so regenerating after expiry shows the new code.
        rel_qr_time_out.setVisibility(View.GONE);
        rel_qr.setVisibility(View.VISIBLE);

        String qrData = getQrData();
        Bitmap qrCode = generateQRCode(qrData);
        iv_qr.setImageBitmap(qrCode);
    }

    @Override
    public void showCountDownView(String leftTime, int progress) {
        pb_qr_timer.setProgress(progress);

        tv_qr_time.setText(leftTime);
    }

    @Override
    public void showCountDownFinishView() {
        rel_qr_time_out.setVisibility(View.VISIBLE);
        rel_qr.setVisibility(View.GONE);
    }

    @Override
    public void setProgressBarColor(boolean isTimerOut) {
        Drawable drawable;
        int color;
        // True selects the time-out drawable and colour, false the normal ones; both the bar and
        // the time text change.
        if(isTimerOut) {
            drawable = getResources().getDrawable(R.drawable.progress_qr_time_out);
            color = getResources().getColor(R.color.red_f26a6a);
        } else {
            drawable = getResources().getDrawable(R.drawable.progress_qr);
            color = getResources().getColor(R.color.blue_5f8dda);
        }
        pb_qr_timer.setProgressDrawable(drawable);

        tv_qr_time.setTextColor(color);
    }

    private String getQrData() {
        String userId = pref.getString("userEmail", "anonymous");
        String token = pref.getString("token", "");

        // Encodes a QrData of the literal "0" and the stored token as JSON text; this string is
        // what the QR code carries.
        QrData qrData = new QrData("0", token);
        Gson gson = new GsonBuilder().create();
        String dataStr = gson.toJson(qrData);

        return dataStr;

    }

    private Bitmap generateQRCode(String qrData) {
        Bitmap bitmap = null;

        try {

            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            // Encodes the string into a 200 by 200 matrix; on WriterException the stack trace is
            // printed and null goes back to showQrCode.
            BitMatrix bitMatrix = qrCodeWriter.encode(qrData, BarcodeFormat.QR_CODE, 200, 200);
            bitmap = toBitmap(bitMatrix);

        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private Bitmap toBitmap(BitMatrix matrix) {
        int height = matrix.getHeight();
        int width = matrix.getWidth();
        // RGB_565 has no alpha, which a black-and-white image does not need; each matrix cell
        // becomes one pixel, black if set and white otherwise.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bmp.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bmp;
    }
}
