/*
 * Builds a tabbed screen from a ViewPager and a TabLayout. Each page is a UtilityServicesFragment
 * created for its position, and each tab label comes from the utility_service_tabs string array.
 * The array's length sets the page count, so adding a title adds a page and hands its position to
 * newInstance.
 */
package com.norvalia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrera.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The utility services screen that the home grid opens: one tab per service type, each listing that
 * type's services (UtilityServicesFragment at positions 0 to 7).
 */
public class OSerDynamicOpt extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oser_dynamic_opt);
        setTitle(R.string.offlineservices);
        final String[] titles = getResources().getStringArray(R.array.utility_service_tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.utility_pager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state; the other pages stay at started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return UtilityServicesFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.utility_tabs)).setupWithViewPager(pager);
    }
}
