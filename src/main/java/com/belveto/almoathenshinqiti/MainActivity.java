package com.belveto.almoathenshinqiti;

import android.os.Bundle;

/**
 * The launcher activity: opens the Zad home in the saved language and colours.
 */
public class MainActivity extends MainActivityZadBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showZadHome();
    }
}
