package com.ecommerce.modulelib;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Entry of the e-commerce module, which the home grid opens; the module's screens are not part of
 * this app's sources, so it opens a plain screen.
 */
public class EcommerceLauncher extends AppCompatActivity {

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, EcommerceLauncher.class));
    }
}
