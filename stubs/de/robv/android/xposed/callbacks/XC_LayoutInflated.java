// Stand-in for the Xposed framework API, which no registry serves.
package de.robv.android.xposed.callbacks;

import android.content.res.XResources;
import android.view.View;

public abstract class XC_LayoutInflated {
    public abstract void handleLayoutInflated(LayoutInflatedParam liparam) throws Throwable;

    public static class LayoutInflatedParam {
        public View view;
        public XResources res;
    }
}
