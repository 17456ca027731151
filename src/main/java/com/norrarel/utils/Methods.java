/*
 * Helpers bound to one Context: a package lookup, sharing a song's audio, and a bottom sheet for
 * adding a song to a playlist. The sheet opens its own DBHelper for as long as it is shown and
 * keeps a list of playlists in step with the rows it displays.
 */
package com.norrarel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norrarel.item.ItemMyPlayList;
import com.norrarel.item.ItemSong;
import com.norrarel.onlinemp3.R;

import java.io.File;
import java.util.ArrayList;

public class Methods {

    /**
     * The sheet's dialog needs a Context that can host a window, such as an Activity.
     */
    private final Context context;

    public Methods(Context context) {
        this.context = context;
    }

    /**
     * The lookup throws NameNotFoundException when the package is absent, so that exception is the
     * negative answer.
     */
    public boolean isYoutubeAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.youtube", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shares the song's audio through the system chooser: a content Uri as it is, a file path
     * through the FileProvider. The one caller passes true, to share the audio.
     */
    public void shareSong(ItemSong song, boolean isAudio) {
        Uri uri = Uri.parse(song.getUrl());
        // A plain path such as /storage/emulated/0/Music/a.mp3 has no scheme and is wrapped by the
        // FileProvider; a content Uri is shared as it is.
        if (uri.getScheme() == null) {
            // The authority must match a FileProvider declared for this package, or getUriForFile
            // throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(song.getUrl()));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the Uri without holding a storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /**
     * Lists the playlists of that kind; a tap adds the song to it, the field and button create one.
     */
    public void showBottomSheetAddToPlaylist(ItemSong song, boolean isOnline) {
        // This helper lives as long as the sheet and is closed on dismiss, whichever way the sheet
        // is dismissed.
        DBHelper dbHelper = new DBHelper(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_add_to_playlist, null);
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> dbHelper.close());

        ListView listView = view.findViewById(R.id.lv_playlists);
        EditText editText = view.findViewById(R.id.et_playlist_name);
        // Kept in the same order as the adapter's rows, so a row's position indexes the playlist
        // it shows.
        ArrayList<ItemMyPlayList> playLists = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        // Refills both lists together from the database so they never drift apart; it runs once
        // now and again after each new playlist.
        Runnable load = () -> {
            playLists.clear();
            playLists.addAll(dbHelper.loadPlayList(isOnline));
            adapter.clear();
            for (ItemMyPlayList playList : playLists) adapter.add(playList.getName());
        };
        load.run();

        view.findViewById(R.id.btn_add_playlist).setOnClickListener(v -> {
            // Surrounding spaces are trimmed; a blank name is refused with a toast and nothing is
            // stored.
            String name = editText.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.enter_playlist_name), Toast.LENGTH_SHORT).show();
                return;
            }
            dbHelper.addToPlayList(name, isOnline);
            // The new playlist appears through the reload; the song is added to it only once its
            // row is tapped.
            editText.setText("");
            load.run();
        });
        listView.setOnItemClickListener((parent, v, position, id) -> {
            // The write comes before dismiss, whose listener closes the helper.
            dbHelper.addToPlayListSong(song, playLists.get(position).getId());
            Toast.makeText(context, context.getString(R.string.added_to_playlist), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
        dialog.show();
    }
}
