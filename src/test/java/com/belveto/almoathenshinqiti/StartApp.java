package com.belveto.almoathenshinqiti;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example: launches MainActivity as the launcher would, then taps the views whose text
 * is given in -Dtaps ("long:" before a text long-presses it, "back" presses back), separated by
 * ";". Prints the texts on the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h860dp")
public class StartApp {

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (String step : System.getProperty("taps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            System.out.println("> " + step.trim());
            if (step.trim().equals("back")) {
                controller.get().onBackPressed();
            } else if (step.trim().startsWith("long:")) {
                ScreenText.tap(controller.get(), step.trim().substring(5), true);
            } else {
                ScreenText.tap(controller.get(), step.trim(), false);
            }
        }
        for (String line : ScreenText.of(controller.get())) System.out.println(line);
        View window = ScreenText.front(controller.get());
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
