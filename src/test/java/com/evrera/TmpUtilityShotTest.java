package com.evrera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.norvalia.OSerDynamicOpt;
import com.norvalia.OSerDynamicDetail;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpUtilityShotTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    static void shot(android.app.Activity a, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shot() throws Exception {
        ScreenLogin.login("9876543210", "pass123");
        com.norvalia.AppGlobals.gridItems = null;
        BaseActivity.loadServicesOnStart = true;
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        StandInRule.await(() -> { android.database.Cursor c = new com.norvalia.HelperLib.DatabaseHelper(home).getData("ServiceTable"); return c.getCount() == 16; });
        OSerDynamicOpt s = Robolectric.buildActivity(OSerDynamicOpt.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shot(s, "util_tab0");
        OSerDynamicDetail d = Robolectric.buildActivity(OSerDynamicDetail.class, new android.content.Intent().putExtra("ServiceName", "Indraprastha Gas").putExtra("ServiceId", "203")).setup().get();
        shot(d, "util_detail");
    }
}
