/*
 * Fragment hosting a three-page pager. An inner adapter builds the Home, Tools and About fragments
 * by position and names them, and the tab strip mirrors the pager. The adapter must be set before
 * the tabs are linked, because the tabs are built from it.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;

/**
 * The fragment MainActivity shows: a pager of the Home, Tools and About pages with tabs naming
 * them.
 */
public class PagerMainActivity extends Fragment {

    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_main, container, false);
        viewPager = view.findViewById(R.id.main_pager);
        tabLayout = view.findViewById(R.id.main_tabs);
        // The pages are children of this fragment, so they go with it.
        viewPager.setAdapter(new PagesAdapter(getChildFragmentManager()));
        // Builds one tab for each adapter page, titled from getPageTitle, and keeps the selected
        // tab and the current page in step both ways.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    private class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter(FragmentManager fm) {
            // With this behaviour only the page on screen reaches the resumed state; the pages
            // beside it stop at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only for a position whose fragment is not already in the child
            // manager, so each new instance here is made for a page that is about to be added.
            if (position == 0) {
                return new HomeFragment();
            } else if (position == 1) {
                return new ToolsFragment();
            } else {
                // Every position other than 0 and 1 lands here; with a count of 3 that is only
                // position 2.
                return new AboutFragment();
            }
        }

        @Override
        public int getCount() {
            // Must match the branches of getItem and getPageTitle, or pages and tabs fall out of
            // step.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                // getString runs on the enclosing fragment, so titles can be read only while it is
                // attached.
                return getString(R.string.main_tab_home);
            } else if (position == 1) {
                return getString(R.string.main_tab_tools);
            } else {
                return getString(R.string.main_tab_about);
            }
        }
    }
}
