/*
 * Hosts a two-page ViewPager, with WallpaperFragment at position 0 and CategoryFragment at
 * position 1, linked to a fixed TabLayout under a toolbar. onCreateView sets a custom behavior on
 * the app bar, builds the pager with this fragment's child fragment manager, and links the tabs
 * after a post. As in the other drawer screens, the host must be MainActivity, which receives the
 * toolbar both as action bar and for its navigation drawer.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.materialwallpaper.activities.MainActivity;
import com.app.materialwallpaper.utilities.AppBarLayoutBehavior;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import islamic.makkah.madina.wallpaper.R;

public class MainTabsFragment extends Fragment {

    private MainActivity mainActivity;
    private Toolbar toolbar;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Used both as the page count and as the offscreen limit. getItem and getPageTitle handle only
     * positions 0 and 1, so a larger value yields null pages.
     */
    private int tabCount = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_layout, container, false);

        AppBarLayout appbar = view.findViewById(R.id.tab_appbar_layout);
        // The cast requires the app bar's parent in tab_layout to be a CoordinatorLayout.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        params.setBehavior(new AppBarLayoutBehavior());

        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        viewPager = view.findViewById(R.id.viewpager);
        // With two pages and a limit of 2, both pages are kept alive while either one is shown.
        viewPager.setOffscreenPageLimit(tabCount);

        toolbar = view.findViewById(R.id.toolbar);
        setupToolbar();

        // The child fragment manager nests the page fragments inside this fragment's lifecycle.
        viewPager.setAdapter(new TabPagerAdapter(this.getChildFragmentManager()));

        // Posting delays linking until the TabLayout is laid out; setupWithViewPager takes its tab
        // titles from getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
                viewPager.setCurrentItem(0);
            }
        });

        return view;
    }

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.app_name));
        mainActivity.setSupportActionBar(toolbar);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity.setupNavigationDrawer(toolbar);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        private TabPagerAdapter(FragmentManager supportFragmentManager) {
            // Under this behavior only the current page reaches RESUMED and the other pages stop
            // at STARTED.
            super(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public Fragment getItem(int pos) {
            // Any position other than 0 or 1 falls through and returns null.
            switch (pos) {
                case 0:
                    return new WallpaperFragment();
                case 1:
                    return new CategoryFragment();
            }
            return null;
        }


        @Override
        public CharSequence getPageTitle(int pos) {
            switch (pos) {
                case 0:
                    return MainTabsFragment.this.getResources().getString(R.string.tab_recent);
                case 1:
                    return MainTabsFragment.this.getResources().getString(R.string.tab_category);
            }
            return null;
        }
    }

}
