/*
 * Shows the categories fetched from a remote JSON endpoint in a one-column grid, lets the toolbar
 * search view filter them, and opens a detail screen when one is tapped. onCreateView wires the
 * views and the adapter, then calls loadCategories. When online, loadCategories clears the local
 * category table and queues a Volley request; each parsed item is appended to the list the adapter
 * shares and also written to the table. When offline, the table's rows are shown instead.
 * Pull-to-refresh and the snackbar's retry go through refreshCategories, which empties the list
 * and reloads after a delay on the handler field; onDestroyView clears that handler and cancels
 * requests tagged with this fragment.
 */
package app.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import com.app.materialwallpaper.activities.ActivityCategoryDetail;
import com.app.materialwallpaper.activities.MyApplication;
import com.app.materialwallpaper.utilities.AdRequestFactory;
import com.app.materialwallpaper.utilities.ConnectionDetector;
import com.app.materialwallpaper.utilities.DatabaseHelper;
import com.app.materialwallpaper.utilities.GridSpacingDecoration;
import com.google.android.gms.ads.i;
import com.google.android.material.snackbar.Snackbar;

import app.adapter.CategoryAdapter;
import app.model.Category;
import islamic.makkah.madina.wallpaper.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {

    View rootView, noItemView;
    RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;
    RelativeLayout parentLayout;

    DatabaseHelper dbHelper;
    ConnectionDetector connectionUtils;
    /**
     * Online loads append to this list in place, while the offline branch of loadCategories
     * replaces it and the adapter together.
     */
    private ArrayList<Category> categories;
    private CategoryAdapter categoryAdapter;

    private SearchView searchView;
    private i interstitialAd;
    /**
     * Starts at 1; showInterstitialAd moves it to 2 on one qualifying tap and back to 1 on the
     * next.
     */
    int adCounter = 1;
    /** Runs the delayed reload of a refresh; cleared when the view goes. */
    private final Handler handler = new Handler();

    /**
     * The refresh layout stays null until onCreateView finds it, so setLoading must not run before
     * the view exists.
     */
    public CategoryFragment() {
        this.swipeRefreshLayout = null;
    }

    /**
     * Turning the spinner on is immediate, but turning it off waits 200 ms on a separate Handler,
     * so a fast response still shows the spinner briefly.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 200);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        parentLayout = rootView.findViewById(R.id.lyt_parent);
        noItemView = rootView.findViewById(R.id.lyt_no_item);

        setHasOptionsMenu(true);
        loadInterstitialAd();

        dbHelper = new DatabaseHelper(getActivity());
        connectionUtils = new ConnectionDetector(getActivity());

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue, R.color.red);
        // The spinner is switched on before loadCategories; the response callbacks or the offline
        // branch switch it off.
        setLoading(true);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // The same dimension sets the padding on all four sides and the spacing of the item
        // decoration below.
        int paddingDp = getResources().getDimensionPixelOffset(R.dimen.grid_space_wallpaper);
        recyclerView.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);

        progressBar = rootView.findViewById(R.id.progressBar);

        categories = new ArrayList<>();
        // The adapter wraps this same list instance, so adding to categories and calling notifyDataSetChanged()
        // updates the grid. Replacing the list needs a new adapter.
        categoryAdapter = new CategoryAdapter(getActivity(), categories);
        // A span count of 1 makes the grid a single column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(getActivity(), R.dimen.grid_space_wallpaper);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(categoryAdapter);
        recyclerView.setAdapter(categoryAdapter);

        loadCategories();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCategories();
            }
        });

        this.categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onItemClick(View view, Category category, int pos) {
                // The category's id and name are passed as extras under the keys "category_id" and
                // "category_name".
                Intent intent = new Intent(CategoryFragment.this.getActivity(), ActivityCategoryDetail.class);
                intent.putExtra("category_id", category.getCategoryId());
                intent.putExtra("category_name", category.getCategoryName());
                CategoryFragment.this.startActivity(intent);
                // Runs after the activity is started, so every tap counts toward the adCounter
                // cycle.
                CategoryFragment.this.showInterstitialAd();
            }
        });

        return rootView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_category, menu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        // The searchable info comes from the host activity's component; the unbounded max width
        // lets the expanded view take the whole toolbar.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Both typing and submitting send the text to the adapter's filter; returning
                // false leaves the SearchView's default handling in place.
                categoryAdapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                categoryAdapter.getFilter().filter(s);
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Online, fetches the category array and fills both the list and tbl_category from it.
     * Offline, reads tbl_category into a new list and a new adapter.
     */
    private void loadCategories() {
        if (connectionUtils.isConnected()) {
            // The table is cleared before the request is queued, so a failed request leaves it
            // empty for later offline loads.
            dbHelper.clearTable("tbl_category");

            JsonArrayRequest catRequest = new JsonArrayRequest(Request.Method.GET, "http://api-host.example//api/api.php?action=get_category", null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray jsonArray) {
                            setLoading(false);
                            // An empty array only reveals the no-item view; refreshCategories
                            // hides it again before reloading.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        // Each element is parsed on its own, and a missing key
                                        // throws JSONException, which skips just that item. For
                                        // example, with 3 elements where the second lacks
                                        // "total_wallpaper", the first and third are added.
                                        JSONObject catObj = jsonArray.getJSONObject(i);

                                        String catId = catObj.getString("category_id");
                                        String catName = catObj.getString("category_name");
                                        String catImageUrl = catObj.getString("category_image");
                                        String catTotalWallpaper = catObj.getString("total_wallpaper");

                                        categories.add(new Category(catId, catName, catImageUrl, catTotalWallpaper));
                                        // Stores the item just appended, so the table holds the
                                        // same parsed items as the list.
                                        dbHelper.addCategory(categories.get(categories.size() - 1), "tbl_category");
                                        categoryAdapter.notifyDataSetChanged();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                noItemView.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On failure the spinner stops and a toast appears; the list keeps whatever it
                    // held.
                    setLoading(false);
                    Toast.makeText(CategoryFragment.this.getActivity(), CategoryFragment.this.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                }
            });
            // The tag lets cancelPendingRequests(this) in onDestroyView drop this request.
            catRequest.setTag(this);
            MyApplication.getInstance().addToRequestQueue(catRequest);
        } else {
            setLoading(false);
            // The list is reassigned here, and the existing adapter still wraps the old instance,
            // so a new adapter is built and set.
            categories = dbHelper.getAllCategories("tbl_category");
            categoryAdapter = new CategoryAdapter(getActivity(), categories);
            recyclerView.setAdapter(categoryAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        // Drops any delayed reload posted by refreshCategories so it cannot run after the view is
        // gone.
        handler.removeCallbacksAndMessages(null);
        MyApplication.getInstance().cancelPendingRequests(this);
        super.onDestroyView();
    }

    private void showOfflineSnackbar() {
        Snackbar.make(parentLayout, getResources()
                        .getString(R.string.msg_offline),
                Snackbar.LENGTH_LONG).setAction(getResources()
                        .getString(R.string.option_retry),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry turns the spinner on and calls refreshCategories, which shows this
                        // snackbar again if the device is still offline.
                        setLoading(true);
                        refreshCategories();
                    }
                }).show();
    }

    private void loadInterstitialAd() {
        // Runs on each onCreateView, so each new view creates a fresh object and replaces the
        // field.
        interstitialAd = new i(getActivity());
        interstitialAd.a(getResources().getString(R.string.admob_interstitial_unit_id));
        interstitialAd.a(AdRequestFactory.create(getActivity()));
        // load the next ad once the current one is closed
        interstitialAd.a(new com.google.android.gms.ads.b_2() {
            @Override
            public void a() {
                interstitialAd.a(AdRequestFactory.create(CategoryFragment.this.getActivity()));
            }
        });
    }

    /**
     * Online, hides the empty view, empties the list and notifies the adapter so the grid clears
     * at once, then reloads after 1000 ms. Offline, stops the spinner and offers a retry, leaving
     * the list as it was.
     */
    private void refreshCategories() {
        if (connectionUtils.isConnected()) {
            noItemView.setVisibility(View.GONE);
            categories.clear();
            categoryAdapter.notifyDataSetChanged();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCategories();
                }
            }, 1000);
        } else {
            setLoading(false);
            showOfflineSnackbar();
        }
    }

    // shows the loaded interstitial on every second call
    private void showInterstitialAd() {
        // Taps where b() is false leave the counter unchanged. Otherwise the first qualifying tap
        // moves it from 1 to 2, and the next one calls c() and resets it to 1.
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
