/*
 * Supplies the shared timeout, loading and dialog handling for measurement screens, leaving
 * subclasses to implement result sending, measuring-view switching and measure-dialog dismissal. A
 * single CountDownTimer field is built either with the default 10000 ms limit by
 * countDownTimerSoket or with caller-chosen values by countDownTimer. The timer is created but not
 * started, so the caller must call start() on it. When the timer finishes it hides the progress
 * dialog and opens an error or confirm dialog titled with the count message. Each dialog kind has
 * one field, and showing a new dialog of that kind first dismisses the visible one, so at most one
 * of each kind is on screen.
 */
package com.lorvevan.elvasense.main.addEvent;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.main.addEvent.measureUtil.ResultData;
import com.lorvevan.elvasense.util.CustomDialog;
import com.lorvevan.elvasense.util.CustomLoadingDialog;
import com.lorvevan.libsmartcare.com.LibSmartCareCom;

/**
 * 측정 액티비티에서 사용하는 기본 베이스의 역할을 한다.
 */
public abstract class BaseMeasureActivity extends AppCompatActivity {

    private CountDownTimer downTimer;
    private ProgressDialog mProgressDialog;
    private CustomDialog errorDlg = null, defaultDlg = null, noticeDlg = null, networkDlg = null;

    /**
     * Default time limit in milliseconds used by countDownTimerSoket: 10000 ms with 1000 ms ticks
     * gives about ten ticks before onFinish fires.
     */
    private long countTime = 10000;
    private long countIntervalTime = 1000;
    /**
     * Empty means "use the default message"; getCountTitle swaps in the string resource lazily, so
     * a null or "" set later falls back again.
     */
    private String countTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public abstract void sendMeasureResult(ResultData measureResultVO);

    public abstract void showMeasuringView(boolean isChange);

    public abstract void dismissMeasureDialog();

    public void onLoadUrlEvent(String url) {
    }

    public void onPairingEvent() {
    }

    /**
     * 타이머가 없으면 기본 제한시간 타이머를 새로 만든다.
     *
     * @return timer.
     */
    public CountDownTimer getDownTimer() {
        // Lazily builds the default 10-second timer, so callers always get a non-null timer. The
        // timer is not started here.
        if (downTimer == null) {
            countDownTimerSoket();
        }

        return downTimer;
    }

    public void setDownTimer(CountDownTimer downTimer) {
        this.downTimer = downTimer;
    }

    public String getCountTitle() {
        // TextUtils.isEmpty covers both null and "", and the resolved resource is cached in the
        // field.
        if (TextUtils.isEmpty(countTitle)) {
            countTitle = getString(R.string.qr_code_soket_error);
        }

        return countTitle;
    }

    public void setCountTitle(String countTitle) {
        this.countTitle = countTitle;
    }

    /**
     * 에러 다이얼로그 버튼 클릭 이벤트
     */
    public interface CustomDialogClick {
        void onConfirm();
        void onCancel();
    }

    public interface WifiInterface {
        int KEY_WIFI = 9000;

        void onSetting();// 설정으로 이동.
        void onFinish(); // 액티비티 종료.
    }

    /**
     * Hiding first keeps only one progress dialog in mpProgressDialog. Because hideLoading also
     * cancels the timer, a timer started before this call is cancelled when an earlier dialog was
     * still showing, so start the timer after showLoading.
     */
    public void showLoading() {
        hideLoading();
        mProgressDialog = CustomLoadingDialog.showLoadingDialog(this);
    }

    public void hideLoading() {
        // The timer is cancelled only when a progress dialog is actually visible. If no dialog is
        // showing, a running timer keeps going and will still fire its onFinish.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
            if (downTimer != null) {
                downTimer.cancel();
            }
        }
    }

    public CustomDialog getNoticeDlg() { return noticeDlg; }

    public CustomDialog getErrorDlg() {
        return errorDlg;
    }

    public CustomDialog getDefaultDlg() {
        return defaultDlg;
    }

    public CustomDialog getNetworkDlg() {
        return networkDlg;
    }

    public void showNoticeDlg(String strTitle, String strMsg, final CustomDialogClick dialogClick) {
        // Empty or null title and message fall back to the dlg_noti and dlg_error resources. The
        // other show*Dlg methods follow the same rule.
        String title = TextUtils.isEmpty(strTitle) ? getString(R.string.dlg_noti) : strTitle;
        String msg = TextUtils.isEmpty(strMsg) ? getString(R.string.dlg_error) : strMsg;

        // Only the previous notice dialog is dismissed here; error, default and network dialogs
        // are tracked in their own fields and stay up.
        if (noticeDlg != null && noticeDlg.isShowing()) {
            noticeDlg.dismiss();
        }

        noticeDlg = new CustomDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // A null callback is allowed and makes the confirm button do nothing
                        // beyond what CustomDialog itself does on click.
                        if (dialogClick != null) {
                            dialogClick.onConfirm();
                        }
                    }
                })
                .create();

        noticeDlg.show();
    }

    public void showErrorDlg(String strTitle, String strMsg, final CustomDialogClick dialogClick) {
        String title = TextUtils.isEmpty(strTitle) ? getString(R.string.dlg_noti) : strTitle;
        String msg = TextUtils.isEmpty(strMsg) ? getString(R.string.dlg_error) : strMsg;

        if (errorDlg != null && errorDlg.isShowing()) {
            errorDlg.dismiss();
        }

        errorDlg = new CustomDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialogClick != null) {
                            dialogClick.onConfirm();
                        }
                    }
                })
                .create();

        // Showing is skipped while the activity is finishing. The new dialog is still stored in
        // errorDlg, so getErrorDlg returns it even though it never appeared.
        if (!isFinishing()) {
            errorDlg.show();
        }
    }

    public void showDefaultDlg(String strTitle, String strMessage, final CustomDialogClick dialogClick) {
        String title = TextUtils.isEmpty(strTitle) ? getString(R.string.dlg_noti) : strTitle;
        String msg = TextUtils.isEmpty(strMessage) ? getString(R.string.dlg_error) : strMessage;

        // showDefaultDlg and showDefaultDlgNoNegativeButton share defaultDlg, so either one
        // replaces a dialog opened by the other.
        if (defaultDlg != null && defaultDlg.isShowing()) {
            defaultDlg.dismiss();
        }

        defaultDlg = new CustomDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialogClick != null) {
                            dialogClick.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.dlg_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Only the cancel button reaches onCancel. The dialog is non-cancelable,
                        // so back presses and outside taps never call it.
                        if (dialogClick != null) {
                            dialogClick.onCancel();
                        }
                    }
                })
                .create();

        if (!isFinishing()) {
            defaultDlg.show();
        }
    }

    public void showDefaultDlgNoNegativeButton(String strTitle, String strMessage, final CustomDialogClick dialogClick) {
        String title = TextUtils.isEmpty(strTitle) ? getString(R.string.dlg_noti) : strTitle;
        String msg = TextUtils.isEmpty(strMessage) ? getString(R.string.dlg_error) : strMessage;

        if (defaultDlg != null && defaultDlg.isShowing()) {
            defaultDlg.dismiss();
        }

        defaultDlg = new CustomDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialogClick != null) {
                            dialogClick.onConfirm();
                        }
                    }
                })
                .create();

        // Unlike showDefaultDlg, this variant has no isFinishing check and always calls show().
        defaultDlg.show();
    }

    public void showNetworkDlg() {
        if (networkDlg != null && networkDlg.isShowing()) {
            networkDlg.dismiss();
        }

        // Plain notice with an empty confirm handler; it just informs and closes.
        networkDlg = new CustomDialog.Builder(this)
                .setTitle(R.string.dlg_noti)
                .setMessage(R.string.msg_network)
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .create();

        networkDlg.show();
    }

    public void showNetworkDlg(final WifiInterface contract) {
        if (networkDlg != null && networkDlg.isShowing()) {
            networkDlg.dismiss();
        }

        networkDlg = new CustomDialog.Builder(this)
                .setTitle(R.string.dlg_noti)
                .setMessage(R.string.msg_network_2)
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // contract is dereferenced on each click, so callers pass a non-null
                        // WifiInterface.
                        contract.onSetting();
                    }
                })
                .setNegativeButton(R.string.dlg_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        contract.onFinish();
                    }
                })
                .create();

        networkDlg.show();
    }

    /**
     * 제한시간을 둠
     */
    public void countDownTimerSoket() {
        // Cancels any earlier timer before replacing the field, so an old countdown can't fire
        // after being overwritten.
        if (downTimer != null) {
            downTimer.cancel();
        }
        downTimer = new CountDownTimer(countTime, countIntervalTime) {

            public void onTick(long millisUntilFinished) {
            }

            // Runs on timeout: it drops the loading dialog and then shows the error dialog with
            // getCountTitle(), the custom title or the qr_code_soket_error default.
            public void onFinish() {
                hideLoading();
                showErrorDlg("", getCountTitle(), null);
            }
        };
    }

    /**
     * The countTime and countIntervalTime parameters shadow the fields, so this timer never
     * touches the 10000/1000 defaults. For example, countDownTimer(30000, 1000, this) builds a
     * 30-second timer that still must be started by the caller.
     */
    public void countDownTimer(long countTime, long countIntervalTime, final BaseMeasureActivity act) {
        if (downTimer != null) {
            downTimer.cancel();
        }

        downTimer = new CountDownTimer(countTime, countIntervalTime) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                hideLoading();
                // On timeout the user gets a single confirm button. Confirming calls
                // LibSmartCareCom.andBPCom.startScan() and then act.showMeasuringView(false) on
                // the passed activity.
                showDefaultDlgNoNegativeButton("", getCountTitle(), new CustomDialogClick() {
                    @Override
                    public void onConfirm() {
                        LibSmartCareCom.andBPCom.startScan();
                        act.showMeasuringView(false);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        };
    }

}
