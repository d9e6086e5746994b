/*
 * Shows a three-column grid of wallpapers fetched as JSON pages with Volley, stores the first page
 * in the tbl_recent table, and rebuilds the grid from that table when there is no connection.
 * onCreateView builds the views and starts loadWallpapers. Scrolling to the bottom calls
 * loadMoreWallpapers with lastOffset, and pull-to-refresh empties the list and reloads from the
 * first page. The shared wallpapers list backs the adapter and is copied into
 * FavoriteHolder.wallpaperList before the image slider opens. loadingAllowed keeps the scroll
 * listener from sending a page request while one is out, and the handler field plus the request
 * tag let refresh and onDestroyView drop work still in flight.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import app.adapter.FavoriteAdapter;
import app.model.Wallpaper;

import com.app.materialwallpaper.activities.ActivityImageSlider;
import com.app.materialwallpaper.activities.ActivitySearch;
import com.app.materialwallpaper.activities.MyApplication;
import com.app.materialwallpaper.utilities.AdRequestFactory;
import com.app.materialwallpaper.utilities.ConnectionDetector;
import com.app.materialwallpaper.utilities.DatabaseHelper;
import com.app.materialwallpaper.utilities.FavoriteHolder;
import com.app.materialwallpaper.utilities.GridSpacingDecoration;
import com.google.android.gms.ads.i;
import com.google.android.material.snackbar.Snackbar;

import islamic.makkah.madina.wallpaper.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperFragment extends Fragment {

    View rootView;
    View noItemLayout;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    DatabaseHelper wallpaperDb;
    ConnectionDetector connectionDetector;
    RelativeLayout parentLayout;
    private FavoriteAdapter adapter;
    /**
     * Backs the adapter; the offline branch of loadWallpapers swaps in a new list and adapter, so
     * later appends and clears go to whichever list the current adapter holds.
     */
    private ArrayList<Wallpaper> wallpapers;
    // interstitial ad object
    private i interstitialAd;
    SwipeRefreshLayout swipeRefreshLayout = null;
    /**
     * Starts as "0" and, after each parsed item, holds that item's "no" value, so after a page it
     * holds the last item's value; loadMoreWallpapers appends it to the URL.
     */
    private String lastOffset = "0";
    /**
     * False from the moment a page request is sent until its response or error is handled; the
     * scroll listener only calls loadMoreWallpapers while it is true, which keeps repeated
     * bottom-of-list scroll events from sending duplicate requests.
     */
    private boolean loadingAllowed = true;

    /**
     * Counts clicks for showAdIfReady; it moves between 1 and 2 and only advances while
     * interstitialAd.b() returns true.
     */
    int adCounter = 1;
    /** Runs the delayed page results and reloads; cleared on refresh and when the view goes. */
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        parentLayout = rootView.findViewById(R.id.lyt_parent);
        noItemLayout = rootView.findViewById(R.id.lyt_no_item);

        // to inform fragment manager that this fragment has some options menu
        setHasOptionsMenu(true);

        initInterstitialAd();

        wallpaperDb = new DatabaseHelper(getActivity());
        connectionDetector = new ConnectionDetector(getActivity());

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue, R.color.red);
        // Shows the spinner before the first load; loadWallpapers turns it off on a response, on
        // an error, or in its offline branch.
        setRefreshing(true);

        progressBar = rootView.findViewById(R.id.progressBar);

        wallpapers = new ArrayList<>();
        adapter = new FavoriteAdapter(getActivity(), wallpapers);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(true);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(getActivity(), R.dimen.grid_space_wallpaper);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        // load wallpapers
        loadWallpapers();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) that can no longer move further down count as
                // reaching the end, so upward scrolls and layout passes with dy of 0 never trigger
                // paging.
                if (dy > 0) {
                    if (!recyclerView.canScrollVertically(RecyclerView.FOCUS_DOWN)) {
                        // scrolled to bottom
                        if (loadingAllowed) {
                            loadMoreWallpapers();
                        }
                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshWallpapers();
            }
        });

        adapter.setOnItemClickListener(new FavoriteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Wallpaper obj, int position) {
                Intent intent = new Intent(getActivity(), ActivityImageSlider.class);
                intent.putExtra("POSITION_ID", position);
                // The slider reads the shared FavoriteHolder.wallpaperList; it is cleared first so
                // that entries from an earlier screen do not shift the POSITION_ID index, which
                // refers to this fragment's wallpapers list.
                FavoriteHolder.wallpaperList.clear();
                FavoriteHolder.wallpaperList.addAll(wallpapers);
                WallpaperFragment.this.startActivity(intent);
                // Runs on each item click; showAdIfReady decides from adCounter whether anything
                // happens.
                showAdIfReady();
            }
        });

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_wallpaper, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.search) {
            startActivity(new Intent(getActivity(), ActivitySearch.class));
        }

        return false;
    }

    /**
     * With a connection, fetches the first page (offset=0) and replaces the tbl_recent contents
     * with it; without one, rebuilds the list and adapter from that table.
     */
    private void loadWallpapers() {

        if (connectionDetector.isConnected()) {

            loadingAllowed = false;

            // The table is emptied before the request is queued and refilled one row per parsed
            // item in onResponse, so afterwards it holds only rows added by this call's response.
            wallpaperDb.clearTable("tbl_recent");

            String url = "http://api.example//api/api.php?action=get_recent&offset=0";

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            setRefreshing(false);
                            loadingAllowed = true;

                            // An empty first page shows the no-item layout; refreshWallpapers
                            // hides it again before reloading.
                            if (response.length() > 0) {
                                for (int i = 0; i < response.length(); i++) {
                                    try {
                                        JSONObject obj = response.getJSONObject(i);
                                        // Assigned before the other fields are read, so an item
                                        // that then throws JSONException is left out of the list
                                        // but still moves lastOffset forward.
                                        lastOffset = obj.getString("no");
                                        String id = obj.getString("image_id");
                                        String date = obj.getString("image_upload");
                                        String image = obj.getString("image_url");
                                        String type = obj.getString("type");
                                        int totalViews = obj.getInt("view_count");
                                        int totalDownloads = obj.getInt("download_count");
                                        String featured = obj.getString("featured");
                                        String description = obj.getString("tags");

                                        String catId = obj.getString("category_id");
                                        String catName = obj.getString("category_name");

                                        wallpapers.add(new Wallpaper(id, date, image, type, totalViews, totalDownloads, featured, description, catId, catName));

                                        // cache the wallpaper in the local table
                                        wallpaperDb.addWallpaper(wallpapers.get(wallpapers.size() - 1), "tbl_recent");
                                        adapter.notifyDataSetChanged();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                noItemLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Re-enables paging and stops the spinner but leaves the list and the already
                    // emptied table as they are.
                    loadingAllowed = true;
                    setRefreshing(false);
                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                }
            });

            // Access the RequestQueue through your singleton class.
            jsonArrayRequest.setTag(this);
            // The tag set just above is this fragment, the same object passed to
            // cancelPendingRequests in refreshWallpapers and onDestroyView.
            MyApplication.getInstance().addToRequestQueue(jsonArrayRequest);

        } else {
            setRefreshing(false);
            // Offline: the list and adapter are replaced by new ones built from the stored first
            // page, and loadingAllowed is left as it was.
            wallpapers = wallpaperDb.getAllWallpapers("tbl_recent");
            adapter = new FavoriteAdapter(getActivity(), wallpapers);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Requests the page after lastOffset and is reached only from the scroll listener while
     * loadingAllowed is true. For example, if the last parsed item had "no" equal to "40", the URL
     * ends in offset=40, and the new items are appended after the existing ones without being
     * written to tbl_recent.
     */
    private void loadMoreWallpapers() {

        loadingAllowed = false;

        // The bottom progress bar is hidden again only in the delayed result handling or on error.
        progressBar.setVisibility(View.VISIBLE);

        String url = "http://api.example//api/api.php?action=get_recent&offset=" + lastOffset;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(final JSONArray response) {

                        // Result handling is posted on handler 1500 ms later, and loadingAllowed
                        // stays false until then; refreshWallpapers and onDestroyView remove this
                        // pending runnable, so a page whose handling is still waiting when a
                        // refresh starts is dropped.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setRefreshing(false);
                                progressBar.setVisibility(View.GONE);
                                loadingAllowed = true;

                                // An empty page changes nothing except re-enabling paging, so the
                                // next scroll to the bottom asks for the same offset again.
                                if (response.length() > 0) {
                                    for (int i = 0; i < response.length(); i++) {
                                        try {
                                            JSONObject obj = response.getJSONObject(i);
                                            lastOffset = obj.getString("no");
                                            String id = obj.getString("image_id");
                                            String date = obj.getString("image_upload");
                                            String image = obj.getString("image_url");
                                            String type = obj.getString("type");
                                            int totalViews = obj.getInt("view_count");
                                            int totalDownloads = obj.getInt("download_count");
                                            String featured = obj.getString("featured");
                                            String description = obj.getString("tags");

                                            String catId = obj.getString("category_id");
                                            String catName = obj.getString("category_name");

                                            wallpapers.add(new Wallpaper(id, date, image, type, totalViews, totalDownloads, featured, description, catId, catName));
                                            adapter.notifyDataSetChanged();

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            }
                        }, 1500L);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                setRefreshing(false);
                loadingAllowed = true;
                // The snackbar's retry action runs refreshWallpapers, which reloads from the first
                // page rather than repeating this page's request.
                showOfflineSnackbar();
            }
        });

        // Access the RequestQueue through your singleton class.
        jsonArrayRequest.setTag(this);
        MyApplication.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    @Override
    public void onDestroyView() {
        // Drops the delayed page results and reloads posted on handler, and cancels the requests
        // tagged with this fragment, whose callbacks use the views released here.
        handler.removeCallbacksAndMessages(null);
        MyApplication.getInstance().cancelPendingRequests(this);
        super.onDestroyView();
    }

    /**
     * Online: cancels pending work, hides the no-item layout and progress bar, empties the list,
     * then calls loadWallpapers after 1000 ms, which checks the connection again and may fall back
     * to tbl_recent. Offline: stops the spinner and shows the retry snackbar.
     */
    private void refreshWallpapers() {
        if (connectionDetector.isConnected()) {
            // a page still pending would land ahead of the reloaded first page
            handler.removeCallbacksAndMessages(null);
            MyApplication.getInstance().cancelPendingRequests(this);
            progressBar.setVisibility(View.GONE);
            noItemLayout.setVisibility(View.GONE);
            wallpapers.clear();
            adapter.notifyDataSetChanged();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadWallpapers();
                }
            }, 1000L);
        } else {
            setRefreshing(false);
            showOfflineSnackbar();
        }
    }

    /**
     * Anchored to parentLayout; shown both when a refresh finds no connection and when a next-page
     * request fails.
     */
    private void showOfflineSnackbar() {
        // The retry action shows the spinner again and repeats the refresh.
        Snackbar snackbarRestart = Snackbar
                .make(parentLayout, getResources().getString(R.string.msg_offline), Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.option_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setRefreshing(true);
                        refreshWallpapers();
                    }
                });
        snackbarRestart.show();
    }

    /**
     * Turning the spinner on is immediate. Turning it off waits 200 ms on a new Handler rather
     * than the handler field, so refreshWallpapers and onDestroyView do not remove that post. With
     * true and then false in quick succession, the spinner stays visible for at least 200 ms.
     */
    private void setRefreshing(final boolean refreshing) {
        if (refreshing) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 200L);
        }
    }

    /**
     * Creates interstitialAd and passes it the unit id string and a first request from
     * AdRequestFactory; the listener passed afterwards builds another AdRequestFactory request
     * inside its a() callback.
     */
    private void initInterstitialAd() {
        interstitialAd = new i(getActivity());
        interstitialAd.a(getResources().getString(R.string.admob_interstitial_unit_id));
        interstitialAd.a(AdRequestFactory.create(getActivity()));

        interstitialAd.a(new com.google.android.gms.ads.b_2() {
            @Override
            public void a() {
                // load new interstitial ad request.
                interstitialAd.a(AdRequestFactory.create(WallpaperFragment.this.getActivity()));
            }
        });
    }

    /**
     * Nothing happens while interstitialAd.b() returns false. Otherwise adCounter goes from 1 to 2
     * on one click, and on the next click interstitialAd.c() is called and the counter resets to
     * 1, so c() runs on every second click for which b() was true.
     */
    private void showAdIfReady() {
        // display the interstitial on every second item click
        if (interstitialAd != null && interstitialAd.b()) {
            if (adCounter == 2) {
                interstitialAd.c();
                adCounter = 1;
            } else {
                adCounter++;
            }
        }
    }

}
