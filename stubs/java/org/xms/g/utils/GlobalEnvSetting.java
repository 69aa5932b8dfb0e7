package org.xms.g.utils;

import android.content.Context;

/**
 * Stand-in for the XMS adapter's GlobalEnvSetting (generated HMS Toolkit code that no registry
 * serves). This host has no Huawei Mobile Services, so the environment is always the Google one.
 */
public final class GlobalEnvSetting {
    private GlobalEnvSetting() {
    }

    public static void init(Context context, Object options) {
    }

    /** Reports whether init ran and found Huawei services; never true here. */
    public static boolean isHms() {
        return false;
    }
}
