/*
 * Provides the share feature's file and intent helpers: it clears directory trees under the app's
 * external files directory, saves downloaded report bodies, and sends encrypted glucose data to
 * chosen apps. writeResponseBodyToDisk empties and removes the Elvasense folder, recreates it and
 * streams the body into a new timestamped file, so only the latest report stays there.
 * shareGlucoseData builds one send intent per matching installed app, each carrying the readings
 * that getGlucoseData serialized and encrypted, and opens a chooser over them.
 */
package com.lorvevan.elvasense.main.share.data;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.CryptLibAES;
import com.lorvevan.elvasense.com.PHCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

public class ShareUtils {
    /**
     * Tries to delete every file and subdirectory under a path, then the path itself. The argument
     * is either a full path that already starts with the external files directory or a suffix
     * appended to it. For example, base /x/files and class_name /Elvasense give
     * /x/files/Elvasense.
     */
    public static void setDirEmpty(Context context, String class_name){
        String basePath = Objects.requireNonNull(PHCommon.getExternalFilesDir(context)).getPath();
        String dirPath = class_name.startsWith(basePath) ? class_name : basePath + class_name;
        File dir= new File(dirPath);
        File[] childFileList= dir.listFiles();
        if(dir.exists()){
            for(File childFile : childFileList) {
                if(childFile.isDirectory()) {
                    // Child paths are absolute and start with the base, so the recursive call uses
                    // them as they are.
                    setDirEmpty(context,childFile.getAbsolutePath());     //하위 디렉토리 루프
                }
                else {
                    childFile.delete();    //하위 디렉토리 파일 삭제
                }
            }
            // The directory is deleted last because File.delete removes only empty directories.
            dir.delete();    //root 삭제
        }
    }

    /**
     * Formats the current time with the given pattern, using the default locale and time zone.
     */
    private static String currentDateToString(String format){
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    /**
     * Saves a response body as a new file and returns it, or returns null on any IOException. The
     * extension is appended as given after the timestamp, so passing .pdf yields a name shaped
     * like yyyy-MM-dd_HHmmss.pdf.
     */
    public static File writeResponseBodyToDisk(Context context, ResponseBody body, String extension) {
        try {
            /**
             * Android 외부 파일 디렉토리 아래 Elvasense 디렉토리가 있으면 그 디렉토리 제거
             */
            File filesDir = new File(PHCommon.getExternalFilesDir(context), "Elvasense");
            // The folder is cleared before each save, so only the newest report remains in it.
            if (filesDir.exists()){

                File[] fileList = filesDir.listFiles();
                if (filesDir.exists()){
                    if (fileList != null){
                        for(File file : fileList) {
                            if(file.isDirectory()) {
                                setDirEmpty(context, file.getAbsolutePath());     //하위 디렉토리 루프
                            }
                            else {
                                file.delete();    //하위 디렉토리 파일 삭제
                            }
                        }

                    }
                    // The folder is removed after its contents because delete fails on a non-empty
                    // directory. It is recreated just below.
                    filesDir.delete();    //root 삭제

                }
            }
            // mkdirs also creates any missing parent directories.
            if (!filesDir.isDirectory())
                filesDir.mkdirs();

            File pdfFile = new File(filesDir, currentDateToString("yyyy-MM-dd_HHmmss") + extension);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                byte[] fileReader = new byte[4096];
                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(pdfFile);

                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                // The finally block closes both streams before this value reaches the caller.
                return pdfFile;
            } catch (IOException e) {
                // A read or write failure returns null, and the partly written file stays in the
                // folder.
                return null;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Reached when closing a stream in the finally block throws.
            return null;
        }
    }

    public static void shareGlucoseData(Activity activity, List<ShareGlucoseData> shareGlcList, String userId) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/*");

        PackageManager manager = activity.getPackageManager();
        List<ResolveInfo> resInfo = manager.queryIntentActivities(shareIntent, 0);
        if (resInfo.isEmpty()) { return; }

        List<Intent> targetedShareIntents = new ArrayList<>();
        for (ResolveInfo info : resInfo) {
            String packageName = info.activityInfo.packageName;
            Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
            targetedShareIntent.setType("text/*");

            boolean isSharePackage = false;

            // The test uses contains rather than equals, so any package whose name includes either
            // string qualifies.
            if (packageName.contains("com.yesdok.mobile.app.live") || packageName.contains("com.elvasense.data")) {
                isSharePackage = true;
            }

            if (isSharePackage) {
                ComponentName componentName = new ComponentName(packageName, info.activityInfo.name);
                // The payload is rebuilt for each matching activity, so serialization and
                // encryption run once per target.
                targetedShareIntent.putExtra(Intent.EXTRA_TEXT, getGlucoseData(userId, shareGlcList));
                // Setting both the component and the package pins this intent to that exact
                // activity.
                targetedShareIntent.setComponent(componentName);
                targetedShareIntent.setPackage(packageName);
                targetedShareIntents.add(targetedShareIntent);
            }
        }
        if (targetedShareIntents.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.target_app_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // The first targeted intent becomes the chooser's main intent and the rest become initial
        // intents. With three matches, for example, one is removed here and two go into the extra.
        Intent shareChooser = Intent.createChooser(targetedShareIntents.remove(0), "Glucose Data Share");
        shareChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));

        activity.startActivity(shareChooser);
    }

    /**
     * Copies each reading into a new ShareGlucoseData and wraps the list, with the user id, in a
     * ShareGlucoseDataList. It serializes that with Gson and returns the text from
     * CryptLibAES.encrypt.
     */
    private static String getGlucoseData(String userId, List<ShareGlucoseData> list) {
        ShareGlucoseDataList entity = new ShareGlucoseDataList(userId);

        List<ShareGlucoseData> shareGlcList = new ArrayList<>();

        // Copying detaches the serialized list from the caller's reading objects.
        for (int index = 0; index < list.size(); index++) {
            ShareGlucoseData data = new ShareGlucoseData(
                    list.get(index).getResultTime(),
                    list.get(index).getValue(),
                    list.get(index).getUnit(),
                    list.get(index).getEventType()
            );
            shareGlcList.add(data);
        }
        entity.setData(shareGlcList);
        String resData = new Gson().toJson(entity);

        // Stays empty if encryption throws, so the shared text is then an empty string rather than
        // the JSON.
        String encryptedText = "";

        try {
            String secretKey = "SECRET_KEY_PLACEHOLDER";
            String initVector = "IV_PLACEHOLDER";

            encryptedText = new CryptLibAES().encrypt(resData, secretKey, initVector);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedText;
    }
}
