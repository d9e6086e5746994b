/*
 * Hosts a navigation drawer and one fragment container, showing the favorites fragment for the
 * nav_favorite item and the tabs fragment for any other item. Fragments call setupNavigationDrawer
 * with their own toolbar to get the drawer toggle.
 */
package com.app.materialwallpaper.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import app.fragment.FavoriteFragment;
import app.fragment.MainTabsFragment;
import islamic.makkah.madina.wallpaper.R;

/**
 * The launcher screen: a navigation drawer over one fragment, the tabs or the favorites.
 */
public class MainActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(item -> {
            // Each selection builds a new fragment, even for the one already shown, so that screen
            // starts over.
            showFragment(item.getItemId() == R.id.nav_favorite ? new FavoriteFragment() : new MainTabsFragment());
            drawerLayout.closeDrawers();
            return true;
        });
        // On re-creation the fragment manager restores the previous fragment itself, so adding one
        // here again would discard that restored state.
        if (savedInstanceState == null) {
            showFragment(new MainTabsFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * Joins the drawer to the toolbar that the shown fragment has made the action bar.
     */
    public void setupNavigationDrawer(Toolbar toolbar) {
        // The toggle draws the drawer icon on the given toolbar and opens or closes the drawer
        // when it is tapped.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Sets the icon to match whether the drawer is open right now.
        toggle.syncState();
    }
}
