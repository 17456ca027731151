/*
 * Test setup shared by the Robolectric tests. It seeds MediaStore and starts MainActivity, opens a
 * row's options sheet, and drives the main looper until an asynchronous condition holds.
 */
package com.norrarel.onlinemp3;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as a launcher does, on a device whose MediaStore holds the given songs. */
public class Device {

    public static ActivityController<MainActivity> start(String... titles) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so that onCreate loads the songs at once without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        for (String title : titles) {
            ContentValues values = new ContentValues();
            // Each title gets the artist "Artist of " plus the title, so "Blue Moon" has the
            // artist "Artist of Blue Moon"; the share test expects the first inserted song to have
            // id 1.
            values.put(MediaStore.Audio.Media.TITLE, title);
            values.put(MediaStore.Audio.Media.ARTIST, "Artist of " + title);
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Registers Picasso's provider so that Picasso has a Context when the activity uses it.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_songs);
        // setup runs the activity up to onResume, but the list is bound only after the background
        // load, hence the wait.
        idleUntil(() -> list.getAdapter() != null);
        return controller;
    }

    /** Taps the options icon of the list's row and returns the sheet it opens. */
    public static Dialog optionsOfRow(RecyclerView list, int row) {
        // Waits until the row exists as a laid-out child, since getChildAt returns null before
        // then.
        idleUntil(() -> list.getChildCount() > row);
        list.getChildAt(row).findViewById(R.id.iv_off_songlist_option).performClick();
        // The sheet is the most recently shown dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the main looper until the condition holds: the songs load off the main thread. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        // Runs at most 200 rounds, each advancing the main looper by 10 ms of fake time and
        // sleeping 5 ms so the background thread can finish, which caps the real waiting near 1 s.
        // If the condition never holds it returns silently, and the caller's assertion reports the
        // failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever is still queued on the main looper, so work posted in the last round is
        // done.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
