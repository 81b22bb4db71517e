/*
 * Serves settings-screen data read from the local database for one user, and passes link clicks on
 * to the activity. The activity view, user id and database helper each arrive through a setter
 * that rejects null. The getters query DBAccess with the stored helper and id, so setUserId and
 * setDBHelper must run before any getter, and setActivityView must run before setLink.
 */
package com.lorvevan.elvasense.settings.settingMain;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.settingMain.data.SettingMainRepository;
import com.lorvevan.elvasense.settings.sms.data.SmsInfo;
import com.lorvevan.elvasense.util.DBAccess;
import com.lorvevan.elvasense.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SettingMainPresenterImp implements SettingMainContract.Presenter {

    private SettingMainRepository repository;
    private SettingMainContract.ActivityView activityView;
    private String userId;
    private SmartDBHelper smartDBHelper;

    public SettingMainPresenterImp(SettingMainRepository repository) {
        Asserts.checkNotNull(repository, StringUtils.REPOSITORY_NULL);
        this.repository = repository;
    }

    @Override
    public void setActivityView(SettingMainContract.ActivityView activityView) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        this.activityView = activityView;
    }

    @Override
    public void setUserId(String deviceId) {
        Asserts.checkNotNull(deviceId,"UserId is null");
        this.userId = deviceId;
    }

    @Override
    public void setDBHelper(SmartDBHelper smartDBHelper) {
        Asserts.checkNotNull(smartDBHelper,"SmartDBHelper is null");
        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public SmsInfo getSmsInfo() {
        return DBAccess.selectSmsInfo(smartDBHelper, userId );
    }

    @Override
    public String getCaregiverEmail() {
        String careEmailStr = DBAccess.getReceiversEmail(smartDBHelper, userId );
        String resultEmail="";

        // A null or empty stored value skips parsing and returns the empty string.
        if(careEmailStr!=null&&careEmailStr.length()>0){

            try {
                // The stored text must be a JSON array of strings. org.json parses it, writes it
                // back out, and Gson reads it as a list of strings. For a stored value of
                // ["first","second"] the result is "first", because only the first entry is
                // returned.
                JSONArray jsonArray = new JSONArray(careEmailStr);
                Type listType = new TypeToken<ArrayList<String>>(){}.getType();
                ArrayList<String> emailList = new Gson().fromJson(jsonArray.toString(), listType);

                if(emailList!=null&&!emailList.isEmpty()){
                    resultEmail  =  emailList.get(0);
                }

            } catch (JSONException e) {
                // Malformed JSON is logged, and the method still returns the empty string.
                e.printStackTrace();
            }
        }


        return resultEmail;
    }

    @Override
    public String getUserCountryCode() {
        return DBAccess.getCountry(smartDBHelper, userId );
    }

    @Override
    public void setLink(String link) {
        // Throws NullPointerException if setActivityView was never called.
        activityView.startLink(link);

    }
}
