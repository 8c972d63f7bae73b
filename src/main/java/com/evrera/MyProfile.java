/*
 * Fills the firm, full name and address from SessionData once in onCreate. The edit button opens
 * EditProfile and finishes this screen, so Back from there does not return to details shown before
 * the edit. Back here goes to HomePage with CLEAR_TOP.
 */
package com.evrera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvalia.AppSession.SessionData;

/**
 * The member's profile from the session: firm, name and address, and the way to EditProfile.
 */
public class MyProfile extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile);
        setTitle(R.string.mydetails);

        ((TextView) findViewById(R.id.myprofile_firm)).setText(SessionData.getFirmName());
        ((TextView) findViewById(R.id.myprofile_name)).setText(SessionData.getFirstName() + " " + SessionData.getLastName());
        ((TextView) findViewById(R.id.myprofile_address)).setText(SessionData.getAddress());

        findViewById(R.id.myprofile_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyProfile.this, EditProfile.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MyProfile.this, HomePage.class);
        // CLEAR_TOP removes the screens above an existing HomePage in the task instead of stacking
        // a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
