/*
 * Base activity that applies the user's saved language and gives subclasses shared UI helpers.
 * attachBaseContext wraps the base context with the stored language mode before creation. onCreate
 * then keeps a SettingsStore, and tr, isArabicUi and uiLayoutDirection read the language through
 * appSettings. Sizes come from AppUiMetrics for this activity, and applySystemBarColors sets the
 * bar colors and icon contrast on the window.
 */
package com.belveto.almoathenshinqiti;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belveto.almoathenshinqiti.settings.SettingsStore;
import com.belveto.almoathenshinqiti.util.LocaleUtils;

abstract class LocalizedActivity extends Activity {

    protected SettingsStore settings;

    @Override
    protected void attachBaseContext(Context base) {
        // A fresh SettingsStore is built from the base context here because onCreate has not run
        // yet, so the settings field is still null.
        super.attachBaseContext(LocaleUtils.wrap(base, new SettingsStore(base).languageMode()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        settings = new SettingsStore(this);
        super.onCreate(savedInstanceState);
    }

    protected final SettingsStore appSettings() {
        // Builds the store lazily if a helper runs before onCreate has assigned it, so callers
        // never receive null.
        if (settings == null) {
            settings = new SettingsStore(this);
        }
        return settings;
    }

    protected final String language() {
        return appSettings().language();
    }

    /**
     * Any language other than exactly "fr" or "en", null included, falls back to the Arabic text.
     */
    protected final String tr(String ar, String fr, String en) {
        String lang = language();
        if ("fr".equals(lang)) {
            return fr;
        }
        if ("en".equals(lang)) {
            return en;
        }
        return ar;
    }

    protected final boolean isArabicUi() {
        return "ar".equals(language());
    }

    protected final int uiLayoutDirection() {
        return isArabicUi() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
    }

    protected final int dp(int value) {
        return AppUiMetrics.dp(this, value);
    }

    protected final int controlHeight() {
        return AppUiMetrics.controlHeight(this);
    }

    protected final int compactControlHeight() {
        return AppUiMetrics.compactControlHeight(this);
    }

    protected final int iconSlot() {
        return AppUiMetrics.iconSlot(this);
    }

    protected final int spinnerArrowWidth() {
        return AppUiMetrics.spinnerArrowWidth(this);
    }

    protected final int statusBarCoverHeight() {
        return AppUiMetrics.statusBarCoverHeight(this);
    }

    /**
     * Scales the standard control height but keeps the minDp floor: with a height of 48 and scale
     * 0.5 the result is 24, raised to dp(minDp) if that is larger.
     */
    protected final int scaledControlHeight(int minDp, float scale) {
        return Math.max(dp(minDp), Math.round(controlHeight() * scale));
    }

    protected final LinearLayout.LayoutParams verticalWrapParams(int topDp, int bottomDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, dp(topDp), 0, dp(bottomDp));
        return params;
    }

    protected final LinearLayout.LayoutParams verticalFixedParams(int heightDp, int topDp, int bottomDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp(heightDp)
        );
        params.setMargins(0, dp(topDp), 0, dp(bottomDp));
        return params;
    }

    protected final void applySystemBarColors(int statusColor, int navColor, boolean darkMode) {
        getWindow().setStatusBarColor(statusColor);
        getWindow().setNavigationBarColor(navColor);
        int flags = 0;
        // In light mode both flags are set, which asks for dark status and navigation bar icons;
        // in dark mode flags stays 0, which clears both.
        if (!darkMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (!darkMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
