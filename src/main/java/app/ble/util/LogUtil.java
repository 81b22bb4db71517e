/*
 * Maps a one-letter level code to the matching android.util.Log call. Any other code logs nothing,
 * and a null code throws NullPointerException.
 */
package app.ble.util;

import android.util.Log;

public class LogUtil {
    // 打印log日志 tag:标签, msg:内容, type:日志类型
    public static void log(String tag, String msg, String type) {
        // VERBOSE，最不重要的，DEBUG，INFO，WARN，ERROR，最重要的
        if (type.equals("v")) Log.v(tag, msg);
        else if (type.equals("d")) Log.d(tag, msg);
        else if (type.equals("i")) Log.i(tag, msg);
        else if (type.equals("w")) Log.w(tag, msg);
        else if (type.equals("e")) Log.e(tag, msg);
    }
}
