/*
 * Loads the song list on a background task once audio reading is granted, then hands each list to
 * a fresh AdapterOFSongList through showList, which every menu choice also goes through. A tap
 * copies the shown list into Constant's static playback fields and starts PlayerService, and the
 * service's bus posts make this activity rebind the rows. Deletes the adapter cannot do itself
 * come back through onDelete as system requests, and their results are routed back to the adapter
 * in onActivityResult. onDestroy releases the bus registration and both the adapter's and the
 * helper's databases.
 */
package com.norrarel.onlinemp3;

import android.Manifest;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrarel.adapter.AdapterOFSongList;
import com.norrarel.adapter.AdapterPages;
import com.norrarel.interfaces.ClickDeleteListenerPlayList;
import com.norrarel.item.ItemMyPlayList;
import com.norrarel.item.ItemSong;
import com.norrarel.utils.BackgroundTask;
import com.norrarel.utils.Constant;
import com.norrarel.utils.DBHelper;
import com.norrarel.utils.GlobalBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The start: lists the device's songs, the downloads or one playlist (chosen from the menu), with a
 * search box over the list and the pages below it.
 */
public class MainActivity extends AppCompatActivity implements ClickDeleteListenerPlayList {

    /**
     * From TIRAMISU on, media reading is split into per-type permissions, so the audio one is
     * requested; older devices need the general storage read permission.
     */
    private static final String READ_AUDIO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;

    AdapterOFSongList adapter;
    /**
     * The list that is currently bound; onClick copies it, so a tapped position must index into
     * it.
     */
    ArrayList<ItemSong> arrayList = new ArrayList<>();
    /**
     * The offline playlists as last shown in the menu; onOptionsItemSelected maps a menu id back
     * into this list.
     */
    ArrayList<ItemMyPlayList> playLists = new ArrayList<>();
    DBHelper dbHelper;
    RecyclerView rv_songs;
    EditText et_search;
    TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Serves the menu, the downloads and the playlists, and is closed in onDestroy.
        dbHelper = new DBHelper(this);
        rv_songs = findViewById(R.id.rv_songs);
        rv_songs.setLayoutManager(new LinearLayoutManager(this));
        tv_empty = findViewById(R.id.tv_empty);

        RecyclerView rv_pages = findViewById(R.id.rv_pages);
        rv_pages.setLayoutManager(new LinearLayoutManager(this));
        rv_pages.setAdapter(new AdapterPages(this, Constant.arrayListPages));

        et_search = findViewById(R.id.et_search);
        // Each edit re-filters the bound adapter; before the first list is shown there is no
        // adapter, hence the null check in afterTextChanged.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) adapter.getFilter().filter(s);
            }
        });

        // Registered before any list loads so that onSongStarted receives every song PlayerService
        // posts while this activity lives.
        GlobalBus.getBus().register(this);
        // When the permission is already held the songs load at once; otherwise they load from
        // onRequestPermissionsResult, which does not check the request code 1.
        if (checkSelfPermission(READ_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            loadDeviceSongs();
        } else {
            requestPermissions(new String[]{READ_AUDIO}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result matters because one permission is asked for; on a denial or an
        // empty result nothing loads and the list stays unbound.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) loadDeviceSongs();
    }

    /**
     * The rows are collected in doInBackground into the task's own songs list and shown in
     * onPostExecute, so the adapter stays null until the task has finished.
     */
    private void loadDeviceSongs() {
        new BackgroundTask() {
            final ArrayList<ItemSong> songs = new ArrayList<>();

            @Override
            public void onPreExecute() {
            }

            @Override
            public boolean doInBackground() {
                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID};
                // Sorted by title in the query; a null cursor yields an empty list rather than an
                // exception, and try-with-resources closes the cursor.
                try (Cursor cursor = getContentResolver().query(uri, projection, null, null, MediaStore.Audio.Media.TITLE)) {
                    while (cursor != null && cursor.moveToNext()) {
                        // Columns are read by their position in the projection: 0 id, 1 title, 2
                        // artist, 3 album id.
                        long id = cursor.getLong(0);
                        songs.add(new ItemSong(String.valueOf(id), cursor.getString(1), cursor.getString(2),
                                ContentUris.withAppendedId(uri, id).toString(),
                                "content://media/external/audio/albumart/" + cursor.getLong(3)));
                    }
                }
                // Always reports success; onPostExecute ignores the value.
                return true;
            }

            @Override
            public void onPostExecute(Boolean param) {
                showList(songs, "");
            }
        }.execute();
    }

    /**
     * Every list change comes through here. The old adapter's database is closed before the new
     * adapter replaces it, the empty text follows the new list, and any search text is applied
     * again so that switching lists keeps the filter. listType is "" for device songs, "downloads"
     * for downloads and the localized playlist string for a playlist, and it is passed to
     * AdapterOFSongList unchanged.
     */
    private void showList(ArrayList<ItemSong> list, String listType) {
        if (adapter != null) adapter.closeDatabase();
        arrayList = list;
        adapter = new AdapterOFSongList(this, arrayList, this, listType);
        rv_songs.setAdapter(adapter);
        tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        if (et_search.length() > 0) adapter.getFilter().filter(et_search.getText());
    }

    /**
     * Any ItemSong posted on the bus rebinds all rows, delivered on the main thread as the
     * RecyclerView requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongStarted(ItemSong song) {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt each time it opens so newly created playlists appear; ids 0 and 1
        // are fixed and playlist i gets id i + 2, so the third offline playlist gets id 4.
        menu.clear();
        menu.add(Menu.NONE, 0, 0, R.string.device_songs);
        menu.add(Menu.NONE, 1, 1, R.string.downloads);
        playLists = dbHelper.loadPlayList(false);
        for (int i = 0; i < playLists.size(); i++) menu.add(Menu.NONE, i + 2, i + 2, playLists.get(i).getName());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 4 selects playLists.get(2), the playlist the menu listed in that place, because
        // playLists was refreshed when the menu was prepared.
        int id = item.getItemId();
        if (id == 0) {
            loadDeviceSongs();
        } else if (id == 1) {
            showList(dbHelper.loadDownloads(), "downloads");
        } else {
            showList(dbHelper.loadDataPlaylist(playLists.get(id - 2).getId()), getString(R.string.playlist));
        }
        return true;
    }

    @Override
    public void onClick(int position) {
        // PlayerService reads these static fields in onStartCommand, so they must be set before
        // startService; the copy keeps the queue apart from arrayList, which showList later
        // replaces.
        Constant.isOnline = false;
        Constant.arrayList_play = new ArrayList<>(arrayList);
        Constant.playPos = position;
        // Starting the service while it runs replaces its queue and restarts playback at the new
        // position.
        startService(new Intent(this, PlayerService.class));
    }

    @Override
    public void onItemZero() {
        // The adapter calls this when its last row is gone, so the empty text shows.
        tv_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the system to delete the song the app may not delete itself: through a delete request
     * from API 30 on, through the exception's own action on API 29.
     */
    @Override
    public void onDelete(int position, Exception e, int deleteRequestCode, int recoverableRequestCode) {
        // Below API 29 neither branch runs and the call does nothing; from API 30 on, the passed
        // exception is not consulted and the request is built from the row's url, which for device
        // songs is its content Uri.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri uri = Uri.parse(adapter.getItem(position).getUrl());
                PendingIntent pendingIntent = MediaStore.createDeleteRequest(getContentResolver(), Collections.singletonList(uri));
                // The user's answer comes back through onActivityResult with deleteRequestCode,
                // and from there it is passed on to the adapter.
                startIntentSenderForResult(pendingIntent.getIntentSender(), deleteRequestCode, null, 0, 0, 0);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && e instanceof RecoverableSecurityException) {
                // On API 29 the refused delete carries its own consent action, which is started
                // instead.
                IntentSender sender = ((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender();
                startIntentSenderForResult(sender, recoverableRequestCode, null, 0, 0, 0);
            }
        } catch (IntentSender.SendIntentException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The adapter needs these results; in the tests a RESULT_OK for the delete request is what
        // removes the row.
        if (adapter != null) adapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes first so that no bus post reaches an activity whose adapter database
        // is being closed.
        GlobalBus.getBus().unregister(this);
        if (adapter != null) adapter.closeDatabase();
        dbHelper.close();
        super.onDestroy();
    }
}
