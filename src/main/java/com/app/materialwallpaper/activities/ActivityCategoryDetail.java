/*
 * Shows one category's wallpapers in a three-column grid fetched from the API, and hands the
 * loaded list to the slider on a tap. onCreate wires the grid and adapter to a single wallpapers
 * list, then calls load, which refills that list in place when the JSON answer arrives on the main
 * thread. ActivitySearch reuses the same screen and only calls load with a different url.
 */
package com.app.materialwallpaper.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.app.materialwallpaper.utilities.FavoriteHolder;
import com.app.materialwallpaper.utilities.GridSpacingDecoration;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.FavoriteAdapter;
import app.model.Wallpaper;
import islamic.makkah.madina.wallpaper.R;

/**
 * The wallpapers of the category named by the extras category_id and category_name, in a
 * three-column grid; a tap opens the slider over them.
 */
public class ActivityCategoryDetail extends AppCompatActivity {

    /**
     * One list object for the activity's whole life: the adapter holds this reference, so load
     * must clear and refill it, never replace it.
     */
    private final ArrayList<Wallpaper> wallpapers = new ArrayList<>();
    private FavoriteAdapter adapter;
    private View noItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("category_name"));
        setSupportActionBar(toolbar);
        // Not null here, because the toolbar was just installed as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        noItemView = findViewById(R.id.lyt_no_item);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, R.dimen.grid_space_wallpaper));
        adapter = new FavoriteAdapter(this, wallpapers);
        adapter.setOnItemClickListener((view, wallpaper, position) -> {
            // The slider reads the static FavoriteHolder list, so it is refilled with this grid's
            // items just before starting; position then indexes the same order.
            FavoriteHolder.wallpaperList.clear();
            FavoriteHolder.wallpaperList.addAll(wallpapers);
            startActivity(new Intent(this, ActivityImageSlider.class).putExtra("POSITION_ID", position));
        });
        recyclerView.setAdapter(adapter);

        // Without category_id nothing is requested at start, and the grid stays empty until load
        // is called, as the search screen does on submit.
        String categoryId = getIntent().getStringExtra("category_id");
        if (categoryId != null) {
            load("http://api.example//api/api.php?action=get_category_detail&id=" + categoryId);
        }
    }

    /**
     * Replaces the grid with the wallpapers that url answers; an empty answer shows the no-item
     * view, and a malformed entry is skipped.
     */
    protected void load(String url) {
        MyApplication.getInstance().addToRequestQueue(new JsonArrayRequest(Request.Method.GET, url, null, response -> {
            // Old results are cleared only once an answer arrives; on a network error the grid
            // keeps what it showed.
            wallpapers.clear();
            for (int i = 0; i < response.length(); i++) {
                try {
                    JSONObject obj = response.getJSONObject(i);
                    // All ten keys must be present with usable types; getString and getInt throw
                    // JSONException on a missing key or a non-numeric count, and only that entry
                    // is skipped.
                    wallpapers.add(new Wallpaper(obj.getString("image_id"), obj.getString("image_upload"),
                            obj.getString("image_url"), obj.getString("type"), obj.getInt("view_count"),
                            obj.getInt("download_count"), obj.getString("featured"), obj.getString("tags"),
                            obj.getString("category_id"), obj.getString("category_name")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            adapter.notifyDataSetChanged();
            // Visibility follows the parsed count, so an answer whose entries all fail to parse
            // also shows the no-item view.
            noItemView.setVisibility(wallpapers.isEmpty() ? View.VISIBLE : View.GONE);
        }, error -> Toast.makeText(this, R.string.msg_network_error, Toast.LENGTH_SHORT).show()));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
