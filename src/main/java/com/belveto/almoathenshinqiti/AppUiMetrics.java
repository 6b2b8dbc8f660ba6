package com.belveto.almoathenshinqiti;

import android.content.Context;

/**
 * Shared sizes for views built in code, all in px for the context's density.
 */
final class AppUiMetrics {

    private AppUiMetrics() {
    }

    static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    static int controlHeight(Context context) {
        return dp(context, 48);
    }

    static int compactControlHeight(Context context) {
        return dp(context, 36);
    }

    static int iconSlot(Context context) {
        return dp(context, 40);
    }

    static int spinnerArrowWidth(Context context) {
        return dp(context, 24);
    }

    /**
     * The system's own status bar height, or 0 where the system names none.
     */
    static int statusBarCoverHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
