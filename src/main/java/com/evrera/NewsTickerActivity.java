/*
 * Shows BaseActivity.newsText in a padded TextView built in code; the text is read only in
 * onCreate, so later changes appear only when the screen is opened again.
 */
package com.evrera;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the news that the home screen's footer fetched (BaseActivity.newsText).
 */
public class NewsTickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView news = new TextView(this);
        // 16 dp turned into pixels: at a density of 2.0 this gives 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        news.setPadding(padding, padding, padding, padding);
        news.setText(BaseActivity.newsText);
        setContentView(news);
    }
}
