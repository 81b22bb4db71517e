/*
 * Static helpers for the library: log wrappers that all pass through the three-argument LOG,
 * string and number formatting, dp and pixel conversion, bitmap decoding, scaling and rotation,
 * MediaStore lookups, keyboard control and package version queries. Device identity is cached in
 * the static fields szUUID and szPhoneNo. setUUIDNPhonNo fills both in one pass. getUUID and
 * getPhoneNo call it lazily whenever szUUID is still empty.
 */
package com.lorvevan.libsmartcom;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

class PHLib {
	/**
	 * Cached device identifier. An empty string means it is not loaded yet, and that is the test
	 * getUUID and getPhoneNo use to trigger loading.
	 */
	public static String szUUID = "";
	/**
	 * Cached line number, set together with szUUID; getPhoneNo turns an empty value into "0".
	 */
	public static String szPhoneNo = "";

	private static final String TAG = "PHLib";
	
	public static void LOGe(String szData ) {
		LOG(TAG, szData, "e");
	}
	
	public static void LOGw(String szData ) {
		LOG(TAG, szData, "e");
	}
	
	public static void LOG(String szData ) {
		LOG(TAG, szData, "d");
	}
	
	public static void LOGe(String szTag, String szData ) {
		LOG(szTag, szData, "e");
	}
	
	public static void LOGw(String szTag, String szData ) {
		LOG(szTag, szData, "e");
	}
	
	public static void LOG(String szTag, String szData ) {
		LOG(szTag, szData, "d");
	}
	
	/**
	 * Maps a one-letter level to the matching android.util.Log call. A level other than v, d, i, w
	 * or e logs nothing, and a null level throws NullPointerException.
	 */
	public static void LOG(String szTag, String szData, String szLogLevel ) {
		if(szLogLevel.equals("v"))
			Log.v(szTag, szData);
		else if(szLogLevel.equals("d"))
			Log.d(szTag, szData);
		else if(szLogLevel.equals("i"))
			Log.i(szTag, szData);
		else if(szLogLevel.equals("w"))
			Log.w(szTag, szData); 
		else if(szLogLevel.equals("e"))
			Log.e(szTag, szData); 
	}
	
	/**
	 * Turns both null and the literal text "null" into "", so callers can test length or equals
	 * without a null check.
	 */
	public static String getNullCheck(String value) {
		if(value == null)
			return "";
		if(value.equals("null"))
			return "";
		
		return value;
	}
	
	/**
	 * An interrupt ends the sleep early and is only printed, and the thread's interrupted flag is
	 * left cleared on return.
	 */
	static public void Sleep(int mSec) {
		try {
			Thread.sleep(mSec);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * szPath is resolved under the external storage root, so "app/logs" becomes "<root>/app/logs".
	 * mkdirs also creates any missing parent folders, and an existing directory is left as it is.
	 * Throws IOException when storage is not mounted or the folders cannot be created.
	 */
	static public void DirectoryCreate(String szPath) throws IOException {
		String szState = Environment.getExternalStorageState();
		if (!szState.equals(Environment.MEDIA_MOUNTED)) {
			throw new IOException("SD Card is not mounted.  It is " + szState
					+ ".");
		}
		File szDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath(), szPath);
		// make sure the directory exists
		if (!szDir.isDirectory()) {
			// create the directory
			if (!szDir.mkdirs()) {
				throw new IOException("Path to file could not be created.");
			}
		}
	}

	/**
	 * Deletes only the direct children of a directory, one level deep. File.delete does not
	 * recurse, so a child folder goes only if it is already empty. The folder itself, or a plain
	 * file at path, is removed only when isDelMe is true.
	 */
	public static void DeleteFolderFile(String path, Boolean isDelMe) {
		File file = new File(path);

		if (file.isDirectory()) {
			String[] children = file.list();
			int length = children.length;

			for (int i = 0; i < length; i++) {
				File targetFile = new File(file.toString() + "/" + children[i]);
				targetFile.delete();
			}

		}
		if (file.exists() && isDelMe) {
			file.delete();
		}
	}

	/**
	 * Avoids repeating the brand when the model already starts with it. MANUFACTURER "Maker" with
	 * MODEL "Maker X1" gives "Maker X1", and with MODEL "X1" gives "Maker X1".
	 */
	public static String getDeviceName() {
		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return model;
		} else {
			return manufacturer + " " + model;
		}
	}

	/**
	 * Null or "null" gives "0". Commas are stripped first, so "12,34" becomes "1234" and then
	 * "1,234". Text that is not all digits, such as "-5" or "1.5", comes back with its commas
	 * removed but not grouped. A digit string beyond the long range makes Long.parseLong throw
	 * NumberFormatException.
	 */
	public static String AddCommaDeli(String value) {
		String szData = "0";
		if (value == null)
			return szData;
		if (value.equals("null"))
			return szData;

		value = value.replaceAll(",", "");
		if (!isNumeric(value))
			return value;

		szData = AddCommaDeli(Long.parseLong(value));

		return szData;
	}

	public static String AddCommaDeli(long value) {
		String szData;
		// Groups by thousands using the default locale's separator, so 1234567 gives "1,234,567"
		// in an English locale.
		DecimalFormat df = new DecimalFormat("###,###");
		szData = df.format(value);

		return szData;
	}

	public static String makeDateString(String szDate) {
		return makeDateString(szDate, "-");
	}

	/**
	 * Inserts szDeli only into 6- or 8-character input, split 4+2 or 4+2+2. With "-", "12345678"
	 * becomes "1234-56-78" and "123456" becomes "1234-56". Any other length, and null, is returned
	 * unchanged.
	 */
	public static String makeDateString(String szDate, String szDeli) {
		if (szDate == null)
			return szDate;

		if (szDate.length() == 6) {
			szDate = szDate.substring(0, 4) + szDeli + szDate.substring(4, 6);
		} else if (szDate.length() == 8) {
			szDate = szDate.substring(0, 4) + szDeli + szDate.substring(4, 6)
					+ szDeli + szDate.substring(6, 8);
		}

		return szDate;
	}

	// Convert pixel to dip
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi/160 is the number of pixels per dp. At 320 dpi the factor is 2, so 100 px
		// gives 50 dp. Float division keeps factors below 1 for densities under 160.
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	// Convert dip to pixel
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Applies the convertPixelsToDp factor in the other direction: at 320 dpi, 50 dp gives 100
		// px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	// Transforms dp units in the integer pixel unit.
	public static int dpToPixel(int dp, Context cText) {
		// intValue truncates instead of rounding: 3 dp at density 1.5 is 4.5 px, which becomes 4.
		int pixel = Float
				.valueOf(
						TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
								dp, cText.getResources().getDisplayMetrics()))
				.intValue();
		return pixel;
	}

	/**
	 * Null, "null" and blank input all parse as 0. Any other text goes untrimmed to
	 * Integer.parseInt, which throws NumberFormatException on text that is not an integer.
	 */
	public static int convertToInt(String szData) {
		int nData = 0;
		String altValue = "0";
		szData = PHLib.getNullCheck(szData);
		if (szData.trim().length() == 0)
			szData = altValue;
		nData = Integer.parseInt(szData);
		return nData;
	}

	/**
	 * Follows the same rules as convertToInt but uses Double.parseDouble, so "1.5" is accepted.
	 */
	public static double convertToDouble(String szData) {
		double dData = 0;
		String altValue = "0";
		szData = PHLib.getNullCheck(szData);
		if (szData.trim().length() == 0)
			szData = altValue;
		dData = Double.parseDouble(szData);
		return dData;
	}

	/**
	 * True only for a non-empty string made entirely of Character.isDigit characters. Signs,
	 * decimal points and spaces all give false.
	 */
	public static boolean isNumeric(String str) {
		if (str == null || str.length() == 0)
			return false;

		char[] chars = str.toCharArray();

		for (int x = 0; x < chars.length; x++) {
			char c = chars[x];

			// if the character is a number then just continue
			if (Character.isDigit(c))
				continue;

			return false; // rid of this if you want to allow symbols in
							// your string
		}

		return true;
	}

	/**
	 * The height argument comes before the width. Each axis is scaled on its own, so the aspect
	 * ratio changes unless the targets keep it: 200x100 resized to width 100 and height 100 scales
	 * x by 0.5 and y by 1.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);

		return resizedBitmap;
	}

	/**
	 * Longest side, in pixels, that decodeFile aims to keep a decoded image close to.
	 */
	static int IMAGE_MAX_SIZE = 1024;

	/**
	 * Decodes in two passes. The first pass reads only the bounds, and the second decodes with a
	 * power-of-two inSampleSize. Returns null on any IOException.
	 */
	public static Bitmap decodeFile(File imagefile) {
		Bitmap retbitmap = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream streamIn = new FileInputStream(imagefile);
			BitmapFactory.decodeStream(streamIn, null, o);
			streamIn.close();

			int scale = 1;
			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
				// Picks the power of two nearest, on a log scale, to maxSide/IMAGE_MAX_SIZE. A
				// 3000 px side gives log(1024/3000)/log(0.5) ≈ 1.55, rounded to 2, so scale is 4
				// and the result is about 750 px. A 4096 px side gives exactly 2, scale 4, and
				// 1024 px.
				scale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			streamIn = new FileInputStream(imagefile);
			retbitmap = BitmapFactory.decodeStream(streamIn, null, o2);
			streamIn.close();

		} catch (IOException e) {
		}
		return retbitmap;
	}

	// 【IMEI】
	public static String getIMEI(Context context) {
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String szImei = mTelephonyMgr.getDeviceId();
		return PHLib.getNullCheck(szImei);
	}

	// 【MAC Address】
	public static String getMACAddress(Context context) {
		WifiManager wifiMan = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		String szWLanMAC = wifiInf.getMacAddress();
		LOG(TAG, "getMACAddress:" + szWLanMAC);

		return szWLanMAC;
	}

	// 【UUID】
	public static void setUUIDNPhonNo(Context context) {
		final String ANDROID_ID_BUG  = "9774d56d682e549c";

		final String androidID = Secure.getString(context.getContentResolver(),
				Secure.ANDROID_ID);

		TelephonyManager telephonyManager;
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String szImei = PHLib.getNullCheck(telephonyManager.getDeviceId());
		String szPhoneNo = PHLib.getNullCheck(telephonyManager
				.getLine1Number());
		if(!szPhoneNo.matches(""))
			szPhoneNo = szPhoneNo.replace("+82", "0");
		
		PHLib.szPhoneNo = szPhoneNo;
		
		// In this branch the IMEI is taken even when it is empty, and the check at the end then
		// falls back to the Android ID.
		if (PHLib.getNullCheck(androidID).matches(ANDROID_ID_BUG)) {
			PHLib.szUUID = szImei;
		} else if (PHLib.getNullCheck(szImei).matches("")) {
			PHLib.szUUID = androidID;
		} else {
			PHLib.szUUID = szImei;
		}
		
		if(PHLib.szUUID.equals(""))
			PHLib.szUUID = androidID;
	}

	/**
	 * Loads identity on the first call, and again on any later call while szUUID is still empty.
	 */
	public static String getUUID(Context context) {
		if (szUUID.equals("")) {
			setUUIDNPhonNo(context);
		}

		return szUUID;
	}

	/**
	 * Uses the szUUID emptiness test to decide whether to load, so the phone number is filled as
	 * part of the same load. An empty number is stored back as "0".
	 */
	public static String getPhoneNo(Context context) {
		if (szUUID.equals("")) {
			setUUIDNPhonNo(context);
		}

		if (szPhoneNo.length() == 0)
			szPhoneNo = "0";

		return szPhoneNo;
	}

	/**
	 * Does nothing when no view in the activity has focus, because hiding needs that view's window
	 * token.
	 */
	public static void HideKeyboardInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			HideKeyboardInput(view, activity);
		}
	}

	public static void HideKeyboardInput(View view, Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With HIDE_NOT_ALWAYS, a keyboard that was opened with SHOW_FORCED stays up.
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void ShowKeyboardInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		View view = activity.getCurrentFocus();
		if (view != null) {
			// SHOW_FORCED keeps the keyboard up until it is hidden explicitly. Without a focused
			// view, nothing is shown.
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * Returns a rect at the origin sized to the view's current width and height, which are 0
	 * before layout. A null view gives an all-zero rect.
	 */
	public static Rect getViewRect(View view) {
		Rect rect = new Rect(0, 0, 0, 0);

		if (view == null)
			return rect;

		rect.right = view.getWidth();
		rect.bottom = view.getHeight();

		return rect;
	}

	/**
	 * Encodes the text's characters as EUC-KR bytes and then reads those bytes as UTF-8. Empty
	 * input returns "", null input throws, and an unsupported charset gives null.
	 */
	public static String EUCKRToUTF8(String base) {
		String ret = null;

		if (base.equals(""))
			return "";

		try {
			byte[] strByte = base.getBytes("euc-kr");
			ret = new String(strByte, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}

		return ret;
	}

	/**
	 * Returns 0 when the package lookup throws.
	 */
	public static int getApplicationVersionCode(Context context) {
		int versionCode = 0;
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (Exception e) {

		}
		return versionCode;
	}

	/**
	 * Returns "" when the lookup throws. A package with no version name can still give null.
	 */
	public static String getApplicationVersionName(Context context) {
		String versionName = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {

		}
		return versionName;
	}

	/**
	 * Collects the file path column of every external image row, in the order the provider returns
	 * them. The bucket name is requested and its column is looked up, but its value is never read.
	 */
	public static ArrayList<String> getGalleryImagesPathAll(Activity activity) {
		ArrayList<String> imagePaths = new ArrayList<String>();
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, };

		// Stores all the images from the gallery in Cursor
		Cursor cursor = activity.getContentResolver().query(uri, projection,
				null, null, null);

		int column_index_data = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

		while (cursor.moveToNext()) {
			imagePaths.add(cursor.getString(column_index_data));
		}
		cursor.close();

		return imagePaths;
	}

	/**
	 * Finds the image row whose DATA column equals path and returns its MINI_KIND thumbnail.
	 * Returns null when the query gives no cursor or no row matches. The cursor is closed on both
	 * paths.
	 */
	public static Bitmap getGalleryThumbnail(ContentResolver cr, String path) {
		Cursor ca = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.MediaColumns._ID },
				MediaStore.MediaColumns.DATA + "=?", new String[] { path },
				null);
		if (ca != null && ca.moveToFirst()) {
			int id = ca.getInt(ca
					.getColumnIndex(MediaStore.MediaColumns._ID));
			ca.close();
			return MediaStore.Images.Thumbnails.getThumbnail(cr, id,
					MediaStore.Images.Thumbnails.MINI_KIND, null);
		}
		if (ca != null)
			ca.close();
		return null;
	}

	/**
	 * Reads the DATA column from the first row for uri, so the query must return a cursor with at
	 * least one row.
	 */
	public static String getGalleryBitmapPath(Uri uri, Context context) {
		String filePath = "";

		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri,
				filePathColumn, null, null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		filePath = cursor.getString(columnIndex);
		cursor.close();

		return filePath;
	}

	/**
	 * Computes a size whose longer side fits within REQ_DIMEN, keeping the aspect ratio and never
	 * enlarging. For example, 2000x1000 with REQ_DIMEN 1000 gives a rate of 2 and a size of
	 * 1000x500. isGallery chooses whether the path comes from MediaStore or straight from
	 * uri.getPath(). The full bitmap is decoded only to read its size.
	 */
	public static Rect getResizeDimen(Uri uri, int REQ_DIMEN,
			Boolean isGallery, Context context) {
		// Right and bottom are always overwritten below, so only left and top keep these values.
		Rect rect = new Rect(0, 0, 640, 480);
		double dRate = 1;
		String szPath = "";

		if (isGallery) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(uri,
					filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			szPath = cursor.getString(columnIndex);
			cursor.close();
		} else {
			szPath = uri.getPath();
		}
		Bitmap bitmap = BitmapFactory.decodeFile(szPath);

		if (bitmap.getWidth() > bitmap.getHeight()) {
			if (bitmap.getWidth() > REQ_DIMEN)
				dRate = (double) bitmap.getWidth() / REQ_DIMEN;
		} else {
			if (bitmap.getHeight() > REQ_DIMEN)
				dRate = (double) bitmap.getHeight() / REQ_DIMEN;
		}

		rect.right = (int) ((double) bitmap.getWidth() / dRate);
		rect.bottom = (int) ((double) bitmap.getHeight() / dRate);

		return rect;
	}

	/**
	 * Code and label pair; both default to "".
	 */
	public static class OptionItem {
		public String Code = "";
		public String CodeName = "";

		public OptionItem() {
		};

		public OptionItem(String code, String codeName) {
			this.Code = code;
			this.CodeName = codeName;
		}
	}

	/**
	 * Looks up the platform dimen status_bar_height by name and returns 0 when it is not found.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;

		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}

		return result;
	}

	/**
	 * Filtering is on, and createBitmap sizes the result to the rotated bounds, so a 90 degree
	 * turn swaps width and height.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * Logs each permission group with its label, then each permission in that group, at error
	 * level under the tag "perm". When one group's lookup throws, it is printed and the loop moves
	 * on to the next group.
	 */
	public static void printAndroidPermission(Context context) {
		PackageManager pm = context.getPackageManager();

		List<PermissionGroupInfo> groups = pm.getAllPermissionGroups(0);
		for (PermissionGroupInfo group: groups) {
		    CharSequence lab = group.loadLabel(pm);
		    Log.e("perm", group.name + ": " + lab.toString());
		    List<PermissionInfo> perms;
			try {
				perms = pm.queryPermissionsByGroup(group.name, 0);
			    for (PermissionInfo perm: perms) {
			        lab = perm.loadLabel(pm);
			        Log.e("perm", "   " + perm.name + ": " + lab.toString());
			    }			    			
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Copies the first nDataLen chars. An nDataLen larger than the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String buildString(char[] szData, int nDataLen) {
		String szRet = "";
		StringBuffer sBf = new StringBuffer();
		for (int i = 0; i < nDataLen; ++i) {
			sBf.append(szData[i]);
		}

		szRet = sBf.toString();
		return szRet;
	}
}
