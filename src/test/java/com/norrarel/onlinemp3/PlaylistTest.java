/*
 * Covers the song options sheet in two flows: adding a song to a new playlist and removing it from
 * the playlist view, and sharing and then deleting a downloaded song. Both flows act on rows
 * through Device.optionsOfRow, then read back through DBHelper so the database and the visible
 * list are checked to agree. Menu items are chosen by id with clickMenuItem: 2 opens the playlist
 * view and 1 the downloads.
 */
package com.norrarel.onlinemp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.norrarel.onlinemp3.Device.optionsOfRow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrarel.adapter.AdapterOFSongList;
import com.norrarel.utils.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    @Test
    public void songAddedToANewPlaylistIsShownAndRemoved() {
        MainActivity activity = Device.start("Blue Moon", "Yellow Sun").get();
        RecyclerView list = activity.findViewById(R.id.rv_songs);
        optionsOfRow(list, 0).findViewById(R.id.tv_option_add_playlist).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView playlists = sheet.findViewById(R.id.lv_playlists);
        // With an empty name, the add button must only show a toast and create no playlist.
        sheet.findViewById(R.id.btn_add_playlist).performClick();
        assertEquals(activity.getString(R.string.enter_playlist_name), ShadowToast.getTextOfLatestToast());
        assertEquals(0, playlists.getAdapter().getCount());
        ((EditText) sheet.findViewById(R.id.et_playlist_name)).setText("Mix");
        sheet.findViewById(R.id.btn_add_playlist).performClick();
        assertEquals("Mix", playlists.getAdapter().getItem(0));
        // Picking the new playlist adds row 0's song, "Blue Moon", to it.
        playlists.performItemClick(null, 0, 0);
        DBHelper dbHelper = new DBHelper(activity);
        // A second song is written straight through DBHelper under playlist id "1", the id the new
        // playlist is expected to have. This gives the view two entries to filter.
        dbHelper.addToPlayListSong(((AdapterOFSongList) list.getAdapter()).getItem(1), "1");

        // The menu is rebuilt and the looper idled so that clickMenuItem can find the item with id
        // 2.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(2);
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("Blue");
        // Filtering does not finish at once, so the test waits for the single match.
        Device.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Blue Moon", ((AdapterOFSongList) list.getAdapter()).getItem(0).getTitle());
        TextView remove = optionsOfRow(list, 0).findViewById(R.id.tv_option_add_playlist);
        // Inside the playlist view, the add-to-playlist option carries the remove label.
        assertEquals(activity.getString(R.string.remove), remove.getText().toString());
        remove.performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        // tv_empty stays GONE while "Yellow Sun" is still in the playlist; it only appears after
        // the last song is removed below.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        search.setText("");
        Device.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Yellow Sun", ((AdapterOFSongList) list.getAdapter()).getItem(0).getTitle());
        optionsOfRow(list, 0).findViewById(R.id.tv_option_add_playlist).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        // The database agrees with the list: playlist "1" has no songs left.
        assertTrue(dbHelper.loadDataPlaylist("1").isEmpty());
    }

    @Test
    public void downloadIsSharedThroughTheFileProviderAndDeletedWithItsFiles() throws Exception {
        MainActivity activity = Device.start().get();
        File audio = new File(activity.getFilesDir(), "song.mp3");
        File image = new File(activity.getFilesDir(), "song.jpg");
        // Empty files are enough, because the test only checks that they are shared by URI and
        // later deleted.
        new FileOutputStream(audio).close();
        new FileOutputStream(image).close();
        DBHelper dbHelper = new DBHelper(activity);
        // The download row is inserted directly with five positional values; the last two are the
        // file paths that the delete must remove.
        dbHelper.getWritableDatabase().execSQL("INSERT INTO download VALUES (?, ?, ?, ?, ?)",
                new Object[]{"7", "Saved", "Someone", audio.getPath(), image.getPath()});

        shadowOf(activity).clickMenuItem(1);
        RecyclerView list = activity.findViewById(R.id.rv_songs);
        optionsOfRow(list, 0).findViewById(R.id.tv_option_share).performClick();
        // Share wraps the send intent in another intent, so the real one is read from its
        // EXTRA_INTENT extra.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        // The shared stream URI must carry the app's FileProvider authority.
        assertEquals("com.norrarel.onlinemp3.fileprovider", send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).getAuthority());
        optionsOfRow(list, 0).findViewById(R.id.tv_option_delete).performClick();
        // The delete goes through the dialog by clicking its btn_bottom_logout button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom_logout).performClick();
        // Deleting the download removes both its audio and its image file, as well as its row and
        // its database entry.
        assertFalse(audio.exists());
        assertFalse(image.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(dbHelper.loadDownloads().isEmpty());
    }
}
