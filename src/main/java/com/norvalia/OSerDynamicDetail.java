/*
 * Shows one service in a padded TextView built in code, with no layout file. The ServiceName extra
 * becomes the screen title, and together with the ServiceId extra it fills the
 * utility_service_detail string.
 */
package com.norvalia;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evrera.R;

/**
 * The service tapped in the utility services list: shows its name and id.
 */
public class OSerDynamicDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("ServiceName");
        setTitle(name);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(getString(R.string.utility_service_detail, name, getIntent().getStringExtra("ServiceId")));
        setContentView(text);
    }
}
