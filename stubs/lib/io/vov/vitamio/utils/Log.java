// Stand-in for Vitamio's utils.Log: logs a formatted message at error level through android.util.Log.
package io.vov.vitamio.utils;

public class Log {
    public static void e(String msg, Object... args) {
        android.util.Log.e("Vitamio", args.length == 0 ? msg : String.format(msg, args));
    }
}
