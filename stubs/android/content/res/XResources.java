// Stand-in for the Xposed framework API, which no registry serves.
package android.content.res;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import de.robv.android.xposed.callbacks.XC_LayoutInflated;

public class XResources {
    private final Map<Integer, XC_LayoutInflated> layoutHooks = new HashMap<>();
    private final Map<Integer, Object> replacements = new HashMap<>();

    public interface DrawableLoader {
        Drawable newDrawable(XResources res, int id) throws Throwable;
    }

    // Stands for the hooked app's resource table: one id for each resource name.
    public int getIdentifier(String name, String type, String pkg) {
        return (pkg + ":" + type + "/" + name).hashCode();
    }

    public void hookLayout(String pkg, String type, String name, XC_LayoutInflated callback) {
        layoutHooks.put(getIdentifier(name, type, pkg), callback);
    }

    public void setReplacement(String pkg, String type, String name, Object replacement) {
        replacements.put(getIdentifier(name, type, pkg), replacement);
    }

    public void layoutInflated(int id, View view) throws Throwable {
        XC_LayoutInflated callback = layoutHooks.get(id);
        if (callback != null) {
            XC_LayoutInflated.LayoutInflatedParam liparam = new XC_LayoutInflated.LayoutInflatedParam();
            liparam.view = view;
            liparam.res = this;
            callback.handleLayoutInflated(liparam);
        }
    }

    public Drawable getDrawable(int id) throws Throwable {
        Object replacement = replacements.get(id);
        // Without a DrawableLoader replacement this stub gives null, unlike Xposed, which returns
        // the app's own drawable.
        return replacement instanceof DrawableLoader ? ((DrawableLoader) replacement).newDrawable(this, id) : null;
    }
}
