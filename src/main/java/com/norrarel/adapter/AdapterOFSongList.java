/*
 * Shows a list of device or downloaded songs as RecyclerView rows and opens a bottom sheet of
 * actions for each song from the row's option icon. The row whose song is now playing shows an
 * animated equalizer instead of its artwork. A row tap reports that song's index in the full,
 * unfiltered list to the listener. The actions are adding to a playlist or queue, removing from a
 * playlist, deleting the file, setting it as ringtone, notification or alarm, searching YouTube
 * and sharing. songs is what is on screen and may be a filtered subset of allSongs, so every
 * removal updates both lists. A delete that throws goes to the listener with two request codes,
 * and onActivityResult finishes it later using the stored selectedPosition.
 */
package com.norrarel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.norrarel.interfaces.ClickDeleteListenerPlayList;
import com.norrarel.item.ItemMyPlayList;
import com.norrarel.item.ItemSong;
import com.norrarel.onlinemp3.PlayerService;
import com.norrarel.onlinemp3.R;
import com.norrarel.utils.Constant;
import com.norrarel.utils.DBHelper;
import com.norrarel.utils.GlobalBus;
import com.norrarel.utils.Methods;
import com.squareup.picasso.Picasso;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AdapterOFSongList extends  RecyclerView.Adapter<AdapterOFSongList.SongViewHolder> {

    Context context;
    /**
     * songs backs every position-based call (binding, options, getItemCount); allSongs is the
     * unfiltered source that SongFilter searches and findSongPosition indexes into.
     */
    ArrayList<ItemSong> songs, allSongs;
    ClickDeleteListenerPlayList deleteListener;
    DBHelper dbHelper;
    /**
     * Compared with "downloads" and with the playlist string resource to decide row tap flags,
     * which bottom-sheet options appear and how remove and delete behave.
     */
    String listType;
    SongFilter songFilter;
    Methods methods;
    /**
     * selectedPosition remembers the row of the last delete attempt so onActivityResult can finish
     * it; 11 and 12 are the request codes handed to onDelete and matched again in
     * onActivityResult.
     */
    int selectedPosition=0,deleteRequestCode = 11,recoverableRequestCode = 12;
    /**
     * songs and allSongs start as the same list object; a filter result replaces songs with
     * another list, so removals are made in both.
     */
    public AdapterOFSongList(Context context, ArrayList<ItemSong> songs, ClickDeleteListenerPlayList deleteListener, String listType) {
        this.songs = songs;
        this.allSongs = songs;
        this.context = context;
        this.listType = listType;
        this.deleteListener = deleteListener;
        methods = new Methods(context);
        dbHelper = new DBHelper(context);
    }

    /**
     * Caches the row's views once per inflated layout so binding only sets text, images and
     * listeners.
     */
    class SongViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        TextView titleView;
        TextView artistView;
        ImageView imageView;
        ImageView optionView;

        EqualizerView equalizerView;
        SongViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.ll_off_songlist);
            titleView = view.findViewById(R.id.tv_off_songlist_name);
            equalizerView = view.findViewById(R.id.equalizer_view_off);
            artistView = view.findViewById(R.id.tv_off_songlist_art);
            imageView = view.findViewById(R.id.iv_off_songlist);
            optionView = view.findViewById(R.id.iv_off_songlist_option);
        }
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_offline_songs, parent,
                false);
        return new SongViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, int position) {
        holder.titleView.setText(songs.get(position).getTitle());
        // The artwork URI comes from getImageBig and is scaled to 300x300, with the placeholder
        // drawable showing until it loads or if it fails.
        Picasso.get().load(Uri.parse(songs.get(holder.getAdapterPosition()).getImageBig()))
                .resize(300, 300).placeholder(R.drawable.placeholder_song).into(holder.imageView);

        // The equalizer replaces the artwork only while the player reports playing and the queue
        // entry at Constant.playPos has this song's id; this relies on arrayList_play holding an
        // element at playPos whenever playback is on.
        if (PlayerService.getIsPlaying() && Constant.arrayList_play.get(Constant.playPos).getId().equals(songs.get(position).getId() )) {
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.equalizerView.setVisibility(View.VISIBLE);
            holder.equalizerView.animateBars();
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.equalizerView.setVisibility(View.GONE);
            holder.equalizerView.stopBars();
        }
        holder.artistView.setText(songs.get(position).getArtist());
        holder.layout.setOnClickListener(view -> {
            // Sets the global isDownloaded flag before reporting the tap, so whatever plays the
            // song knows which list it came from.
            Constant.isDownloaded =listType.equals("downloads");
            // Reports the index in allSongs, found by id, rather than the row index: if allSongs
            // is [a, b, c] and a filter shows only b at row 0, the listener receives 1.
            deleteListener.onClick(findSongPosition(songs.get(holder.getAdapterPosition()).getId() ));
        });

        // The adapter position is read at tap time; it indexes songs, the visible list, in every
        // option handler.
        holder.optionView.setOnClickListener(view -> showSongOptions(holder.getAdapterPosition() ));
    }

    /**
     * Inflates the options sheet, hides entries that do not apply to this list type or state, and
     * wires each remaining entry to a handler that first dismisses the sheet.
     */
    private void showSongOptions(int position) {
        final View view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_bottomsheet_songs_offline, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        // Clears the background of the Material bottom-sheet container so only the inflated
        // layout's own background is drawn.
        dialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);
        dialog.show();

        TextView option_playlist = dialog.findViewById(R.id.tv_option_add_playlist);
        TextView option_queue = dialog.findViewById(R.id.tv_option_add_queue);
        TextView option_delete = dialog.findViewById(R.id.tv_option_delete);
        TextView option_youtube = dialog.findViewById(R.id.tv_option_youtube);
        TextView option_setAs = dialog.findViewById(R.id.tv_option_setas);
        TextView option_share = dialog.findViewById(R.id.tv_option_share);

        // Downloaded songs get no set-as, queue or playlist entries; the YouTube entry gets a top
        // margin of 40 to sit where the hidden rows were.
        if(listType.equals("downloads")){
            option_setAs.setVisibility(View.GONE);
            option_queue.setVisibility(View.GONE);
            option_playlist.setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_options_queue).setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_options_playlist).setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_options_setas).setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) option_youtube.getLayoutParams();
            layoutParams.topMargin = 40;
        }

        // In a playlist the playlist entry becomes "remove" and the delete entry is hidden;
        // playlistOption checks the same condition to choose removal over adding.
        if(listType.equals(context.getString(R.string.playlist))) {
            option_playlist.setText(context.getString(R.string.remove));
            option_delete.setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_options_playlist).setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_options_delete).setVisibility(View.GONE);
        }

        // Queueing is hidden whenever either global flag is set.
        if(Constant.isOnline || Constant.isDownloaded){
            option_queue.setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_options_queue).setVisibility(View.GONE);
        }

        // The YouTube entry is hidden when Methods reports the app missing, since searchOnYoutube
        // targets that app's package directly.
        if (!methods.isYoutubeAppInstalled()) {
            option_youtube.setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_option_youtube).setVisibility(View.GONE);
        }

        // Each handler captures the position from when the sheet opened, not a fresh adapter
        // position.
        option_playlist.setOnClickListener(v -> playlistOption(dialog, position, v));
        option_queue.setOnClickListener(v -> addToQueue(dialog, position, v));
        option_delete.setOnClickListener(v -> showDeleteDialog(dialog, position, v));
        option_setAs.setOnClickListener(v -> setAsOption(dialog, position, v));
        option_youtube.setOnClickListener(v -> searchOnYoutube(dialog, position, v));
        option_share.setOnClickListener(v -> shareOption(dialog, position, v));
    }

    private void setAsOption(BottomSheetDialog dialog, int position, View v) {
        dialog.dismiss();
        showSetAsDialog(position);
    }
    /**
     * Offers three targets whose clicks pass the keys "ring", "noti" and "alarm" on to setAs
     * through the permission check.
     */
    private void showSetAsDialog(int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.layout_audio_setas, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        dialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);
        dialog.show();
        LinearLayout ll_ringtone =  dialog.findViewById(R.id.ll_set_ring );
        LinearLayout  ll_noti = dialog.findViewById(R.id.ll_set_noti );
        LinearLayout  ll_alarm = dialog.findViewById(R.id.ll_set_alarm );
        ll_ringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsWithPermissionCheck(position, "ring");
            }
        });
        ll_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsWithPermissionCheck(position, "noti");
            }
        });
        ll_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsWithPermissionCheck(position, "alarm");
            }
        });
    }
    /**
     * Writing a default sound needs the write-settings permission; without it the system settings
     * screen opens and nothing is set, so the user must choose again after granting it.
     */
    private void setAsWithPermissionCheck(int position, String set) {

        if (!Settings.System.canWrite(context)) {

            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            context.startActivity(intent);
        } else {
            setAs(position, set);
        }
    }
    /**
     * Maps the key to the matching setter for the visible song at position; any other key does
     * nothing.
     */
    private void setAs(int position, String type){
        switch (type) {
            case "ring":
                    setAsRingtone(songs.get(position));
                break;
            case "noti":
                    setAsNotification(songs.get(position));
                break;
            case "alarm":
                    setAsAlarm(songs.get(position));

                break;
        }
    }

    /**
     * Linear search of allSongs for the first song with this id; when none matches it returns 0,
     * the same as a match on the first song.
     */
    private int findSongPosition(String id) {
        int position = 0;

        for( int i=0; i < allSongs.size(); i++) {
            if (!id.equals(allSongs.get(i).getId())) continue;
            position = i;
            break;
        }
        return position;
    }

    /**
     * Resolves the song to a file path, reads its duration and artist, replaces any MediaStore row
     * for that path with one flagged as ringtone, notification, alarm and music, and makes the new
     * row the default alarm sound.
     */
    private void setAsAlarm(ItemSong song) {
        final String audioPath = filePath(song.getUrl());
        File audioFile = new File(audioPath);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(audioFile.getAbsolutePath());
        String title = audioFile.getName();
        String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        try { mediaMetadataRetriever.release(); } catch (IOException e) { e.printStackTrace(); }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, audioPath);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.SIZE, audioFile.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        // Unlike the other two setters, duration is parsed to an int here, so missing or
        // non-numeric duration metadata throws NumberFormatException.
        values.put(MediaStore.Audio.Media.DURATION, Integer.parseInt(duration));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(audioFile.getAbsolutePath());
        // Deletes any existing row with the same DATA path first, so the insert below adds one
        // fresh row for the file rather than a second one.
        context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{audioFile.getAbsolutePath()});

        // The URI returned by insert identifies the new row and is what becomes the system
        // default.
        Uri newUri = context.getContentResolver().insert(uri, values);

        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);

        Toast.makeText(context, context.getString(R.string.alarm_set), Toast.LENGTH_SHORT).show();
    }
    /**
     * Device songs carry their MediaStore Uri; the set-as methods work on the file behind it.
     */
    private String filePath(String url) {
        Uri uri = Uri.parse(url);
        // A plain path has no scheme and is returned unchanged, e.g. "/storage/a.mp3"; a content
        // URI is resolved through its DATA column.
        if (uri.getScheme() == null) return url;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // Takes the first row's DATA value and falls back to the original string when the
            // query returns no cursor or no rows.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : url;
        }
    }
    /**
     * Same steps as setAsAlarm, but the duration is stored as the retriever's string and the
     * result becomes the default ringtone.
     */
    private void setAsRingtone(ItemSong song) {
        final String audioPath = filePath(song.getUrl());
        File audioFile = new File(audioPath);

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(audioFile.getAbsolutePath());

        String title = audioFile.getName();
        String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        try { mediaMetadataRetriever.release(); } catch (IOException e) { e.printStackTrace(); }


        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, audioPath);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.SIZE, audioFile.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(audioFile.getAbsolutePath());
        context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{audioFile.getAbsolutePath()});
        Uri newUri = context.getContentResolver().insert(uri, values);

        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
        Toast.makeText(context, context.getString(R.string.ringtone_set), Toast.LENGTH_SHORT).show();

    }
    /**
     * Same steps as setAsRingtone, with the new row set as the default notification sound.
     */
    private void setAsNotification(ItemSong song) {
        final String audioPath = filePath(song.getUrl());
        File audioFile = new File(audioPath);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(audioFile.getAbsolutePath());
        String title = audioFile.getName();
        String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        try { mediaMetadataRetriever.release(); } catch (IOException e) { e.printStackTrace(); }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, audioPath);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.SIZE, audioFile.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(audioFile.getAbsolutePath());
        context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{audioFile.getAbsolutePath()});
        Uri newUri = context.getContentResolver().insert(uri, values);

        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);

        Toast.makeText(context, context.getString(R.string.noti_set), Toast.LENGTH_SHORT).show();
    }

    private void shareOption(BottomSheetDialog dialog, int position, View v) {
        dialog.dismiss();
        methods.shareSong(songs.get(position), true);
    }
    private void searchOnYoutube(BottomSheetDialog dialog, int position, View v) {
        dialog.dismiss();
        // A search intent limited to the YouTube package with the song title as "query"; the
        // new-task flag lets it start even when context is not an Activity.
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.setPackage("com.google.android.youtube");
        intent.putExtra("query", songs.get(position).getTitle());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    private void showDeleteDialog(BottomSheetDialog dialog, int position, View v) {
        dialog.dismiss();
        showDeleteConfirmDialog(position);
    }

    private void addToQueue(BottomSheetDialog dialog, int position, View v) {
        dialog.dismiss();
        // Appends to both the global play list and the player's media sources so their indices
        // stay aligned, then posts a sticky event on GlobalBus, which subscribers that register
        // later also receive.
        Constant.arrayList_play.add(songs.get(position));
        PlayerService.getInstance().addMediaSource(Uri.parse(songs.get(position).getUrl()));
        GlobalBus.getBus().postSticky(new ItemMyPlayList("", "", null));
    }
    private void playlistOption(BottomSheetDialog dialog, int position, View v) {
        dialog.dismiss();
        // In a playlist view the song is removed from the stored playlist and from both lists, and
        // onItemZero fires once the full list is empty; elsewhere the add-to-playlist sheet from
        // Methods opens.
        if(listType.equals(context.getString(R.string.playlist)))
        {
            dbHelper.removeFromPlayList(songs.get(position).getId(), false);
            // Removes the visible row and then that same element from the full list, which keeps a
            // filtered view and its source in step.
            allSongs.remove(songs.remove(position));
            notifyItemRemoved(position);
            Toast.makeText(context, context.getString(R.string.remove_from_playlist), Toast.LENGTH_SHORT).show();
            if(allSongs.size()==0)
            {
                deleteListener.onItemZero();
            }
        }
        else
        {
            methods.showBottomSheetAddToPlaylist(songs.get(position), false);
        }
    }

    /**
     * Closes the DBHelper opened in the constructor; the owner should call this once the adapter
     * is no longer used, and any exception is only printed.
     */
    public void closeDatabase() {
        try {
            dbHelper.close();
        }catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Handler for the cancel button of the confirmation sheet.
     */
    private static void dismissDialog(BottomSheetDialog dialog,
                                    View v) {
        dialog.dismiss();
    }

    /**
     * Reuses the logout confirmation layout, relabelling its title, message and confirm button for
     * deleting a song.
     */
    private void showDeleteConfirmDialog(int position ) {

        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.layout_bottom_logout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        dialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);
        dialog.show();

        MaterialButton btn_delete =  dialog.findViewById(R.id.btn_bottom_logout);
        MaterialButton btn_cancel =  dialog.findViewById(R.id.btn_bottom_cancel);
        TextView tv1 =  dialog.findViewById(R.id.tv1);
        TextView tv2 =  dialog.findViewById(R.id.tv2);

        btn_delete.setText(context.getString(R.string.delete));
        tv1.setText(context.getString(R.string.delete));
        tv2.setText(context.getString(R.string.sure_delete_playlist));

        btn_delete.setOnClickListener(v -> deleteSong(dialog, position, v));
        btn_cancel.setOnClickListener(v -> dismissDialog(dialog, v));
    }
    /**
     * Downloads are deleted as plain files, together with the artwork file at getImageBig and
     * their download record; other songs are deleted through the content resolver using their URI.
     */
    private void deleteSong(BottomSheetDialog dialog, int position, View v) {
        dialog.dismiss();
        // Stored before any deletion so a permission round trip through onActivityResult knows
        // which row to finish.
        selectedPosition = position;
        if (listType.equals("downloads")) {
            File file = new File(songs.get(position).getUrl());
            File file2 = new File(songs.get(position).getImageBig());
            // The row and download record are removed only when the audio file exists.
            if (file.exists()) {
                if (listType.equals("downloads"))
                    dbHelper.removeFromDownload(songs.get(position).getId());
                file.delete();
                file2.delete();
                allSongs.remove(songs.remove(position));
                notifyItemRemoved(position);
            }
            Toast.makeText(context, context.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
        } else {
            try {
                int file_delete = context.getContentResolver().delete(Uri.parse(songs.get(position).getUrl()), null, null);
                // Exactly one deleted row counts as success; any other count leaves the list
                // unchanged and shows an error.
                if (file_delete == 1) {
                    allSongs.remove(songs.remove(position));
                    notifyItemRemoved(position);
                    Toast.makeText(context, context.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
                }

                else {
                    Toast.makeText(context, context.getString(R.string.error_file_delete), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // the caller may ask the user for permission and report back through onActivityResult
                deleteListener.onDelete(selectedPosition,e, deleteRequestCode, recoverableRequestCode);
            }
        }
    }
    /**
     * Creates one SongFilter on first use and returns the same instance afterwards.
     */
    public Filter getFilter() {
        if (songFilter == null) {
            songFilter = new SongFilter();
        }
        return songFilter;
    }
    private class SongFilter extends Filter {

        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Matching is a case-insensitive substring test on the title only: the query "LOVE"
            // becomes "love" and matches "Lovesong".
            String filterString = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();

            if (!filterString.isEmpty())
            {
                // A non-empty query builds a new list, so songs stops being the same object as
                // allSongs until the query is cleared.
                ArrayList<ItemSong> list = new ArrayList<>();
                int count = allSongs.size();

                for( int i = 0; i < count; i++) {
                    if (!allSongs.get(i).getTitle().toLowerCase().contains(filterString))
                        continue;
                    list.add(allSongs.get(i));
                }
                results.count = list.size();
                results.values = list;
            }
            else
            {
                // An empty query returns allSongs itself, making songs and allSongs one list
                // again.
                synchronized(this) {

                    results.values = allSongs;
                    results.count = allSongs.size();
                }
            }
            return results;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            // Swaps the visible list for the filter result and redraws every row, since positions
            // no longer line up.
            songs = (ArrayList<ItemSong>) filterResults.values;
            notifyDataSetChanged();
        }
    }
    /**
     * Handles the result of a permission request started through onDelete. For deleteRequestCode
     * (11) the system has already deleted the file, so only the row is removed. For
     * recoverableRequestCode (12) the delete is retried now that it is allowed. Both rely on
     * selectedPosition still pointing at the same song in songs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == deleteRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The system has already removed the file, so only the row is dropped from both
                // lists.
                allSongs.remove(songs.remove(selectedPosition));
                notifyItemRemoved(selectedPosition);

                Toast.makeText(context, context.getResources().getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
            }
        }
        else if(requestCode == recoverableRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
               // Retries the same content-resolver delete that failed in deleteSong, with the same
               // one-row success test.
               int file_delete = context.getContentResolver().delete(Uri.parse(songs.get(selectedPosition).getUrl()), null, null);
               if(file_delete==1){
                   allSongs.remove(songs.remove(selectedPosition));
                   notifyItemRemoved(selectedPosition);
                   Toast.makeText(context, context.getResources().getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
               }
               else{
                   Toast.makeText(context, context.getResources().getString(R.string.error_file_delete), Toast.LENGTH_SHORT).show();
               }

            }
        }
    }

    /**
     * Indexes the visible list, so under a filter i is a row position and not an allSongs index.
     */
    public ItemSong getItem(int i) { return songs.get(i); }

    @Override
    public long getItemId(int i) { return i; }

    @Override
    public int getItemCount() { return songs.size(); }
}
