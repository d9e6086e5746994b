/*
 * Binds a list of categories to rows that show an image, a name and a wallpaper count, and lets a
 * text filter swap the rows shown for a subset matched by name. The constructor points both the
 * full list and the shown list at the same caller-owned ArrayList. getFilter builds matches from
 * the full list, and publishResults swaps the shown reference and redraws every row. Taps go to
 * the listener set by setOnItemClickListener, with the position read at tap time.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import app.model.Category;
import islamic.makkah.madina.wallpaper.R;

/**
 * Rows of category image, name and wallpaper count over the list it is given; the filter narrows
 * them to the names that hold a text.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public interface OnCategoryClickListener {
        void onItemClick(View view, Category category, int position);
    }

    private final Context context;
    /**
     * The full, unfiltered list; every filter pass searches this one, so narrowing twice starts
     * again from all categories, not from the last result.
     */
    private final ArrayList<Category> categories;
    /**
     * What the rows show: either the very same list object as categories or a fresh match list;
     * getItemCount and onBindViewHolder read only this one.
     */
    private ArrayList<Category> shown;
    /**
     * May stay null, in which case taps on rows do nothing.
     */
    private OnCategoryClickListener listener;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
        this.shown = categories;
    }

    public void setOnItemClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty anonymous subclass exists because RecyclerView.ViewHolder is abstract; each
        // bind looks its child views up by id again.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Category category = shown.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.category_name)).setText(category.getCategoryName());
        ((TextView) row.findViewById(R.id.total_wallpaper))
                .setText(context.getString(R.string.total_wallpaper, category.getTotalWallpaper()));
        FavoriteAdapter.loadImage(row.findViewById(R.id.category_image), category.getCategoryImage());
        row.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition is read when the tap happens, so it reflects moves since
                // binding, while category is the object captured at bind time.
                listener.onItemClick(v, category, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // Null text becomes an empty query; both query and names are lower-cased with
                // Locale.ROOT so the match ignores case whatever the device language, e.g. query
                // "MaK" matches the name "Makkah".
                String query = text == null ? "" : text.toString().toLowerCase(Locale.ROOT);
                ArrayList<Category> matches = new ArrayList<>();
                for (Category category : categories) {
                    if (category.getCategoryName().toLowerCase(Locale.ROOT).contains(query)) {
                        matches.add(category);
                    }
                }
                FilterResults results = new FilterResults();
                // An empty query restores the original list object itself rather than a copy, so
                // shown and categories are again the same list.
                results.values = query.isEmpty() ? categories : matches;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // The cast holds because performFiltering only stores an ArrayList<Category> in
                // values; notifyDataSetChanged then rebinds all rows since no diff is computed.
                shown = (ArrayList<Category>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
