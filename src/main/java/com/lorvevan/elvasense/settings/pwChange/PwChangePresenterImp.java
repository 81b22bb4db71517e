/*
 * Presenter that sends a password change through the repository and reacts to the callback. On
 * success it dismisses the loading dialog and encrypts the params' getPwOri value with
 * CryptLibAES. It writes that value and a modify date into the local users table, then shows the
 * success view. On failure it dismisses the dialog and shows the message; on invalid authorization
 * it asks the view for login. setActivityView and setSmartDBHelper must both be called before
 * savePw.
 */
package com.lorvevan.elvasense.settings.pwChange;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.CryptLibAES;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.pwChange.data.PwChangeParams;
import com.lorvevan.elvasense.settings.pwChange.data.PwChangeRepository;
import com.lorvevan.elvasense.util.StringUtils;

public class PwChangePresenterImp implements PwChangeContract.Presenter {

    private PwChangeRepository repository;

    private PwChangeContract.ActivityView activityView;

    private SmartDBHelper smartDBHelper;

    /**
     * A null repository fails here with an assertion, not at first use.
     */
    public PwChangePresenterImp(@NonNull PwChangeRepository repository) {
        Asserts.checkNotNull(repository, StringUtils.REPOSITORY_NULL);

        this.repository = repository;
    }

    @Override
    public void setActivityView(@NonNull PwChangeContract.ActivityView activityView) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        this.activityView = activityView;
    }

    @Override
    public void setSmartDBHelper(@NonNull SmartDBHelper smartDBHelper) {
        Asserts.checkNotNull(smartDBHelper, StringUtils.SMART_DB_HELPER_NULL);
        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public void savePw(@NonNull final PwChangeParams pwChangeParams) {
        // The anonymous callback captures the params, so the success branch can reuse the user id
        // and password once the request completes.
        repository.pwChange(pwChangeParams, new PwChangeRepository.LoadPwChangeCallBack() {
            @Override
            public void onInvalidAuthFail() {
                activityView.showLoginView();
            }

            @Override
            public void onPwChangeCallBackData() {
                DialogView.dismissDialog();
                // The local row is updated before showChangePwView, whose dialog can finish the
                // screen.
                String encode_pwchk = getEncodingPwDb(pwChangeParams.getPwOri());

                updatePw(pwChangeParams.getUserid(), encode_pwchk);

                activityView.showChangePwView();
            }

            @Override
            public void onFail(String msg) {
                DialogView.dismissDialog();
                activityView.showFailView(msg);
            }

        });
    }

    // Encrypts the password for storage in the local database; returns "" on failure
    private String getEncodingPwDb(String pw){
        String key = "YOUR_AES_KEY";
        String iv = "YOUR_AES_IV";
        String encode_pwchk = "";

        try {
            CryptLibAES aes = new CryptLibAES();
            // The stack trace is printed and execution continues with the initial empty value.
            encode_pwchk = aes.encrypt(pw, key, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encode_pwchk;
    }

    /**
     * Sets the password and a fresh modify date on every users row whose userid equals the given
     * id. When no row matches, nothing changes and no error is raised. The helper is closed after
     * this single update.
     */
    private void updatePw(String userId, String encode_pwchk){
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("password", encode_pwchk);
        values.put("modifydate" , PHCommon.getModifyDate());

        // The bound parameter keeps the id out of the SQL text, so ids that contain quotes still
        // match literally.
        db.update("users", values, "userid= ?", new String[]{userId});
        smartDBHelper.close();
    }
}
