package com.evrera;

import android.app.Activity;

/** Opens under its name only (no content in the first commit). */
public class SMSActivityList extends Activity {
}
