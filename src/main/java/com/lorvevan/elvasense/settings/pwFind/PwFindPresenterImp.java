/*
 * Presenter for the password-find flow. It forwards the email request to the repository. On
 * success it encrypts the returned password with AES and writes it to the local users table, then
 * tells the view. Failures close the loading dialog and report to the view, and invalid auth sends
 * the view to login.
 */
package com.lorvevan.elvasense.settings.pwFind;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.CryptLibAES;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.pwFind.data.PwFindByEmailParams;
import com.lorvevan.elvasense.settings.pwFind.data.PwFindByEmailRepository;
import com.lorvevan.elvasense.util.StringUtils;

public class PwFindPresenterImp implements PwFindContract.Presenter {

    private PwFindContract.ActivityView activityView;
    private PwFindByEmailRepository pwFindByEmailRepository;
    private SmartDBHelper smartDBHelper;

    /**
     * The constructor and both setters reject null. Both setters must run before pwFindByEmail,
     * since its callbacks use the view and the helper.
     */
    public PwFindPresenterImp(PwFindByEmailRepository pwFindByEmailRepository) {
        Asserts.checkNotNull(pwFindByEmailRepository, StringUtils.REPOSITORY_NULL);
        this.pwFindByEmailRepository = pwFindByEmailRepository;
    }

    @Override
    public void setActivityView(PwFindContract.ActivityView activityView) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        this.activityView = activityView;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper smartDBHelper) {
        Asserts.checkNotNull(smartDBHelper, StringUtils.SMART_DB_HELPER_NULL);
        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public void pwFindByEmail(final PwFindByEmailParams pwFindByEmailParams) {
        pwFindByEmailRepository.pwFindByEmail(pwFindByEmailParams, new PwFindByEmailRepository.LoadPwFindByEmailCallBack() {
            @Override
            public void onPwFindByEmailCallBackData(String pw) {
                // Closes the loading dialog that the activity opened before the request.
                DialogView.dismissDialog();

                // 이메일로 새 비밀번호 전송 후 화면에서도 안드로이드 앱의 사용자 비밀번호 변경(Sqlite) 처리
                String encodingPw = getEncodingPwDb(pw);
                // The database is updated before the success view is shown, because that view
                // finishes the activity.
                updatePw(pwFindByEmailParams.getUserid(), encodingPw);
                activityView.showPwFindSuccessView();
            }

            @Override
            public void onFail(String error) {
                DialogView.dismissDialog();
                activityView.showFailView(error);
            }

            @Override
            public void onInvalidAuthFail() {
                activityView.showLoginView();
            }
        });
    }

    /**
     * Encrypts with CryptLibAES using fixed key and IV arguments; if encryption throws, the stack
     * trace is printed and the initial value is returned unchanged.
     */
    private String getEncodingPwDb(String BeforePassword) {
        String AfterPassWord = "";
        try {
            AfterPassWord = new CryptLibAES().encrypt(BeforePassword, "YOUR_AES_KEY", "YOUR_AES_IV");
        } catch (Exception e) {
            e.printStackTrace();
        } // AES 함수
        return  AfterPassWord;
    }

    // 플랫폼에서 사용자 비밀번호 변경 시 안드로이드 내 사용자 비밀번호 변경(Sqlite) 처리
    private void updatePw(String userid, String password) {
        // Updates every users row whose userid matches; if none matches, nothing changes. The
        // helper is closed right after the update, so each call opens and closes the database.
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("password", password);
        values.put("modifydate", PHCommon.getModifyDate());

        db.update("users", values, "userid= ?", new String[]{ userid });
        smartDBHelper.close();
    }

}
