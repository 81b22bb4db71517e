/*
 * Loads and saves the caregiver email list for one user, stored as a JSON array of strings in the
 * users table. Loading parses that array and shows only its first entry. Saving replaces it with a
 * one-element array and writes it locally. For a signed-in user it also sends the array to the
 * server and records in syncyn whether the server accepted it. Every save path ends by calling
 * back the view and dismissing the loading dialog.
 */
package com.lorvevan.elvasense.settings.receiver;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Preconditions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.util.DBAccess;
import com.lorvevan.elvasense.util.StringUtils;
import com.lorvevan.elvasense.util.callback.UserModifyRepository;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ReceiverPresenterImp implements ReceiverContract.Presenter {
    private ReceiverContract.ActivityView activityView;
    private SmartDBHelper smartDBHelper;
    private UserModifyRepository repository;
    private String userId;
    private String accessToken;

    public ReceiverPresenterImp(UserModifyRepository repository){
        Preconditions.checkNotNull(repository, StringUtils.REPOSITORY_NULL);
        this.repository = repository;
    }

    @Override
    public void setActivityView(ReceiverContract.ActivityView activityView) {
        Preconditions.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        this.activityView = activityView;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper smartDBHelper){
        Preconditions.checkNotNull(smartDBHelper, "SmartDBHelper Is Null");
        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public void setUserId(String userId) {
        Preconditions.checkNotNull(userId, "UserId is null");
        this.userId = userId;
    }

    @Override
    public void setAccessToken(String accessToken) {
        Preconditions.checkNotNull(accessToken, "AccessToken is null");
        this.accessToken = accessToken;
    }

    @Override
    public void initCaregiverEmail() {
        // A null or empty result means nothing is stored, so the field keeps its layout default.
        String receivers = DBAccess.getReceiversEmail(smartDBHelper, userId);

        if(receivers == null || receivers.length() <= 0) return;

        try {
            // Parsing with JSONArray first turns malformed text into a JSONException, which is
            // logged and leaves the field unchanged. The array is then serialized again so Gson
            // can map it to strings.
            JSONArray jsonArray = new JSONArray(receivers);

            Type listOfTestObject = new TypeToken<ArrayList<String>>(){}.getType();
            ArrayList<String> receiverList = new Gson().fromJson(jsonArray.toString(), listOfTestObject);

            if(receiverList != null && !receiverList.isEmpty()){
                String caregiver_email = receiverList.get(0);
                activityView.showCaregiverEmailView(caregiver_email);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerCaregiverEmail(String email) {
        List<String> list = new ArrayList<String>();
        list.add(email);

        String receivers = new Gson().toJson(list);
        // The local row is written before any network call, so the new value stays even if the
        // server request fails.
        updateUserInfo(receivers);

        // "anonymous" is the default user id when no login is stored. Such users are saved locally
        // only, and their syncyn is never touched.
        if (!userId.equals("anonymous")) {
            // Hashtable refuses null keys or values. Both values here are non-null: setUserId
            // rejects null, and Gson returns a string for the list.
            Hashtable<String, Object> hashtable = new Hashtable<>();
            hashtable.put("userid", userId);
            hashtable.put("receivers", receivers);

            repository.modify(hashtable, accessToken, new UserModifyRepository.LoadModifyCallBack() {
                @Override
                public void onInvalidAuthFail() {
                    // A rejected token marks the row unsynced and asks the user to log in again,
                    // instead of closing the screen.
                    updateSyncYN("N");
                    activityView.showLoginView();
                    DialogView.dismissDialog();
                }

                @Override
                public void onModifyCallBackData() {
                    updateSyncYN("Y");
                    activityView.showSuccessView();
                    DialogView.dismissDialog();
                }

                @Override
                public void onFail(String errorMessage) {
                    // Other failures also close the screen. The local value is kept, flagged "N"
                    // in syncyn.
                    updateSyncYN("N");
                    activityView.showSuccessView();
                    DialogView.dismissDialog();
                }
            });
        } else {
            activityView.showSuccessView();
            DialogView.dismissDialog();
        }
    }

    /**
     * Sets the current user's row to synced ("Y") or not ("N") and refreshes modifydate. If userId
     * has no row, nothing changes.
     */
    private void updateSyncYN(String yn) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        String sql = "userid= ? ";
        String[] params = new String[]{userId};
        ContentValues values = new ContentValues();
        values.put("syncyn", yn);
        values.put("modifydate", PHCommon.getModifyDate());

        db.update("users", values, sql, params);
        smartDBHelper.close();
    }

    /**
     * Replaces the receivers JSON in the current user's row and refreshes modifydate.
     */
    private void updateUserInfo(String receivers) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("receivers", receivers);
        values.put("modifydate", PHCommon.getModifyDate());
        String sql = "userid= ?";
        String[] params = new String[]{userId};

        db.update("users", values, sql, params);
        db.close();
    }

}
