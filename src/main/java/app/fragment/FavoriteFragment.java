/*
 * Shows the wallpapers stored in tbl_favorite in a three-column grid with an empty-state layout,
 * and opens an image slider when one is tapped. Each reload, in onCreateView, onResume or
 * setUserVisibleHint, reads the table into a new list, builds a new adapter, reattaches the click
 * listener and toggles the empty layout. The host must be MainActivity: onAttach casts the context
 * to it, onCreateView makes the toolbar its action bar, and onActivityCreated passes the toolbar
 * to setupNavigationDrawer. Before starting the slider, a click copies the current list into
 * FavoriteHolder.wallpaperList.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.materialwallpaper.activities.ActivityImageSlider;
import com.app.materialwallpaper.activities.MainActivity;
import com.app.materialwallpaper.utilities.DatabaseHelper;
import com.app.materialwallpaper.utilities.FavoriteHolder;
import com.app.materialwallpaper.utilities.GridSpacingDecoration;

import app.adapter.FavoriteAdapter;
import app.model.Wallpaper;
import islamic.makkah.madina.wallpaper.R;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment {

    GridLayoutManager gridLayoutManager;
    RecyclerView recyclerView;
    LinearLayout noFavoriteLayout;
    FavoriteAdapter favoriteAdapter;
    ArrayList<Wallpaper> favorites;

    DatabaseHelper dbHelper;

    /**
     * Set in onAttach; that cast throws ClassCastException if the host is any other activity.
     */
    private MainActivity mainActivity;
    private Toolbar toolbar;

    private void setupToolbarTitle() {
        toolbar.setTitle(getString(R.string.drawer_favorite));
        mainActivity.setSupportActionBar(toolbar);
    }

    /**
     * Reloads on resume only if the adapter already held items. A list that was empty when created
     * stays stale until setUserVisibleHint reloads it.
     */
    @Override
    public void onResume() {
        // A null list means onCreateView has not run yet, so the views are not available to touch.
        if (favorites != null && favoriteAdapter.getItemCount() > 0) {
            favorites = dbHelper.getAllWallpapers("tbl_favorite");
            favoriteAdapter = new FavoriteAdapter(getActivity(), favorites);
            recyclerView.setAdapter(favoriteAdapter);
            // A new adapter has no listener, so the listener must be attached again after every
            // rebuild.
            setFavoriteClickListener();

            if (favorites.size() == 0) {
                noFavoriteLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the empty layout but keeps the space it takes up.
                noFavoriteLayout.setVisibility(View.INVISIBLE);
            }
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);

        dbHelper = new DatabaseHelper(getActivity());
        toolbar = view.findViewById(R.id.toolbar);

        noFavoriteLayout = view.findViewById(R.id.lyt_no_favorite);

        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        favorites = dbHelper.getAllWallpapers("tbl_favorite");

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(getActivity(), R.dimen.grid_space_wallpaper);
        recyclerView.addItemDecoration(itemDecoration);

        favoriteAdapter = new FavoriteAdapter(getActivity(), favorites);
        recyclerView.setAdapter(favoriteAdapter);
        setFavoriteClickListener();

        if (favorites.size() == 0) {
            noFavoriteLayout.setVisibility(View.VISIBLE);
        } else {
            noFavoriteLayout.setVisibility(View.INVISIBLE);
        }

        setupToolbarTitle();

        return view;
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

    @Override
    public void setUserVisibleHint(boolean visible) {
        // The hint can arrive before onCreateView; the null check keeps dbHelper and recyclerView
        // from being used before they are set.
        if (visible && this.favorites != null) {
            this.favorites = this.dbHelper.getAllWallpapers("tbl_favorite");
            this.favoriteAdapter = new FavoriteAdapter(getActivity(), this.favorites);
            this.recyclerView.setAdapter(favoriteAdapter);
            this.setFavoriteClickListener();
            if (this.favorites.size() == 0) {
                this.noFavoriteLayout.setVisibility(View.VISIBLE);
            } else {
                this.noFavoriteLayout.setVisibility(View.INVISIBLE);
            }
        }

        super.setUserVisibleHint(visible);
    }

    /**
     * The listener reads the favorites field when clicked, so it sees the list from the most
     * recent reload.
     */
    public void setFavoriteClickListener() {
        this.favoriteAdapter.setOnItemClickListener(new FavoriteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Wallpaper wallpaper, int i) {
                Intent intent = new Intent(FavoriteFragment.this.getActivity(), ActivityImageSlider.class);
                intent.putExtra("POSITION_ID", i);
                // Clearing before addAll leaves the holder with exactly the current list, which
                // POSITION_ID indexes into.
                FavoriteHolder.wallpaperList.clear();
                FavoriteHolder.wallpaperList.addAll(favorites);
                FavoriteFragment.this.startActivity(intent);
            }
        });
    }
}
