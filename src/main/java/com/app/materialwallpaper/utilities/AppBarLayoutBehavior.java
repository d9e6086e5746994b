package com.app.materialwallpaper.utilities;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The behavior that MainTabsFragment attaches to its app bar.
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {
}
