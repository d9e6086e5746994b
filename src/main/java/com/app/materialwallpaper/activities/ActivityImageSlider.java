/*
 * Pages through the wallpapers held in FavoriteHolder, one ImageView per page, opening at the
 * index from the POSITION_ID extra. The pager counts and binds straight from the static list, so
 * that list must be filled before this activity starts. The favorite action writes the page
 * currently shown into tbl_favorite through a short-lived DatabaseHelper.
 */
package com.app.materialwallpaper.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.materialwallpaper.utilities.DatabaseHelper;
import com.app.materialwallpaper.utilities.FavoriteHolder;

import app.adapter.FavoriteAdapter;
import islamic.makkah.madina.wallpaper.R;

/**
 * Pages through FavoriteHolder's list, opening at POSITION_ID; its action adds the wallpaper shown
 * to the favorites.
 */
public class ActivityImageSlider extends AppCompatActivity {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read on every call, so the count follows whatever the static list holds at that
                // moment.
                return FavoriteHolder.wallpaperList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, as instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built fresh for each position, and loadImage tags each with its own
                // url.
                ImageView image = new ImageView(ActivityImageSlider.this);
                FavoriteAdapter.loadImage(image, FavoriteHolder.wallpaperList.get(position).getImage());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view the pager no longer keeps, so offscreen pages do not pile
                // up in the container.
                container.removeView((View) object);
            }
        });
        // Defaults to the first page when the extra is missing.
        viewPager.setCurrentItem(getIntent().getIntExtra("POSITION_ID", 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_slider, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_favorite) {
            return super.onOptionsItemSelected(item);
        }
        DatabaseHelper db = new DatabaseHelper(this);
        // addWallpaper replaces any row with the same image id, so adding one wallpaper twice
        // still leaves a single favorite row.
        db.addWallpaper(FavoriteHolder.wallpaperList.get(viewPager.getCurrentItem()), "tbl_favorite");
        // Closed right after the one write it was opened for.
        db.close();
        Toast.makeText(this, R.string.msg_favorite_added, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
