package com.fasterxml.jackson.core.util;

import android.content.Context;

/**
 * Stand-in for an outside SDK's start-up call that no registry serves (jackson-core has no class
 * of this name). MainActivity calls Core.init in the green theme; this stand-in does nothing, so
 * that MainActivity runs.
 */
public class Core {
    public static void init(Context context, int mode) {
    }
}
