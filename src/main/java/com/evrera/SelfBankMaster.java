package com.evrera;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that the AEPS settlement opens by name; it has no content of its own here.
 */
public class SelfBankMaster extends AppCompatActivity {
}
