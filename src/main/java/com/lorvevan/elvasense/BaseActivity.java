/*
 * Gives activities shared dialogs, a response timeout and an app-upgrade prompt. onCreate reads
 * the installed version name and builds a 10-second CountDownTimer. showLoading opens a progress
 * dialog and hideLoading closes it and cancels the timer; if a started timer runs out first, it
 * closes the progress dialog and opens the error dialog. Each of the four dialog fields holds the
 * last dialog of its kind, and each show method dismisses a visible one before building the next.
 * setAppUpgrade stores a result code and runs returnRes on the UI thread, which compares the
 * version in the static bundle with the installed one.
 */
package com.lorvevan.elvasense;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.util.CustomDialog;
import com.lorvevan.elvasense.util.Log;

public class BaseActivity extends Activity {

	/**
	 * Callbacks for showNetworkDlg(WifiInterface): the settings button calls onSetting and the
	 * exit button calls onFinish.
	 */
	public interface WifiInterface {
		int KEY_WIFI = 9000;
		void onSetting();
		void onFinish();
	}
	private static final String TAG = "BaseActivity";

	/**
	 * Static, so one value is shared by every instance; each onCreate resets it to empty.
	 */
	protected static String szActTag = ""; //Activity TAG
	/**
	 * Static bundle shared across instances; returnRes reads upgradever, forceupdateyn and
	 * downloadurl from it.
	 */
	private static Bundle p_bundle = new Bundle();
	/**
	 * Set by setAppUpgrade to getAppUpgrade's result, or to -1 when that throws.
	 */
	private int returnCode = 0;
	private long nActID = 0;

	public String sAppVersion = ""; //App Version

	//Dialog
	private CustomDialog noticeDlg; //공지 Dialog
	private CustomDialog errorDlg; //에러 Dialog
	private CustomDialog defaultDlg; //기본 Dialog
	private CustomDialog networkDlg; //네트워크 Dialog

	private CountDownTimer downTimer;

	//다이얼로그 버튼 interaface
	public interface CustomDialogClick {
		void onConfirm();
		void onCancel();
	}

	/**
	 * Total and tick interval in milliseconds, read when countDownTimerSoket builds the timer:
	 * 10000 / 1000 gives about ten onTick calls before onFinish.
	 */
	private long countTime = 10000; //timeout timer
	private long countIntervalTime = 1000;
	private String countTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//apk version check
		try {
			// If the package lookup throws, the exception is swallowed and sAppVersion stays
			// empty.
			sAppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		szActTag = "";
		nActID = System.currentTimeMillis();

		// Builds the timeout timer without starting it; a CountDownTimer counts only after
		// start().
		countDownTimerSoket();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PHCommon.checkBackgroud();
		PHCommon.stopActivityTransitionTimer();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps a pending timeout from calling onFinish and opening an error dialog for
		// an activity that is gone.
		if (downTimer != null)
			downTimer.cancel();
	}

	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\."), pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			// Parts of at most 18 digits always fit in a long, so parsing cannot overflow; longer
			// or non-digit parts fall back to string order.
			if (x.matches("\\d{1,18}") && y.matches("\\d{1,18}")) {
				int c = Long.compare(Long.parseLong(x), Long.parseLong(y));
				if (c != 0) return c;
			} else if (!x.equals(y)) {
				// String order compares characters, so "10a" against "9" is negative because '1'
				// sorts before '9'.
				return x.compareTo(y);
			}
		}
		return 0;
	}

	//앱 업그레이드 Check
	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {
			//---------------------------------------------------------------------
			if (returnCode >= 0 && returnCode != 0) {
				//버전 Check
				Log.i("upgrade check:" + sAppVersion + " upver:" + p_bundle.getString("upgradever"));
				// Versions are compared part by part, numerically where both parts are numbers:
				// "2.0.10" is newer than "2.0.5". A missing
				// "upgradever" or "forceupdateyn" key gives null here and throws.
				if (compareVersion(p_bundle.getString("upgradever"), sAppVersion) > 0) {
					// matches needs the whole string to be exactly "Y", so "y" or "YES" take the
					// optional-update branch.
					if (p_bundle.getString("forceupdateyn").matches("Y")) {
						AlertDialog.Builder alertBuilder = new AlertDialog.Builder(BaseActivity.this);
						alertBuilder.setTitle(BaseActivity.this.getString(R.string.app_name));
						alertBuilder.setMessage(BaseActivity.this.getString(R.string.app_name) + "앱이 업그레이드 되었습니다. \n\n업그레이드를 진행합니다.");

						// The forced update offers only an Ok button.
						alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override public void onClick(DialogInterface dialog, int which) {
								//PlayStore install
								if (PHLib.getNullCheck(p_bundle.getString("downloadurl")).length() == 0) {
									Uri uri = Uri.parse("market://details?id=" + getPackageName());
									Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(goToMarket);
								} else {
									//Download
									Intent browse = new Intent(Intent.ACTION_VIEW);
									browse.setData(Uri.parse(p_bundle.getString("downloadurl")));
									startActivity(browse);
								}
							}
						});

						alertBuilder.show();
					} else {
						// The optional update adds a Cancel button that only closes the dialog.
						AlertDialog.Builder alertBuilder = new AlertDialog.Builder(BaseActivity.this);
						alertBuilder.setTitle(BaseActivity.this.getString(R.string.app_name));
						alertBuilder.setMessage(BaseActivity.this.getString(R.string.app_name) + "앱이 업그레이드 되었습니다. \n\n확인하시기 바랍니다.");

						alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								//PlayStore install
								if (PHLib.getNullCheck(p_bundle.getString("downloadurl")).length() == 0) {
									Uri uri = Uri.parse("market://details?id=" + getPackageName());
									Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(goToMarket);
								} else {
									//Download
									Intent browse = new Intent(Intent.ACTION_VIEW);
									browse.setData(Uri.parse(p_bundle.getString("downloadurl")));
									startActivity(browse);
								}
							}
						});
						alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								//nothing
							}
						});

						alertBuilder.show();
					}

				}
			}
			//---------------------------------------------------------------------
		}

	};

	// 앱 업그레이드 체크 함수
	private int getAppUpgrade() throws Exception {
		int nRet = 0;

		return nRet;
	}

	//앱 업그레이드 버전 Check
	private void setAppUpgrade() {
		//앱 업그레이드 Check
		try {
			returnCode = getAppUpgrade();
		} catch (Exception e) {
			// Any exception maps to -1, which returnRes ignores.
			returnCode = -1;
		}
		// runOnUiThread runs returnRes at once when already on the UI thread and otherwise posts
		// it there, since dialogs must be built on that thread.
		runOnUiThread(returnRes);
	}

    /*
     *@Noti
     *@RestFul 기본 Dialog, Error Dialog, Noti Dialog, Network Dialog
     */

	/* Dialog get */
	public CustomDialog getNoticeDlg() {
		return noticeDlg;
	}
	public CustomDialog getErrorDlg() {
		return errorDlg;
	}
	public CustomDialog getDefaultDlg() {
		return defaultDlg;
	}
	public CustomDialog getNetworkDlg() { return networkDlg; }

	/* Noti Dialog */
	public void showNoticeDlg(String title, String message, final CustomDialogClick dialogClick) {
		// An empty or null title or message is replaced by a resource string.
		if (TextUtils.isEmpty(title))
			title = getString(R.string.dlg_noti);
		if (TextUtils.isEmpty(message))
			message = getString(R.string.dlg_error);

		// The old dialog is closed before the field is overwritten, so it is not left on screen
		// after the field stops pointing at it.
		if (noticeDlg != null && noticeDlg.isShowing()) {
			noticeDlg.dismiss();
		}

		// Not cancelable, so back or an outside touch cannot close it; only the confirm button
		// does, and a null dialogClick is allowed.
		noticeDlg = new CustomDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialogClick != null)
							dialogClick.onConfirm();
					}
				})
				.create();

		noticeDlg.show();
	}

	/* Error Dialog */
	public void showErrorDlg(String title, String message, final CustomDialogClick dialogClick) {
		if (TextUtils.isEmpty(title))
			title = getString(R.string.dlg_noti);
		if (TextUtils.isEmpty(message))
			message = getString(R.string.dlg_error);

		if (errorDlg != null && errorDlg.isShowing()) {
			errorDlg.dismiss();
		}

		// Same pattern as the notice dialog, kept in its own field so an error and a notice can be
		// open together.
		errorDlg = new CustomDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialogClick != null)
							dialogClick.onConfirm();
					}
				})
				.create();

		errorDlg.show();
	}

    /* Default Dialog */
	public void showDefaultDlg(String title, String message, final CustomDialogClick dialogClick) {
    	if (TextUtils.isEmpty(title))
    		title = getString(R.string.dlg_noti);
    	if (TextUtils.isEmpty(message))
    		message = getString(R.string.dlg_error);
    	
    	if (defaultDlg != null && defaultDlg.isShowing()) {
    		defaultDlg.dismiss();
        }
    	
    	// The only dialog of the four with a cancel button, routed to onCancel.
    	defaultDlg = new CustomDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	if(dialogClick != null) dialogClick.onConfirm();
                    }

                })
                .setNegativeButton(R.string.dlg_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(dialogClick != null) dialogClick.onCancel();
					}
				})
                .create();
    	
    	defaultDlg.show();
    }

	/* Network Dialog*/
	public void showNetworkDlg() {
		if (networkDlg != null && networkDlg.isShowing()) {
			networkDlg.dismiss();
		}

		// The confirm button only closes the dialog.
		networkDlg = new CustomDialog.Builder(this)
				.setTitle(R.string.dlg_noti)
				.setMessage(R.string.msg_network)
				.setCancelable(false)
				.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create();

		networkDlg.show();
	}

	public void showNetworkDlg(final WifiInterface contract) {
		if (networkDlg != null && networkDlg.isShowing()) {
			networkDlg.dismiss();
		}

		// contract is called without a null check, so it must be non-null by the time a button is
		// tapped.
		networkDlg = new CustomDialog.Builder(this)
				.setTitle(R.string.dlg_noti)
				.setMessage(R.string.msg_network_2)
				.setCancelable(false)
				.setPositiveButton(R.string.dlg_setting, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						contract.onSetting();
					}
				})
				.setNegativeButton(R.string.dlg_exit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						contract.onFinish();
					}
				})
				.create();

		networkDlg.show();
	}


    /*
     *@Noti
     *@SocketTimeOut Timer
     */
    public CountDownTimer getDownTimer() {
	    // Builds the timer on first use if none exists yet.
	    if (downTimer == null)
	        countDownTimerSoket();
	    return downTimer;
    }

    public void setDownTimer(CountDownTimer downTimer) {
        this.downTimer = downTimer;
    }

    public String getCountTitle() {
	    // Falls back to the socket error string and keeps it in the field for later calls.
	    if (TextUtils.isEmpty(countTitle))
            countTitle = getString(R.string.qr_code_soket_error);

        return countTitle;
    }

    public void setCountTitle(String countTitle) {
        this.countTitle = countTitle;
    }

    /*
     *@Noti
     *@RestFul 로딩, 타이머 True setting 함수들
     */
    public void showLoading() {
        DialogView.showLoadingProgressDialog(BaseActivity.this);
    }

    public void hideLoading() {
        // Cancelling the timer here is what stops the timeout dialog once a response arrives.
        DialogView.dismissDialog();
        if (downTimer != null)
            downTimer.cancel();
    }

    public void countDownTimerSoket() {
        // Any earlier timer is cancelled first, so at most one held timer can fire onFinish.
        if (downTimer != null)
            downTimer.cancel();

	    downTimer = new CountDownTimer(countTime, countIntervalTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e(" : " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog and opens the error dialog with getCountTitle() as its
                // message and the default title.
                DialogView.dismissDialog();
                showErrorDlg("", getCountTitle(), null);
            }
        };

    }

}
