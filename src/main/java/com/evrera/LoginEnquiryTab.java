/*
 * Hosts two tabs, the login screen and the enquiry screen, each run as an activity inside a
 * TabHost. onCreate installs the crash handler if needed, creates a LocalActivityManager, adds the
 * tabs in order and selects the login tab; onPause and onResume forward lifecycle events to that
 * manager.
 */
package com.evrera;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.evrera.crash.CrashHandler;

public class LoginEnquiryTab extends TabActivity implements
		TabHost.OnTabChangeListener {
	Intent intent;
	TabHost tabHost;
	TabHost.TabSpec loginTab, enquiryTab;
	LocalActivityManager lActMngr;

	/**
	 * Called when the activity is first created.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
		if (!(currentHandler instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(
					new CrashHandler(LoginEnquiryTab.this));
		}

		// dispatchCreate gets the saved state so the manager can restore its embedded activities.
		lActMngr = new LocalActivityManager(this, false);
		lActMngr.dispatchCreate(savedInstanceState);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setOnTabChangedListener(this);

		loginTab = tabHost.newTabSpec("tab1");
		enquiryTab = tabHost.newTabSpec("tab2");

		// The intent field is reused, but each tab receives its own new Intent, so reassigning it
		// does not change the first tab.
		intent = new Intent().setClass(this, LoginActivity.class);
		loginTab.setIndicator(getResources().getString(R.string.btn_login));
		loginTab.setContent(intent);
		tabHost.addTab(loginTab);

		intent = new Intent().setClass(this, Enquiry.class);
		enquiryTab.setIndicator(getResources().getString(R.string.enquiry));
		enquiryTab.setContent(intent);
		tabHost.addTab(enquiryTab);

		tabHost.setCurrentTab(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether its embedded activities are finishing too.
		lActMngr.dispatchPause(isFinishing());
	}

	@Override
	protected void onResume() {
		super.onResume();
		lActMngr.dispatchResume();
	}

	@Override
	public void onTabChanged(String tabId) {
		// Tab changes are only printed; tabId is "tab1" or "tab2".
		System.out.println(tabId);
	}

}
