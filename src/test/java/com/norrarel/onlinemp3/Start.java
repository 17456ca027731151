/*
 * Renders the song list without a device: the titles go to Device.start, each laid-out row's name
 * and artist text is printed, and the whole window is drawn into an ARGB bitmap saved as PNG.
 * NATIVE graphics mode is what lets the decor view draw real pixels into that bitmap.
 */
package com.norrarel.onlinemp3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app in Robolectric with the songs named in -Dsongs,
 * prints the rows its list shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Titles are split on commas with no trimming, so a space after a comma stays part of the
        // next title; without the property, two default titles are used.
        MainActivity activity = Device.start(System.getProperty("songs", "First song,Second song").split(",")).get();
        RecyclerView list = activity.findViewById(R.id.rv_songs);
        // Only rows the RecyclerView has attached are counted, so a long list prints just those
        // that were laid out on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("row " + i + ": " + ((TextView) row.findViewById(R.id.tv_off_songlist_name)).getText()
                    + " / " + ((TextView) row.findViewById(R.id.tv_off_songlist_art)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}
