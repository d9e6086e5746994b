/*
 * Shows wallpapers as a grid of square, center-cropped images and passes taps to an optional
 * listener with the wallpaper bound to that cell. Its static loadImage is also used by the
 * category rows and the slider pages: it queues a Volley image request through MyApplication and
 * uses the view's tag to drop answers that arrive after the view was rebound.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageRequest;
import com.app.materialwallpaper.activities.MyApplication;

import java.util.ArrayList;

import app.model.Wallpaper;
import islamic.makkah.madina.wallpaper.R;

/**
 * A grid of square wallpaper images over the list it is given.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, Wallpaper wallpaper, int position);
    }

    private final Context context;
    private final ArrayList<Wallpaper> wallpapers;
    private OnItemClickListener listener;

    public FavoriteAdapter(Context context, ArrayList<Wallpaper> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the placeholder colour, then the image at url once it has arrived, unless the view has
     * been bound to another url meanwhile.
     */
    public static void loadImage(final ImageView view, final String url) {
        view.setImageResource(R.color.placeholder);
        // The tag is the only link between a request and the view's current binding, so anything
        // else that sets this view's tag would also block the image from showing.
        view.setTag(url);
        // Zero max width and height ask for the image at its decoded size, RGB_565 uses two bytes
        // per pixel without alpha, and the null error listener means a failed request just leaves
        // the placeholder.
        MyApplication.getInstance().addToRequestQueue(new ImageRequest(url, bitmap -> {
            if (url.equals(view.getTag())) {
                view.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The width spec is passed as the height too, so each cell is as tall as its
                // column is wide; e.g. a 120 px column gives a 120 px square.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Wallpaper wallpaper = wallpapers.get(position);
        loadImage((ImageView) holder.itemView, wallpaper.getImage());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, while wallpaper is the one captured when the
                // cell was bound.
                listener.onItemClick(v, wallpaper, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }
}
