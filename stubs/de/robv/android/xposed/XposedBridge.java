// Stand-in for the Xposed framework API, which no registry serves.
package de.robv.android.xposed;

public class XposedBridge {
    public static void log(String text) {
        System.out.println(text);
    }
}
