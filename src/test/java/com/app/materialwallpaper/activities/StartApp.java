/*
 * Waits for the recent grid to get items, then two more seconds, before dumping texts. It then
 * draws the whole decor view into an ARGB_8888 bitmap and saves it as a lossless PNG.
 */
package com.app.materialwallpaper.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.AppTestBase;

/**
 * The app's start: MainActivity against the stand-in API server. Prints the texts on screen and
 * writes target/screen.png. Run alone (see the README); the test run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        serve(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(islamic.makkah.madina.wallpaper.R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        long end = System.currentTimeMillis() + 2000;
        // The end time is fixed once before the call, so this waitFor acts as a two-second pause.
        waitFor(() -> System.currentTimeMillis() > end);
        View root = activity.getWindow().getDecorView();
        print(root);
        // Bitmap.createBitmap throws on a zero width or height, so the decor view must already be
        // laid out here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("recent wallpapers: " + grid.getAdapter().getItemCount() + "; screen in target/screen.png");
    }

    /**
     * Walks the view tree depth-first, parent before children, and prints only shown TextViews
     * with text, which includes subclasses such as buttons and edit fields; views that are not
     * groups end the loop at once.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
