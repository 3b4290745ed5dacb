/*
 * Works out grid column counts from the display's width in density-independent pixels.
 */
package com.valvavio.FeelMyLoveMarathi.Util;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils {
    /**
     * How many columns of widthDp fit across the screen, at least one.
     */
    public static int getMaxColumnsForScreen(Context context, int widthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 1080 px at density 2.625 is about 411 dp, which with widthDp 160 gives 2
        // columns.
        float screenWidthDp = metrics.widthPixels / metrics.density;
        return Math.max(1, (int) (screenWidthDp / widthDp));
    }
}
