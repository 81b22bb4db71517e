/*
 * Supplies the two troubleshooting pages to a ViewPager, with a fixed count of two.
 */
package com.lorvevan.elvasense.settings.troubleShoot;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The two troubleshooting pages: 0 the phone-jack meter, 1 the USB meter.
 */
public class TroubleShootPagerAdapter extends FragmentPagerAdapter {

    public TroubleShootPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gets TroubleSmartFragment and every other position TroubleOnFragment; each
        // call builds a new fragment.
        if (position == 0) return new TroubleSmartFragment();
        return new TroubleOnFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
