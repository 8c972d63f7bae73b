package com.evrera;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that the home grid opens by name; it has no content of its own here.
 */
public class VoucherReportsInput extends AppCompatActivity {
}
