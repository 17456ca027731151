/*
 * Runs MainActivity under Robolectric against songs that Device puts into its MediaStore, and
 * checks what the song list shows. The tests wait with Device.idleUntil because the songs load on
 * a background task and the adapter appears only afterwards. They cover binding a row, loading
 * after a late permission grant, title search, and the adapter's database being closed when the
 * activity is destroyed.
 */
package com.norrarel.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrarel.onlinemp3.Device;
import com.norrarel.onlinemp3.MainActivity;
import com.norrarel.onlinemp3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AdapterOFSongListTest {

    @Test
    public void listsTheDeviceSongs() {
        // Device.start returns only after the adapter is set, so both rows are laid out by now.
        RecyclerView list = Device.start("Blue Moon", "Yellow Sun").get().findViewById(R.id.rv_songs);
        assertEquals(2, list.getChildCount());
        // Row 1 is the second song; its title and artist are the values Device inserted, the
        // artist being "Artist of " plus the title.
        TextView title = list.getChildAt(1).findViewById(R.id.tv_off_songlist_name);
        TextView artist = list.getChildAt(1).findViewById(R.id.tv_off_songlist_art);
        assertEquals("Yellow Sun", title.getText().toString());
        assertEquals("Artist of Yellow Sun", artist.getText().toString());
        // This only checks that the row's image view holds some drawable.
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.iv_off_songlist)).getDrawable());
    }

    @Test
    public void songsLoadOnceReadingAudioIsGranted() {
        // Built without Device, so the permission is not granted and onCreate must ask for it; the
        // expected READ_MEDIA_AUDIO means the test runs at API 33 or above.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_songs);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, request.requestedPermissions[0]);
        // Nothing is bound before the grant.
        assertNull(list.getAdapter());
        // Simulates the user's grant, passing back the recorded request code, which MainActivity
        // does not check.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Device.idleUntil(() -> list.getAdapter() != null);
        assertNotNull(list.getAdapter());
    }

    @Test
    public void searchFiltersByTitleAndEmptyTextRestoresAll() {
        MainActivity activity = Device.start("Blue Moon", "Yellow Sun", "moonlight").get();
        RecyclerView list = activity.findViewById(R.id.rv_songs);
        EditText search = activity.findViewById(R.id.et_search);
        // Written in upper case on purpose: "MOON" must match both "Blue Moon" and "moonlight", so
        // matching ignores case and finds the text anywhere in the title.
        search.setText("MOON");
        Device.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // The filtered rows keep their load order, so "Blue Moon" comes first.
        assertEquals("Blue Moon", ((AdapterOFSongList) list.getAdapter()).getItem(0).getTitle());
        // Clearing the text must bring back all three songs.
        search.setText("");
        Device.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void destroyClosesTheAdapterDatabase() {
        ActivityController<MainActivity> controller = Device.start("Blue Moon");
        RecyclerView list = controller.get().findViewById(R.id.rv_songs);
        // Opening the adapter's package-visible dbHelper gives a handle to check after destroy.
        SQLiteDatabase db = ((AdapterOFSongList) list.getAdapter()).dbHelper.getReadableDatabase();
        controller.destroy();
        // onDestroy calls the adapter's closeDatabase, which must close this handle.
        assertFalse(db.isOpen());
    }
}
