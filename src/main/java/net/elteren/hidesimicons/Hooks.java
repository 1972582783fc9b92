/*
 * Reshapes the dual-SIM signal area of the Android system UI when Xposed loads that package's
 * resources. handleInitPackageResources picks one path by the exact API level. On KitKat it hides
 * the first child of two SIM combo layouts. On Lollipop and Marshmallow it zeroes the end margin
 * of the wifi combo. Each change runs in a callback when the named layout is inflated, after which
 * four SIM drawables, whose names depend on the level, are swapped for transparent ones; any other
 * level only logs a message.
 */
package net.elteren.hidesimicons;

import android.content.res.XResources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import de.robv.android.xposed.IXposedHookInitPackageResources;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_InitPackageResources;
import de.robv.android.xposed.callbacks.XC_LayoutInflated;

public class Hooks implements IXposedHookInitPackageResources {
    public void handleInitPackageResources(XC_InitPackageResources.InitPackageResourcesParam resparam) throws Throwable {

        // Resource hooks are called for every package, and only the system UI's resources are
        // changed here.
        if (!resparam.packageName.equals("com.android.systemui"))
            return;

        // These default names are used on KitKat and Lollipop; the Marshmallow branch replaces the
        // whole array before the loop reads it.
        String[] removeIcons = {
                "stat_sys_sim1_indicator",
                "stat_sys_sim2_indicator",
                "stat_sys_sim1_deactive",
                "stat_sys_sim2_deactive",
        };
        int currentSDK = VERSION.SDK_INT;
        // Levels are matched exactly, so a release between or beyond these falls to the final
        // branch rather than the nearest match.
        if (currentSDK == VERSION_CODES.KITKAT) {
            //KITKAT
            XposedBridge.log("HideSimIcon: detected kitkat, removing spacer");
            resparam.res.hookLayout("com.android.systemui", "layout", "msim_signal_cluster_view", new XC_LayoutInflated() {
                public void handleLayoutInflated(LayoutInflatedParam liparam) throws Throwable {
                    // hide the first child of both SIM combos
                    LinearLayout lnLayout = (LinearLayout) liparam.view.findViewById(liparam.res.getIdentifier("mobile_combo", "id", "com.android.systemui"));
                    // GONE, unlike INVISIBLE, also gives up the space the child took in the
                    // layout.
                    lnLayout.getChildAt(0).setVisibility(View.GONE);
                    LinearLayout lnLayout1 = (LinearLayout) liparam.view.findViewById(liparam.res.getIdentifier("mobile_combo_sub2", "id", "com.android.systemui"));
                    lnLayout1.getChildAt(0).setVisibility(View.GONE);
                }
            });

        } else if (currentSDK == VERSION_CODES.LOLLIPOP ||
                currentSDK == VERSION_CODES.LOLLIPOP_MR1) {

            XposedBridge.log("HideSimIcon: Detected LP 5.0/5.1, changing margin");
            resparam.res.hookLayout("com.android.systemui", "layout", "msim_signal_cluster_view", new XC_LayoutInflated() {
                public void handleLayoutInflated(LayoutInflatedParam liparam) throws Throwable {
                    FrameLayout frmLayout = (FrameLayout) liparam.view.findViewById(liparam.res.getIdentifier("wifi_combo", "id", "com.android.systemui"));
                    // The cast relies on the wifi combo's parent being a LinearLayout, since its
                    // layout params must be LinearLayout.LayoutParams.
                    LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) frmLayout.getLayoutParams();
                    lparams.setMarginEnd(0);
                    // Setting the params back makes the view lay out again with the changed
                    // margin.
                    frmLayout.setLayoutParams(lparams);
                }
            });

        } else if (currentSDK == VERSION_CODES.M) {

            XposedBridge.log("HideSimIcon: Detected M 6.0");
            resparam.res.hookLayout("com.android.systemui", "layout", "signal_cluster_view", new XC_LayoutInflated() {
                public void handleLayoutInflated(LayoutInflatedParam liparam) throws Throwable {
                    FrameLayout frmLayout = (FrameLayout) liparam.view.findViewById(liparam.res.getIdentifier("wifi_combo", "id", "com.android.systemui"));
                    LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) frmLayout.getLayoutParams();
                    lparams.setMarginEnd(0);
                    frmLayout.setLayoutParams(lparams);
                }
            });

            removeIcons = new String[]{
                    "stat_sys_sim1_active",
                    "stat_sys_sim2_active",
                    "stat_sys_sim1_deactive",
                    "stat_sys_sim2_deactive",
            };

        } else {
            //other
            XposedBridge.log("HideSimIcon: Detected API Version: " + currentSDK + ".  This is not KK or LP 5.0.  Aborting HideSimIcon!");
            // Returning here skips the drawable replacement below, so unsupported versions are
            // left unchanged.
            return;
        }

        //make the icons invisible
        for (String iconName : removeIcons) {

            // Each name gets its own loader, which builds a new fully transparent drawable each
            // time the resource is loaded, so the icon draws nothing.
            resparam.res.setReplacement("com.android.systemui", "drawable", iconName, new XResources.DrawableLoader() {
                public Drawable newDrawable(XResources res, int id) throws Throwable {
                    return new ColorDrawable(Color.TRANSPARENT);
                }
            });

        }

    }

}
