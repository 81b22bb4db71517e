/*
 * Static helpers shared across the library: level-based logging, null-tolerant string and number
 * conversion, date and thousands-separator formatting, dp/pixel conversion, bitmap decoding,
 * scaling and rotation, keyboard control, device, package and status-bar queries, and hex dumps of
 * byte buffers. The string helpers build on each other: getNullCheck feeds convertToInt and
 * convertToDouble, and AddCommaDeli strips commas and checks isNumeric before formatting. Every
 * LOG and LOGe overload and printData ends in LOG(Tag, Msg, Type). Public static fields hold the
 * column and table names used in SmartDbHelper's CREATE TABLE statements, plus phone number and
 * device id strings that any caller may overwrite.
 */
package com.lorvevan.libsmartcare.com;

import android.app.Activity;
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
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class PHLib
{
	/**
	 * DB 컬럼명
	 * */
	public final static String HR_VALUE	= "hr_value"; 
	/**
	 * These names must stay equal to the column names in SmartDbHelper's CREATE TABLE strings,
	 * since queries built from them address those columns.
	 */
	public final static String SPO2_VALUE = "spo2_value";
	public final static String BP_SYS_VALUE = "bp_sys_value";
	public final static String BP_DIA_VALUE = "bp_dia_value";
	public final static String MEASURED_DT = "measure_dt";
	public final static String SEQ = "seq";
	
	/**
	 * Table names match the hr, spo2 and bp tables created by SmartDbHelper.
	 */
	public final static String HR_TABLE = "hr";
	public final static String SPO2_TABLE = "spo2";
	public final static String BP_TABLE = "bp";

	public final static int TYPE_CARBOHYDRATE = 0; // 탄수화물
	public final static int TYPE_PROTEIN = 1; // 단백질
	public final static int TYPE_FAT = 2; // 지방
	
	private static final String TAG = "PHLib";

	/**
	 * Not final, so changing it affects every later decodeFile call; decodeFile copies it into a
	 * local at the start of each call.
	 */
	static int IMAGE_MAX_SIZE = 1024;

	/** PhoneNumber */
	public static String szPhoneNo = "";

	/** DeviceID */
	public static String szUUID = "";

	/**
	 * Simple code/label pair; the no-arg constructor gives two empty strings rather than nulls.
	 */
	public static class OptionItem
	{
		public String Code;
		public String CodeName;

		public OptionItem(String Code, String CodeName)
		{
			this.Code = Code;
			this.CodeName = CodeName;
		}

		public OptionItem()
		{
			this.Code = "";
			this.CodeName = "";
		}
	}

	/**
	 * @brief Error Log 출력
	 */
	public static void LOGe(String Msg)
	{
		LOG(TAG, Msg, "e");
	}

	/**
	 * @brief Warning Log 출력
	 */
	public static void LOG(String Msg)
	{
		LOG(TAG, Msg, "w");
	}

	/**
	 * @brief Error Log 출력
	 */
	public static void LOGe(String Tag, String Msg)
	{
		LOG(Tag, Msg, "e");
	}

	/**
	 * @brief Warning Log 출력
	 */
	public static void LOG(String Tag, String Msg)
	{
		LOG(Tag, Msg, "w");
	}

	/**
	 * @brief 레벨(v, d, i, w, e)에 따라 Log 출력
	 */
	public static void LOG(String Tag, String Msg, String Type)
	{
		// Only the five letters v, d, i, w and e are matched; any other Type string logs nothing.
		if (Type.equals("v"))
		{
			Log.v(Tag, Msg);
		}
		else if (Type.equals("d"))
		{
			Log.d(Tag, Msg);
		}
		else if (Type.equals("i"))
		{
			Log.i(Tag, Msg);
		}
		else if (Type.equals("w"))
		{
			Log.w(Tag, Msg);
		}
		else if (Type.equals("e"))
		{
			Log.e(Tag, Msg);
		}
	}

	/**
	 * @brief ms값만큼 쉬기
	 */
	public static void Sleep(int ms)
	{
		try
		{
			// An interrupt ends the sleep early; the exception is printed and the method returns
			// normally.
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @brief Null이면 ""값 리턴
	 * @return Null체크값
	 */
	public static String getNullCheck(String value)
	{
		if (value == null)
		{
			return "";
		}
		else if (value.equals("null"))
		{
			return "";
		}
		else
		{
			return value;
		}
	}
	/**
	 * @brief Null이거나 빈 문자열인지 확인
	 * @return Null 또는 빈 문자열이면 true
	 */
	public static boolean isNull(String value)
	{
		// Whitespace-only text such as " " is not counted as empty here.
		return value == null || TextUtils.isEmpty(value);
	}

	/**
	 * @brief 폴더에 있는 파일 삭제
	 */
	public static void DeleteFolderFile(String strFolder, Boolean bRoot)
	{
		File folder = new File(strFolder);
		if (folder.isDirectory())
		{
			String[] children = folder.list();
			// Children are deleted before the folder itself because File.delete fails on a
			// directory that still has entries; only direct children are removed.
			for (int i = 0; i < children.length; i++)
			{
				new File(folder.toString() + "/" + children[i]).delete();
			}
		}
		if (folder.exists())
		{
			// With bRoot false the emptied folder is kept.
			if (bRoot == true)
			{
				folder.delete();
			}
		}
	}

	public static String getDeviceName()
	{
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Avoids repeating the maker when the model string already starts with it, e.g. maker "M"
		// and model "M 7" give "M 7", while model "7" gives "M 7".
		if (model.startsWith(manufacturer))
		{
			return model;
		}
		else
		{
			return manufacturer + " " + model;
		}
	}

	/**
	 * @brief 천자리 단위 ',' 붙이기(null체크포함)
	 */
	public static String AddCommaDeli(String value)
	{
		if (value == null)
		{
			return "0";
		}
		else if (value.equals("null"))
		{
			return "0";
		}
		else
		{
			// Example: "1,234567" becomes "1234567", then formats to "1,234,567"; text that is not
			// all digits, such as "-5" or "", is returned with its commas removed.
			value = value.replaceAll(",", "");
			if (isNumeric(value) == true)
			{
				// A digit string beyond long range makes Long.parseLong throw
				// NumberFormatException.
				return AddCommaDeli(Long.parseLong(value));
			}
			else
			{
				return value;
			}
		}
	}

	/**
	 * @brief 천자리 단위 ',' 붙이기
	 */
	public static String AddCommaDeli(long value)
	{
		// Negative values keep their sign, e.g. -1234 gives "-1,234".
		DecimalFormat df = new DecimalFormat("###,###");
		return df.format(value);
	}

	/**
	 * @brief yyyyMM 또는 yyyyMMdd 문자열을 '-' 구분자로 나누기
	 */
	public static String makeDateString(String date)
	{
		return makeDateString(date, "-");
	}

	/**
	 * @brief yyyyMM 또는 yyyyMMdd 문자열을 구분자로 나누기
	 */
	public static String makeDateString(String date, String Delimeter)
	{
		if (date == null)
		{
			return date;
		}
		else
		{
			// Example: "123456" gives "1234-56" and "12345678" gives "1234-56-78"; any other
			// length is returned unchanged.
			if (date.length() == 6)
			{
				date = date.substring(0, 4) + Delimeter + date.substring(4, 6);
			}
			else if (date.length() == 8)
			{
				date = date.substring(0, 4) + Delimeter + date.substring(4, 6)
						+ Delimeter + date.substring(6, 8);
			}
		}
		return date;
	}

	/**
	 * @brief 픽셀을 dp값으로
	 */
	public static float convertPixelsToDp(float px, Context context)
	{
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi / 160 is the scale factor, e.g. at 480 dpi the factor is 3, so 300 px gives
		// 100 dp.
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}
	
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * @brief 디피를 픽셀값으로 변경
	 */
	public static int dpToPixel(int dp, Context context)
	{
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// intValue truncates, e.g. density 2.625 and 10 dp give 26.25, returned as 26.
		int px = Float.valueOf(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)).intValue();
		return px;
	}

	/**
	 * @brief String을 int로 변환하기(null, 공백이면 0)
	 * @return int값
	 */
	public static int convertToInt(String val) {
		val = getNullCheck(val);
		if (val.trim().length() == 0) {
			return 0;
		}
		// Non-numeric text that is not null, "null" or blank makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(val);
	}

	/**
	 * @brief String을 double로 변환하기(null, 공백이면 0)
	 * @return double값
	 */
	public static double convertToDouble(String val) {
		val = getNullCheck(val);
		if (val.trim().length() == 0) {
			return 0;
		}

		return Double.parseDouble(val);
	}

	/**
	 * @brief 숫자인지 판별(ex:23000 > true, $23 -> false)
	 * @return boolean
	 */
	public static boolean isNumeric(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		char[] chars = str.toCharArray();
		// Only Character.isDigit counts, so signs, decimal points and spaces all give false.
		for (char c : chars) {
			if (!Character.isDigit(c))
				return false;
		}
		return true;
	}

	/**
	 * @brief 비트맵을 지정한 크기로 바꾸기
	 * @return Bitmap
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth)
	{
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);
		// RECREATE THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		return resizedBitmap;
	}

	/**
	 * @brief 파일을 비트맵으로 디코딩(사이즈 줄여서 가져오기)
	 * @return 실패시 null
	 */
	public static Bitmap decodeFile(File f)
	{
		Bitmap b = null;
		int IMAGE_MAX_SIZE = PHLib.IMAGE_MAX_SIZE;
		try
		{
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the image dimensions without allocating pixels, so the
			// sample size can be chosen before the real decode.
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE)
			{
				// Picks the power of two nearest to the shrink ratio, e.g. a 3000 px longest side
				// gives 1024/3000 = 0.341, log(0.341)/log(0.5) = 1.55, rounded to 2, so scale 4
				// and a 750 px result.
				scale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));
			}
			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// The stream is reopened because the bounds pass has already consumed and closed the
			// first one.
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
		}
		catch (IOException e)
		{

		}
		// Returns null when an IOException occurs or when the image cannot be decoded.
		return b;
	}

	/**
	 * @brief mac주소 구하기(와이파이...)
	 */
	public static String getMACAddress(Context context)
	{
		String mac_address = "";
		try
		{
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces)
			{
				// Only the interface named wlan0 is read; without one, or on any exception, the
				// result is "".
				if (intf.getName().equalsIgnoreCase("wlan0"))
				{
					byte[] mac = intf.getHardwareAddress();
					if (mac == null)
					{
						return "";
					}
					StringBuilder buf = new StringBuilder();
					for (byte aMac : mac)
					{
						// Integer.toHexString gives no leading zero, so a byte of 0x0A is written
						// as "a".
						buf.append(Integer.toHexString(aMac & 0xFF) + ":");
					}
					if (buf.length() > 0)
					{
						// Removes the trailing colon left by the loop.
						buf.deleteCharAt(buf.length() - 1);
					}
					return buf.toString();
				}
			}
		}
		catch (Exception ignored)
		{
		}
		return mac_address;
	}

	/**
	 * @brief InputMethod 창 없애기
	 */
	public static void HideKeyboardInput(Activity oActivity)
	{
		View view = oActivity.getCurrentFocus();
		if (view != null)
		{
			HideKeyboardInput(view, oActivity);
		}
	}

	/**
	 * @brief InputMethod 창 없애기
	 */
	public static void HideKeyboardInput(View oView, Activity oActivity)
	{
		InputMethodManager imm = (InputMethodManager) oActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS asks the input method to hide the keyboard unless it was shown with
		// SHOW_FORCED.
		imm.hideSoftInputFromWindow(oView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * @brief InputMethod 창 보이게
	 */
	public static void ShowKeyboardInput(Activity oActivity)
	{
		InputMethodManager manager = (InputMethodManager) oActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = oActivity.getCurrentFocus();
		if (view != null)
		{
			// SHOW_FORCED keeps the keyboard open until it is closed explicitly.
			manager.showSoftInput(view,
					InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * @brief 뷰의 Rect를 구한다
	 * @return View의 Rect
	 */
	public static Rect getViewRect(View oView)
	{
		// Gives a zero-sized rect for a null view; a view that has not been laid out also reports
		// width and height 0.
		Rect mRect = new Rect(0, 0, 0, 0);
		if (oView != null)
		{
			mRect.right = oView.getWidth();
			mRect.bottom = oView.getHeight();
		}
		return mRect;
	}

	/**
	 * @brief EUC-KR 바이트를 UTF-8 문자열로 다시 읽기
	 * @return 인코딩 미지원시 null
	 */
	public static String EUCKRToUTF8(String szEUCKR)
	{
		if (szEUCKR.equals(""))
		{
			return "";
		}
		else
		{
			String szUTF8 = null;
			byte[] temp = null;
			try
			{
				// The text is encoded to EUC-KR bytes, and those same bytes are then decoded as
				// UTF-8; the result is null only when either charset is unsupported.
				temp = szEUCKR.getBytes("euc-kr");
				szUTF8 = new String(temp, "utf-8");
			}
			catch (UnsupportedEncodingException e)
			{
			}
			return szUTF8;
		}
	}

	/**
	 * @brief 어플리케이션의 버전을 code형태로 가져오기
	 * @return 실패시 0
	 */
	public static int getApplicationVersionCode(Context context)
	{
		PackageManager pm = context.getPackageManager();
		String sPackageName = context.getPackageName();
		try
		{
			PackageInfo packageInfo = pm.getPackageInfo(sPackageName, 0);
			// Any failure, including a missing package, is reported as 0 rather than thrown.
			return packageInfo.versionCode;
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * @brief 어플리케이션의 버전을 name형태로 가져오기
	 * @return 실패시 ""
	 */
	public static String getApplicationVersionName(Context context)
	{
		PackageManager pm = context.getPackageManager();
		String sPackageName = context.getPackageName();
		try
		{
			PackageInfo packageInfo = pm.getPackageInfo(sPackageName, 0);
			return packageInfo.versionName;
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/**
	 * @brief 겔러리에서 Bitmap이나 파일을 가져올때 절대 경로 알아내기
	 * @param uri 선택된 겔러리 파일 Uri
	 * @return absolute path
	 */
	public static String getGalleryBitmapPath(Uri uri, Context context)
	{
		String[] projection =
		{ MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection,
				null, null, null);
		// A null query result or an empty row leaves the path as "".
		String imageFilePath = "";
		if (cursor == null)
		{
			return imageFilePath;
		}
		try
		{
			// A null cursor or an empty result leaves the path as "", and the finally block closes
			// the cursor on every path that opened it.
			if (cursor.moveToFirst())
			{
				// 키값으로 column index 받기(ex: 20)
				int column_index = cursor.getColumnIndex(projection[0]);

				// 해당 column index를 이용해서 String으로 받기(ex: /mnt/sdcard/some.jpg)
				imageFilePath = cursor.getString(column_index);
			}
		}
		finally
		{
			cursor.close();
		}
		return imageFilePath;
	}

	/**
	 * 사진 선택한 후 사진의 리사이즈 사이즈 크기 가져오기
	 * 
	 * @return dimension
	 */
	public static Rect getResizeDimen(Uri uri, int maxSize, Boolean gallery,
			Context context)
	{
		// These defaults are returned only when the image cannot be decoded; otherwise right and
		// bottom are set from the decoded bitmap.
		Rect rect = new Rect(0, 0, 640, 480); // 최소 기본 width,height값

		String imageFilePath = "";
		if (gallery == true)
		{
			imageFilePath = getGalleryBitmapPath(uri, context);
		}
		else
		{
			imageFilePath = uri.getPath();
		}
		// decodeFile loads the full-size bitmap here only to read its width and height.
		Bitmap imageBitmap = BitmapFactory.decodeFile(imageFilePath);
		if (imageBitmap == null)
		{
			return rect;
		}

		int w = imageBitmap.getWidth();
		int h = imageBitmap.getHeight();
		double scale = 1.0f;

		// The longer side is scaled down to maxSize and the other side by the same ratio; a square
		// image takes the else branch. Example: 4000x3000 with maxSize 1024 gives scale 3.90625
		// and a 1024x768 rect.
		if (w > h)
		{ // 가로로 찍은 사진일때...
			if (w > maxSize)
				scale = (double) w / maxSize;
		}
		else
		{ // 세로로 찍은 사진일때...
			if (h > maxSize)
				scale = (double) h / maxSize;
		}

		rect.right = (int) (imageBitmap.getWidth() / scale);
		rect.bottom = (int) (imageBitmap.getHeight() / scale);
		return rect;
	}

	/**
	 * 상태바 높이를 구하는 메소드
	 * 
	 * @return 상태바 높이(px), 없으면 0
	 */
	public static int getStatusBarHeight(Context oContext)
	{
		int result = 0;
		// Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, so
		// the method then returns 0.
		int resourceId = oContext.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			result = oContext.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * @brief 비트맵 회전
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, float degrees)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Filtering is enabled here, unlike getResizedBitmap; a 90 degree rotation swaps the
		// output width and height.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * 권한체크용. 권한 그룹과 권한 목록을 로그로 출력
	 */
	public static void printAndroidPermission(Context context)
	{
		PackageManager pkgManager = context.getPackageManager();
		// Writes each group, then its indented permissions, at error level under tag "perm"; a
		// failure for one group is printed and the loop moves on to the next.
		for (PermissionGroupInfo pgi : pkgManager.getAllPermissionGroups(0))
		{

			CharSequence gseq = pgi.loadLabel(pkgManager);
			Log.e("perm", pgi.name + ": " + gseq.toString());

			try
			{
				List<PermissionInfo> pis = pkgManager
						.queryPermissionsByGroup(pgi.name, 0);
				for (PermissionInfo pi : pis)
				{
					CharSequence seq = pi.loadLabel(pkgManager);

					Log.e("perm", "   " + pi.name + ": " + seq.toString());
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public static String buildString(final char[] cStr, final int size) {
		StringBuffer sb = new StringBuffer();
		// Copies only the first size chars; size larger than the array throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < size; i++)
			sb.append(cStr[i]);
		return sb.toString();
	}
	
	public static void hackHardwareMenuButton(Activity oActivity) {
		try {
			ViewConfiguration config = ViewConfiguration.get(oActivity);
			// Sets ViewConfiguration's private sHasPermanentMenuKey to false through reflection,
			// so the framework reports no hardware menu key; any reflection failure is silently
			// ignored.
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
		}
	}
	
	public static void killApp(Activity oActivity)
	{
	    oActivity.finish();
	    
	    // System.exit ends the whole process, so finish() only gets the chance to start; nothing
	    // after exit runs.
	    System.runFinalization();
	    System.exit(0);
	}

	public static void printData(String szTag, final byte[] arry, final int nBufSize, String szLevel) {
		StringBuffer sbA = new StringBuffer();
		StringBuffer sbB = new StringBuffer();
		
		// Builds two parallel lines for the first nBufSize bytes: signed decimal values (0xFF
		// prints -1) and unpadded hex (5 prints 0x5).
		for (int i=0; i<nBufSize; i++) {
			String szA = Integer.toHexString(arry[i] & 0xFF);
			sbA.append(" 0x" + szA);
			String szB = Integer.toString(arry[i]);
			sbB.append(" " + szB);
		}
		
		// szTag only prefixes the decimal line; the log tag itself is always TAG. Level "e" goes
		// through LOGe, other letters through LOG, where an unknown letter logs nothing.
		if (szLevel.equals("e") == true) {
			LOGe(TAG, szTag + sbB.toString());
			LOGe(TAG, sbA.toString());
		} else {
			LOG(TAG, szTag + sbB.toString(), szLevel);
			LOG(TAG, sbA.toString(), szLevel);
		}
		
	}
	
	public static void printData(String szTag, final byte[] arry, final int nBufSize) {
		// Defaults to debug level.
		printData(szTag, arry, nBufSize, "d");
	}
};
