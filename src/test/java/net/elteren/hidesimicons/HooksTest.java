/*
 * Loads each hook class named in the module's xposed_init file into a stub XResources under a
 * chosen SDK level and package name, then reports what those hooks did. For each of two layouts,
 * run builds a fake signal cluster of two SIM combos plus a wifi combo and fires that layout's
 * inflate hook. It then records which combo children are GONE, the wifi end margin, and which
 * icons were replaced by fully transparent drawables. Each test compares that text report against
 * the result expected for its API level.
 */
package net.elteren.hidesimicons;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.XResources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import de.robv.android.xposed.IXposedHookInitPackageResources;
import de.robv.android.xposed.callbacks.XC_InitPackageResources.InitPackageResourcesParam;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

// Plays Xposed loading the module into SystemUI, which inflates its layouts and loads its icons.
@RunWith(RobolectricTestRunner.class)
public class HooksTest {
    private static final String SYSTEMUI = "com.android.systemui";
    private static final String[] COMBOS = {"mobile_combo", "mobile_combo_sub2"};
    /**
     * Space-separated, so the same string is both the expected "transparent:" suffix and, once
     * split, the list of icon names to query.
     */
    private static final String KK_ICONS = "stat_sys_sim1_indicator stat_sys_sim2_indicator stat_sys_sim1_deactive stat_sys_sim2_deactive";
    /**
     * Ends on "margin " so the caller appends the wifi margin number after it.
     */
    private static final String SHOWN = "mobile_combo shown shown, mobile_combo_sub2 shown shown, wifi_combo margin ";

    private String run(String packageName, int sdk) throws Throwable {
        System.out.println("== " + packageName + " API " + sdk);
        // SDK_INT is a static final field; ReflectionHelpers overwrites it so hooks that branch on
        // Build.VERSION.SDK_INT see the requested level, and each run sets it again.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        InitPackageResourcesParam resparam = new InitPackageResourcesParam();
        resparam.packageName = packageName;
        // One XResources collects the module's hooks and replacements and later serves
        // layoutInflated and getDrawable, so both sides must share this instance.
        XResources res = resparam.res = new XResources();
        // Reads one class name per line, as Xposed does; a listed class that does not implement
        // IXposedHookInitPackageResources fails the cast.
        for (String name : Files.readAllLines(Paths.get("src/main/assets/xposed_init")))
            ((IXposedHookInitPackageResources) Class.forName(name).getDeclaredConstructor().newInstance()).handleInitPackageResources(resparam);

        Context context = RuntimeEnvironment.getApplication();
        String shown = "";
        // Both layouts are always inflated, so the report shows whether a hook touched the wrong
        // one.
        for (String layout : new String[]{"msim_signal_cluster_view", "signal_cluster_view"}) {
            LinearLayout cluster = new LinearLayout(context);
            for (String combo : COMBOS) {
                LinearLayout sim = new LinearLayout(context);
                sim.setId(res.getIdentifier(combo, "id", SYSTEMUI));
                sim.addView(new View(context));
                sim.addView(new View(context));
                cluster.addView(sim);
            }
            FrameLayout wifi = new FrameLayout(context);
            wifi.setId(res.getIdentifier("wifi_combo", "id", SYSTEMUI));
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(-2, -2);
            // Starts at 4 so a reported 0 shows a hook cleared the margin.
            lparams.setMarginEnd(4);
            cluster.addView(wifi, lparams);
            // Fired only after every child is added, because the hooks find the combos and wifi
            // view by id inside this tree.
            res.layoutInflated(res.getIdentifier(layout, "layout", SYSTEMUI), cluster);

            // One line per layout, e.g. "signal_cluster_view: mobile_combo shown shown,
            // mobile_combo_sub2 shown shown, wifi_combo margin 4".
            shown += layout + ":";
            for (int i = 0; i < COMBOS.length; i++) {
                shown += " " + COMBOS[i];
                for (int j = 0; j < 2; j++)
                    shown += ((LinearLayout) cluster.getChildAt(i)).getChildAt(j).getVisibility() == View.GONE ? " gone" : " shown";
                shown += ",";
            }
            shown += " wifi_combo margin " + ((LinearLayout.LayoutParams) wifi.getLayoutParams()).getMarginEnd() + "\n";
        }
        shown += "transparent:";
        // ic_launcher is queried too, but no test expects it in the transparent list.
        for (String icon : (KK_ICONS + " stat_sys_sim1_active stat_sys_sim2_active ic_launcher").split(" ")) {
            Drawable drawable = res.getDrawable(res.getIdentifier(icon, "drawable", SYSTEMUI));
            // Null means no drawable replacement was registered; alpha 0 marks a transparent one.
            if (drawable != null && drawable.getAlpha() == 0)
                shown += " " + icon;
        }
        System.out.println(shown);
        return shown;
    }

    @Test
    public void kitKatHidesSimIndicators() throws Throwable {
        assertEquals("msim_signal_cluster_view: mobile_combo gone shown, mobile_combo_sub2 gone shown, wifi_combo margin 4\n"
                + "signal_cluster_view: " + SHOWN + "4\ntransparent: " + KK_ICONS, run(SYSTEMUI, 19));
    }

    @Test
    public void lollipopDropsWifiMargin() throws Throwable {
        for (int sdk : new int[]{21, 22})
            assertEquals("msim_signal_cluster_view: " + SHOWN + "0\nsignal_cluster_view: " + SHOWN + "4\ntransparent: " + KK_ICONS, run(SYSTEMUI, sdk));
    }

    @Test
    public void marshmallowDropsWifiMarginAndHidesItsIcons() throws Throwable {
        assertEquals("msim_signal_cluster_view: " + SHOWN + "4\nsignal_cluster_view: " + SHOWN + "0\n"
                + "transparent: stat_sys_sim1_deactive stat_sys_sim2_deactive stat_sys_sim1_active stat_sys_sim2_active", run(SYSTEMUI, 23));
    }

    @Test
    public void otherLevelsAndPackagesChangeNothing() throws Throwable {
        String unchanged = "msim_signal_cluster_view: " + SHOWN + "4\nsignal_cluster_view: " + SHOWN + "4\ntransparent:";
        // Levels 20 and 24 border the levels the other tests expect hooks at, and
        // com.android.phone at 19 checks the package name is honoured.
        assertEquals(unchanged, run(SYSTEMUI, 20));
        assertEquals(unchanged, run(SYSTEMUI, 24));
        assertEquals(unchanged, run("com.android.phone", 19));
    }
}
