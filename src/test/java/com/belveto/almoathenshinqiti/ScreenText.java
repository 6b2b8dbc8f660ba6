package com.belveto.almoathenshinqiti;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import com.belveto.almoathenshinqiti.settings.SettingsStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Finds views by their text and taps them, as a user would; used by the tests and StartApp. */
final class ScreenText {

    private ScreenText() {
    }

    /** Saves the language, then starts MainActivity as the launcher does. */
    static ActivityController<MainActivity> launch(String language) {
        new SettingsStore(RuntimeEnvironment.getApplication()).setLanguage(language);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static View root(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Every visible text on the window, in layout order. */
    static List<String> of(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(front(activity), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The first text view whose text is exactly this, else the first that starts with it. */
    static TextView find(View root, String text) {
        TextView exact = find(root, text, true);
        return exact != null ? exact : find(root, text, false);
    }

    private static TextView find(View root, String text, boolean exact) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView) {
            String shown = ((TextView) root).getText().toString();
            if (exact ? shown.equals(text) : shown.startsWith(text)) return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The showing dialog's window, else the activity's: where a user's tap lands. */
    static View front(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** Taps, or long-presses, the clickable view that holds the text, then lets the UI settle. */
    static void tap(Activity activity, String text, boolean longPress) {
        TextView found = find(front(activity), text);
        if (found == null) throw new AssertionError("No view shows \"" + text + "\"");
        View target = found;
        while (!(longPress ? target.isLongClickable() : target.isClickable())) {
            target = (View) target.getParent();
        }
        if (longPress) target.performLongClick(); else target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
