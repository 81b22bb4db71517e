/*
 * Static helpers shared across the app: log wrappers, prebuilt alert dialogs, string-to-number and
 * date formatting, mappings from numeric or string codes to localized resource strings, bitmap
 * scaling and media-store lookups, and a few device and process utilities. Nearly every method is
 * self-contained and takes the Context it needs as an argument. The exceptions are getErrorMsg and
 * getAlarmName, which read the static context field. setContext must therefore run before either
 * is called. szPhoneNo and szUUID are public static strings that any caller can read or overwrite,
 * and all callers see the same value.
 */
package com.lorvevan.elvasense.com;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.main.main.data.AppData;
import com.lorvevan.elvasense.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PHLib {
    private static final String TAG = "PHLib";

    private static final float DEFAULT_HDIP_DENSITY_SCALE = 1.5f;

    /**
     * A code value paired with its display name, for option lists. Both fields default to the
     * empty string, never null, when the no-argument constructor is used.
     */
    public static class OptionItem {
        public String Code = "";
        public String CodeName = "";

        public OptionItem() {

        }
        public OptionItem(String code, String codeName) {
            Code = code;
            CodeName = codeName;
        }
    }

    /**
     * The single-argument overloads log under the class tag. LOGe logs at error level and LOG at
     * warning level, and both delegate to the three-argument form.
     */
    public static void LOGe(String szMsg)
    {
        LOG(TAG, szMsg, "e");
    }

    public static void LOG(String szMsg)
    {
        LOG(TAG, szMsg, "w");
    }
    public static void LOGe(String szTag, String szMsg)
    {
        LOG(szTag, szMsg, "e");
    }
    public static void LOG(String szTag, String szMsg)
    {
        LOG(szTag, szMsg, "w");
    }

    /**
     * Picks the android.util.Log level from a one-letter type: v, d, i, w or e. Any other letter
     * logs nothing. A null szLogType throws NullPointerException because equals is called on it.
     */
    public static void LOG(String szTag, String szMsg, String szLogType) {
        if (szLogType.equals("v")) {
            Log.v(szTag, szMsg);
        } else if (szLogType.equals("d")) {
            Log.d(szTag, szMsg);
        } else if (szLogType.equals("i")) {
            Log.i(szTag, szMsg);
        } else if (szLogType.equals("w")) {
            Log.w(szTag, szMsg);
        } else if (szLogType.equals("e")) {
            Log.e(szTag, szMsg);
        }
    }

    /**
     * Process-wide mutable values that start empty and are never set in this class.
     */
    public static String szPhoneNo = "";
    public static String szUUID = "";
    /**
     * The value goes straight to Thread.sleep, which counts milliseconds, so 500 pauses for half a
     * second. An interrupt only prints the stack trace and returns early.
     */
    public static void Sleep(int nSec)
    {
        try {
            Thread.sleep(nSec);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Throws IOException if external storage is not mounted. Otherwise it creates strDir, and any
     * missing parents, under the directory that PHCommon.getExternalFilesDir returns. An existing
     * directory is left as it is.
     */
    public static void DirectoryCreate(final Context context, String strDir) throws IOException {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            throw new IOException("SD Card is not mounted.  It is " + state + ".");
        }

        File directory = new File(PHCommon.getExternalFilesDir(context), strDir);

        if (!directory.isDirectory()) {
            if (!directory.mkdirs()) {
                throw new IOException("Path to file could not be created.");
            }
        }
    }

    /**
     * Set through setContext and read only by getErrorMsg and getAlarmName. Until setContext runs
     * it is null, and those two methods would dereference null.
     */
    private static Context context;
    public static AlertDialog showMessageDialog(String message, Context context) {
        return showMessageDialog(message, context.getString(R.string.app_name), context);
    }

    /**
     * Returns null without showing anything when context is null. The dialog has a single OK
     * button with no listener, so tapping it just dismisses the dialog.
     */
    public static AlertDialog showMessageDialog(String message, String title, Context context) {
        AlertDialog alert = null;
        if (context != null) {
            alert = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(context.getString(R.string.cm_ok), null)
                    .show();
        }

        return alert;
    }

    public static AlertDialog showYesNoDialog(String message, Context context, DialogInterface.OnClickListener yesNoDialogListener) {
        return showYesNoDialog(message, context.getString(R.string.app_name), context, yesNoDialogListener);
    }

    /**
     * The default overload labels the buttons with the localized yes and no strings.
     */
    public static AlertDialog showYesNoDialog(String message, String title, Context context, DialogInterface.OnClickListener yesNoDialogListener) {
        return showYesNoDialog(message, title,
                context.getResources().getString(R.string.cm_yes),
                context.getResources().getString(R.string.NO),
                context, yesNoDialogListener);
    }

    /**
     * Both buttons share one listener. It tells them apart by the which argument,
     * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public static AlertDialog showYesNoDialog(String message, String title, String yes, String no, Context context, DialogInterface.OnClickListener yesNoDialogListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yes, yesNoDialogListener)
                .setNegativeButton(no, yesNoDialogListener).show();
    }

    public static AlertDialog showConfirmDialog(String message, Context context, DialogInterface.OnClickListener yesNoDialogListener) {
        return showConfirmDialog(message, context.getString(R.string.app_name), context, yesNoDialogListener);
    }

    /**
     * Shows only a positive button, so the user can decline only by dismissing the dialog, for
     * example with back, and the listener does not run in that case.
     */
    public static AlertDialog showConfirmDialog(String message, String title, Context context, DialogInterface.OnClickListener yesNoDialogListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.cm_yes), yesNoDialogListener).show();
    }

    /**
     * The title is set only when it is non-empty. The cancel button has a null listener, so it
     * only dismisses the dialog.
     */
    public static void onPopSelect(String szTitle, String[] items, Context context,
                                   DialogInterface.OnClickListener dlg) {
        AlertDialog.Builder selBuilder = new AlertDialog.Builder(context);

        if (szTitle != null && szTitle.length() > 0) {
            selBuilder.setTitle(szTitle);
        }

        // -1 means no item starts selected. The listener gets the tapped index, but AlertDialog
        // does not close on an item tap, so dlg must dismiss the dialog itself if that is wanted.
        selBuilder.setSingleChoiceItems(items, -1, dlg);

        selBuilder.setNegativeButton(
                context.getResources().getString(R.string.cm_cancel),
                null
        );
        selBuilder.show();
    }

    /**
     * Treats both null and the literal text "null" as empty and returns "". Every other value
     * comes back unchanged.
     */
    public static String getNullCheck(String value) {
        if (value == null) {
            return "";
        } else if (value.equals("null")) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * Deletes only the direct children of a directory. A child directory that still has contents
     * is not removed, because File.delete fails on a non-empty directory.
     */
    public static void DeleteFolderFile(String path, Boolean bDir) {

        File file = new File(path);

        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                new File(file.toString() + "/" + children[i]).delete();
            }
        }

        // With bDir false the folder itself is kept and only emptied. This also deletes a plain
        // file when path points to one.
        if (file.exists() && bDir)
            file.delete();
    }

    /**
     * Avoids printing the manufacturer twice when the model string already begins with it.
     * Otherwise the two are joined with a space.
     */
    public static String getDeviceName() {
        String strManufacturer = Build.MANUFACTURER;
        String strModel = Build.MODEL;
        if (strModel.startsWith(strManufacturer)) {
            return strModel;
        } else {
            return strManufacturer + " " + strModel;
        }
    }

    /**
     * Null or "null" gives "0". Commas are stripped before the digit check, so "1,234567" becomes
     * "1,234,567". Input with a sign, a decimal point or spaces fails isNumeric and is returned as
     * it was given.
     */
    public static String AddCommaDeli(String nNum)
    {
        if (nNum == null) {
            return "0";
        } else if (nNum.equals("null")) {
            return "0";
        } else {
            String szNew = nNum.replaceAll(",", "");
            if (!isNumeric(szNew)) {
                return nNum;
            } else {
                // A digit string longer than the long range makes Long.parseLong throw
                // NumberFormatException.
                return AddCommaDeli(Long.parseLong(szNew));
            }
        }
    }

    /**
     * Groups digits in threes, using the grouping separator of the default locale. For example,
     * 1234567 becomes 1,234,567 in an English locale.
     */
    public static String AddCommaDeli(long nNum) {
        java.text.DecimalFormat df = new java.text.DecimalFormat("###,###");
        return df.format(nNum);
    }

    public static String makeDateString(String strDate) {
        return makeDateString(strDate, "-");
    }

    /**
     * Only lengths 6 (yyyyMM) and 8 (yyyyMMdd) are reformatted. For example, "12345678" with "-"
     * becomes "1234-56-78". Other lengths, and null, come back untouched.
     */
    public static String makeDateString(String strDate, String sep) {
        if (strDate == null) {
            return strDate;
        }

        if (strDate.length() == 6) {
            strDate = strDate.substring(0, 4) + sep + strDate.substring(4, 6);
        } else if (strDate.length() == 8) {
            strDate = strDate.substring(0, 4) + sep + strDate.substring(4, 6) + sep + strDate.substring(6, 8);
        }

        return strDate;
    }

    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline density, so on a 320 dpi screen 100 px becomes 50 dp.
        // convertDpToPixel applies the inverse factor.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static int dpToPixel(int dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // applyDimension scales by metrics.density, and intValue truncates the result. For
        // example, 10 dp at density 1.5 gives 15, and 3 dp at 1.5 gives 4.5, which truncates to 4.
        int px = Float.valueOf(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, dp, metrics))
                .intValue();
        return px;
    }

    /**
     * Null, "null" and blank text give 0. Any other text goes to Integer.parseInt untrimmed, so
     * surrounding spaces or non-digits throw NumberFormatException.
     */
    public static int convertToInt(String szValue) {
        String szNew = getNullCheck(szValue);
        if (szNew.trim().length() == 0) {
            return 0;
        }

        return Integer.parseInt(szNew);
    }

    public static double convertToDouble(String szValue) {
        String szNew = getNullCheck(szValue);
        if (szNew.trim().length() == 0) {
            // Same empty-input rule as convertToInt. The float literal widens to 0.0 as a double.
            return 0.0f;
        }

        return Double.parseDouble(szNew);
    }

    public static float convertToFloat(String szValue) {
        // A comma is treated as a decimal mark, so "3,5" parses as 3.5. A value that has both
        // comma and point, such as "1,234.5", becomes "1.234.5" and throws NumberFormatException.
        String szNew = getNullCheck(szValue).replace(",", ".");
        if (szNew.trim().length() == 0) {
            return 0.0f;
        }

        return Float.parseFloat(szNew);
    }

    /**
     * True only for a non-empty string where every character passes Character.isDigit. A minus
     * sign, decimal point or space makes it false.
     */
    public static boolean isNumeric(String s) {
        if(s != null && !s.equals("") && !s.equals("null")){

            for(char c : s.toCharArray()){
                if(!Character.isDigit(c)){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Note the argument order, height before width. The x and y scales are independent, so aspect
     * ratio is not kept. For example, 200x100 scaled to height 50 and width 50 gives scales of
     * 0.25 and 0.5.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);

        return resizedBitmap;
    }

    /**
     * Longest side, in pixels, above which decodeFile subsamples.
     */
    static int IMAGE_MAX_SIZE = 1024;

    /**
     * Makes two passes over the file. The first reads only the dimensions, and the second decodes
     * with a power-of-two inSampleSize chosen from them. Returns null if an IOException occurs.
     */
    public static Bitmap decodeFile(File f) {
        Bitmap b = null;

        try {

            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream allocates no pixels and only fills
            // outWidth and outHeight. The stream then has to be reopened for the real decode.
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                double k = IMAGE_MAX_SIZE;
                double r = Math.max(o.outHeight, o.outWidth);
                // Rounds log base 0.5 of (limit / longest side) to the nearest integer n and uses
                // 2^n. A 3000 px side gives 1024/3000 ≈ 0.341, log base 0.5 ≈ 1.55, n = 2, scale
                // 4, so the result is 750 px. A 2000 px side gives n = 1 and scale 2, so the
                // result is 1000 px.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(k / r) / Math.log(0.5)));
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The decoder subsamples by a power of two, so a scale of 4 keeps every fourth pixel
            // in each direction.
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();

        } catch (IOException e) {

        }
        return b;
    }

    /**
     * Does nothing if no view in the activity currently has focus, because the window token comes
     * from the focused view.
     */
    public static void HideKeyboardInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            HideKeyboardInput(view, activity);
        }
    }
    public static void HideKeyboardInput(View view, Activity activity) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void ShowKeyboardInput(Activity activity) {
        InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        View view = activity.getCurrentFocus();
        if (view != null) {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly. Nothing is shown
            // when no view has focus.
            inputMgr.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Code 1 maps to kilograms and 2 to pounds. Any other code gives "".
     */
    public static String getStrWeightUnit(Context context, int unitCode) {
        String weightUnit = "";
        if (unitCode == 1) {
            weightUnit = context.getResources().getString(R.string.weight_kg);
        } else if (unitCode == 2) {
            weightUnit = context.getResources().getString(R.string.weight_lb);
        }

        return weightUnit;
    }

    /**
     * Codes 1 to 3 map to weak, intermediate and strong intensity labels. Anything else gives "".
     */
    public static String getStrExerciseIntensity(Context context, int unitCode) {
        String intensity = "";
        if (unitCode == 1) {
            intensity = context.getResources().getString(R.string.cm_weak);
        } else if (unitCode == 2) {
            intensity = context.getResources().getString(R.string.cm_intermediate);
        } else if (unitCode == 3) {
            intensity = context.getResources().getString(R.string.cm_strong);
        }

        return intensity;
    }

    /**
     * Codes 1 to 11 each map to one exercise label. Codes outside that range give "".
     */
    public static String getStrExerciseType(Context context, int unitCode) {
        String item = "";
        if (unitCode == 1) {
            item = context.getResources().getString(R.string.cm_walk);
        } else if (unitCode == 2) {
            item = context.getResources().getString(R.string.cm_run);
        } else if (unitCode == 3) {
            item = context.getResources().getString(R.string.cm_swim_hike_jump);
        } else if (unitCode == 4) {
            item = context.getResources().getString(R.string.cm_health);
        } else if (unitCode == 5) {
            item = context.getResources().getString(R.string.cm_ball);
        } else if (unitCode == 6) {
            item = context.getResources().getString(R.string.cm_swim);
        } else if (unitCode == 7) {
            item = context.getResources().getString(R.string.cm_hike);
        } else if (unitCode == 8) {
            item = context.getResources().getString(R.string.cm_jump);
        } else if (unitCode == 9) {
            item = context.getResources().getString(R.string.cm_fitness);
        } else if (unitCode == 10) {
            item = context.getResources().getString(R.string.cm_yoga);
        } else if (unitCode == 11) {
            item = context.getResources().getString(R.string.cm_cycling);
        }

        return item;
    }

    /**
     * Compares against the strings "1" and "2" and falls back to the etc label. strFoodType must
     * not be null, because equals is called on it.
     */
    public static String getStrFoodType(Context context, String strFoodType) {
        String foodType = context.getResources().getString(R.string.cm_etc);
        if (strFoodType.equals(String.valueOf(1))) {
            foodType = context.getResources().getString(R.string.cm_meal);
        } else if (strFoodType.equals(String.valueOf(2))) {
            foodType = context.getResources().getString(R.string.cm_refreshment);
        }

        return foodType;
    }

    /**
     * Maps two-character event codes to meal or bedtime labels, with the etc label as the
     * fallback. A null code throws NullPointerException.
     */
    public static String getStrEvent(Context context, String strEvent) {
        String event = context.getResources().getString(R.string.cm_etc);
        if (strEvent.equals("b0")) {
            event = context.getResources().getString(R.string.cm_before_meal);
        } else if (strEvent.equals("a0")) {
            event = context.getResources().getString(R.string.cm_after_meal);
        } else if (strEvent.equals("b4")) {
            event = context.getResources().getString(R.string.cm_before_bed);
        } else if (strEvent.equals("aa")) {
            event = context.getResources().getString(R.string.cm_all);
        } else if (strEvent.equals("00")) {
            event = context.getResources().getString(R.string.cm_fasting);
        }

        return event;
    }

    /**
     * Builds an HTTP Basic Authorization header value: "Basic " followed by Base64 of
     * user:password. NO_WRAP keeps newlines out of the encoded text, which would otherwise break
     * the header.
     */
    public static String getAuth() {
        String credentials =  "YOUR_USERNAME" + ":" + "YOUR_PASSWORD";
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Only "1" selects UNIT_MGDL. Every other value, including "", gives UNIT_MMOLL. A null
     * argument throws NullPointerException.
     */
    public static String getGlcUnit(String glcUnit) {
        String unit = StringUtils.UNIT_MMOLL;
        if (glcUnit.equals("1")) {
            unit = StringUtils.UNIT_MGDL;
        }

        return unit;
    }

    /**
     * Needs setContext to have run first, because it resolves strings through the static context.
     * ERROR_PW and ERROR_NO_ID deliberately share one login message. Unknown codes give "".
     */
    public static String getErrorMsg(String errCode) {
        String errorMsg = "";
        if (errCode.equals(StringUtils.ERROR_DATA_DUPLICATE)) {
            errorMsg = context.getResources().getString(R.string.err_duplicate);
        } else if (errCode.equals(StringUtils.ERROR_DATA_NOT_EXIST)) {
            errorMsg = context.getResources().getString(R.string.err_nodata);
        } else if (errCode.equals(StringUtils.ERROR_DATA_MISMATCH)) {
            errorMsg = context.getResources().getString(R.string.err_nomatch);
        } else if (errCode.equals(StringUtils.ERROR_DATA_MANDATORY_NOT_EXIST)) {
            errorMsg = context.getResources().getString(R.string.err_missing);
        } else if (errCode.equals(StringUtils.ERROR_DATA_INVALID_FORMAT)) {
            errorMsg = context.getResources().getString(R.string.err_wrong_type);
        } else if (errCode.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)) {
            errorMsg = context.getResources().getString(R.string.err_permission);
        } else if (errCode.equals(StringUtils.ERROR_SYSTEM_SERVER)) {
            errorMsg = context.getResources().getString(R.string.err_server);
        } else if (errCode.equals(StringUtils.ERROR_PW)) {
            errorMsg = context.getResources().getString(R.string.login_nomatch_alert);
        } else if (errCode.equals(StringUtils.ERROR_NO_ID)) {
            errorMsg = context.getResources().getString(R.string.login_nomatch_alert);
        } else if (errCode.equals("error")) {
            errorMsg = context.getResources().getString(R.string.main_error);
        }

        return errorMsg;
    }

    /**
     * Codes 2 to 9 map to labels, and every other code gives "". Like getErrorMsg, it reads the
     * static context.
     */
    public static String getAlarmName(int alarmCode) {
        String alarmName = "";
        switch (alarmCode) {
            case 2:
                alarmName = context.getResources().getString(R.string.cm_before_bf);
                break;
            case 3:
                alarmName = context.getResources().getString(R.string.cm_after_bf);
                break;
            case 4:
                alarmName = context.getResources().getString(R.string.cm_before_lunch);
                break;
            case 5:
                alarmName = context.getResources().getString(R.string.cm_after_lunch);
                break;
            case 6:
                alarmName = context.getResources().getString(R.string.cm_before_dinner);
                break;
            case 7:
                alarmName = context.getResources().getString(R.string.cm_after_dinner);
                break;
            case 8:
                alarmName = context.getResources().getString(R.string.cm_before_bed);
                break;
            case 9:
                alarmName = context.getResources().getString(R.string.cm_etc);
                break;
        }

        return alarmName;
    }

    /**
     * Stores the given context for later calls to getErrorMsg and getAlarmName. Passing an
     * application context avoids holding on to an activity.
     */
    public static void setContext(Context context) {
        PHLib.context = context;
    }

    /**
     * The rectangle is anchored at 0,0 and holds only the view's size, not its position. A null
     * view, or one not yet laid out, gives an empty rectangle.
     */
    public static Rect getViewRect(View view) {
        Rect rcView = new Rect(0, 0, 0, 0);

        if (view != null) {
            rcView.right = (int)view.getWidth();
            rcView.bottom = (int)view.getHeight();
        }

        return rcView;
    }

    /**
     * Encodes the text to EUC-KR bytes and then reads those bytes as UTF-8. It returns null if
     * either charset is unsupported, and returns the empty string unchanged.
     */
    public static String EUCKRToUTF8(String e) {
        if ( e.equals("") ) return e;
        String resultStr = null;
        try {
            byte[] a = e.getBytes("euc-kr");
            resultStr = new String(a, "utf-8");
        } catch (UnsupportedEncodingException ex) {
        }
        return resultStr;
    }

    /**
     * Returns 0 when the package lookup throws. getApplicationVersionName returns "" in the same
     * case.
     */
    public static int getApplicationVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getApplicationVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Collects the file path column of every external image in the provider's default order. The
     * returned list is empty if there are no rows.
     */
    public static ArrayList<String> getGalleryImagesPathAll(Activity activity) {
        final ArrayList<String> galleryUrls = new ArrayList<>();
        // Find the gallery image URLs
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // query can return null.
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);

        // getColumnIndexOrThrow throws IllegalArgumentException if the provider does not return
        // the column. That happens before any row is read.
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        while (cursor.moveToNext()) {
            String dataString = cursor.getString(dataColumn);

            galleryUrls.add(dataString);
        }
        cursor.close();

        return galleryUrls;
    }

    /**
     * Finds the media id whose stored path equals path, then asks for its MINI_KIND thumbnail.
     * Returns null when no row matches. The cursor is closed on both paths.
     */
    public static Bitmap getGalleryThumbnail(ContentResolver cr, String path) {
        Cursor ca = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=?", new String[] {path}, null);
        if (ca != null && ca.moveToFirst()) {
            int id = ca.getInt(ca.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            ca.close();
            return MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MINI_KIND, null );
        }

        if (ca != null) {
            ca.close();
        }
        return null;
    }

    /**
     * Resolves a content Uri to the file path stored in its DATA column, reading the first row
     * only.
     */
    public static String getGalleryBitmapPath(Uri uri, Context context) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();

        String picturePath = cursor.getString(cursor.getColumnIndex(projection[0]));
        cursor.close();

        return picturePath;
    }

    /**
     * Returns the size the image would have with its longer side capped at maxLen, in right and
     * bottom, with left and top left at 0. The 640x480 start values are always overwritten.
     * Gallery Uris are resolved to a file path, and other Uris use their own path.
     */
    public static Rect getResizeDimen(Uri uri, int maxLen, Boolean bFromGallery, Context context) {
        Rect rc = new Rect(0, 0, 640, 480);

        String path = "";
        if (bFromGallery) {
            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(projection[0]);
            path = cursor.getString(columnIndex);
            cursor.close();
        } else {
            path = uri.getPath();
        }

        // Decodes the full image only to read its dimensions.
        Bitmap bm = BitmapFactory.decodeFile(path);

        double ratio = 1.0f;
        // A square image takes the height branch. For example, 800x2048 with maxLen 1024 gives
        // ratio 2 and a result of 400x1024. An image already within maxLen keeps ratio 1 and its
        // own size.
        if (bm.getWidth() > bm.getHeight()) {
            if (bm.getWidth() > maxLen) {
                // The division is done in floating point. Example: width 1500 with maxLen 1024
                // gives a ratio of about 1.46 and a result of 1024.
                ratio = (double) bm.getWidth() / maxLen;
            }
        } else {
            if (bm.getHeight() > maxLen) {
                ratio = (double) bm.getHeight() / maxLen;
            }
        }

        // Dividing both sides by the same ratio keeps the aspect ratio. The int casts truncate.
        double dw = (double)bm.getWidth();
        rc.right = (int)(dw / ratio);
        double dh = (double)bm.getHeight();
        rc.bottom = (int)(dh / ratio);

        return rc;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. Returns 0 if the resource is
     * not found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Creates a new bitmap with filtering on. For a 90 or 270 degree turn the width and height
     * swap, and other angles enlarge the bounds to fit the rotated corners.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Logs every permission group, and the permissions under it, at error level with the tag
     * "perm". An exception for one group is caught there, so the loop continues with the next
     * group.
     */
    public static void printAndroidPermission(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PermissionGroupInfo>grps = pm.getAllPermissionGroups(0);
        for (PermissionGroupInfo grp : grps) {
            CharSequence seq = grp.loadLabel(pm);
            Log.e("perm", grp.name + ": " + seq.toString());
            try {
                List<PermissionInfo> perms = pm.queryPermissionsByGroup(grp.name, 0);
                for (PermissionInfo perm : perms) {
                    CharSequence seq1 = perm.loadLabel(pm);
                    Log.e("perm", "   " + perm.name + ": " + seq1.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the first nCnt characters. nCnt must not exceed arr.length, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String buildString(char[] arr, int nCnt) {
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < nCnt; ++i) {
            strBuf.append(arr[i]);
        }

        return strBuf.toString();
    }

    /**
     * finish only queues the activity to close. System.exit(0) then ends the whole process at
     * once, so no code after this call runs.
     */
    public static void killApp(Activity act) {
        act.finish();
        System.runFinalization();
        System.exit(0);
    }

    /**
     * Asks ActivityManager for one running task and returns the package and class of that task's
     * top activity. Returns null when the list is empty or null.
     */
    public static AppData currentActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
            ActivityManager.RunningTaskInfo componentInfo = runningTaskInfo.get(0);
            String packageName = componentInfo.topActivity.getPackageName();
            String className = componentInfo.topActivity.getClassName();
            return new AppData(packageName, className);
        } else {
            return null;
        }
    }

    public static void printActivity(Context context) {
        LOGe(TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The count comes from one call to getRunningTasks(2), and each iteration queries again.
        // At most two tasks are logged.
        int nMax = manager.getRunningTasks(2).size();
        for (int i = 0; i < nMax; ++i) {
            ComponentName name = manager.getRunningTasks(2).get(i).topActivity;
            int cnt = manager.getRunningTasks(2).get(i).numActivities;

            LOGe(TAG, name.getClassName() + " Cnt:" + cnt);
        }
    }

    /**
     * Passes null sent and delivery intents, so the caller gets no result for the send. Sending
     * needs the SEND_SMS permission.
     */
    public static void sendLMS(String szNumber, String szText) {
        SmsManager smsManager = SmsManager.getDefault();

        ArrayList<String> message = smsManager.divideMessage(szText); // 메세지가 너무 길면 나누어서 보냄
        smsManager.sendMultipartTextMessage(szNumber, null, message, null, null);
    }

    /**
     * Asks before closing the app. Yes runs finishAffinity, and No just dismisses the dialog.
     */
    public static void showExitDialog(final Activity activity) {
        String strApp = activity.getApplicationContext().getResources().getString(R.string.app_name);
        String messagestr = activity.getApplicationContext().getResources().getString(R.string.QuitAlert);
        String strOK = activity.getApplicationContext().getResources().getString(R.string.cm_yes);
        String strCancel = activity.getApplicationContext().getResources().getString(R.string.NO);

        new AlertDialog.Builder(activity)
                .setTitle(strApp)
                .setMessage(messagestr)
                .setPositiveButton(strOK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity finishes this activity and the activities below it in the
                        // task that share its affinity.
                        ActivityCompat.finishAffinity(activity);
                    }
                }).setNegativeButton(strCancel, null).show();
    }

    /**
     * Returns how far the view's left edge sits from the position that would center it
     * horizontally on the display.
     */
    public static int goCenter(Activity activity, View view) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int r = point.x;
        int w = view.getWidth();
        // For example, a 1080 px display and a 200 px view give a centered left edge of 440.
        int l = (r - w) / 2;
        // Continuing that example, a view with left 100 gives 100 - 440 = -340. A negative value
        // means the view is left of center, and a positive value means it is right of center.
        l = view.getLeft() - l;

        return l;
    }
}
