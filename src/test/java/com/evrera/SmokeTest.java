package com.evrera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void appName() {
    Context c = RuntimeEnvironment.getApplication();
    assertEquals("Evrera", c.getString(R.string.app_name));
  }
}
