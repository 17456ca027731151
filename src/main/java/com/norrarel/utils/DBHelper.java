/*
 * Stores playlists, their songs and the downloads in three SQLite tables created at version 1.
 * Song rows in playlist_song and download share one column list, so the private loadSongs can read
 * both by position. Playlist rows carry an online flag of 1 or 0 that every playlist query and
 * removal filters on, which keeps online and offline playlists apart while they share tables.
 * Callers open their own helper and close it when they are done.
 */
package com.norrarel.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrarel.item.ItemMyPlayList;
import com.norrarel.item.ItemSong;

import java.util.ArrayList;

/**
 * Playlists (online and offline kept apart by a flag), the songs in each, and the downloaded
 * songs, whose url and image are file paths.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * This order is the order loadSongs reads: sid, title, artist, url, image.
     */
    private static final String SONG_COLUMNS = "sid TEXT, title TEXT, artist TEXT, url TEXT, image TEXT";

    public DBHelper(Context context) {
        super(context, "onlinemp3.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // pid is the only key; the song tables have none, so the same song can be stored more than
        // once in a playlist or in the downloads.
        db.execSQL("CREATE TABLE playlist (pid INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, online INTEGER)");
        db.execSQL("CREATE TABLE playlist_song (pid INTEGER, " + SONG_COLUMNS + ")");
        db.execSQL("CREATE TABLE download (" + SONG_COLUMNS + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<ItemMyPlayList> loadPlayList(boolean isOnline) {
        ArrayList<ItemMyPlayList> arrayList = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT pid, name FROM playlist WHERE online = ?",
                new String[]{isOnline ? "1" : "0"})) {
            while (cursor.moveToNext()) {
                // The pid comes back as text, so 3 becomes "3"; the url list is passed as null.
                arrayList.add(new ItemMyPlayList(cursor.getString(0), cursor.getString(1), null));
            }
        }
        return arrayList;
    }

    public void addToPlayList(String name, boolean isOnline) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // The boolean is stored as 1 or 0, matching the "1" and "0" strings that loadPlayList and
        // removeFromPlayList bind.
        values.put("online", isOnline);
        getWritableDatabase().insert("playlist", null, values);
    }

    public void addToPlayListSong(ItemSong song, String pid) {
        ContentValues values = new ContentValues();
        // pid is the text id from ItemMyPlayList; the column's integer affinity stores "3" as 3,
        // and the same conversion lets loadDataPlaylist match it.
        values.put("pid", pid);
        values.put("sid", song.getId());
        values.put("title", song.getTitle());
        values.put("artist", song.getArtist());
        values.put("url", song.getUrl());
        values.put("image", song.getImageBig());
        getWritableDatabase().insert("playlist_song", null, values);
    }

    public ArrayList<ItemSong> loadDataPlaylist(String pid) {
        return loadSongs("SELECT sid, title, artist, url, image FROM playlist_song WHERE pid = ?", new String[]{pid});
    }

    public ArrayList<ItemSong> loadDownloads() {
        return loadSongs("SELECT sid, title, artist, url, image FROM download", null);
    }

    /** Takes the song out of every playlist of that kind. */
    public void removeFromPlayList(String id, boolean isOnline) {
        // The subquery limits the delete to playlists with the given flag, so removing an offline
        // song leaves the same sid in online playlists; every copy in a matching playlist is
        // removed, duplicates included.
        getWritableDatabase().delete("playlist_song", "sid = ? AND pid IN (SELECT pid FROM playlist WHERE online = ?)",
                new String[]{id, isOnline ? "1" : "0"});
    }

    public void removeFromDownload(String id) {
        // Deletes every download row with that sid, duplicates included.
        getWritableDatabase().delete("download", "sid = ?", new String[]{id});
    }

    /**
     * The SQL must select its columns in SONG_COLUMNS order; args may be null when there are no
     * placeholders, and no rows give an empty list.
     */
    private ArrayList<ItemSong> loadSongs(String sql, String[] args) {
        ArrayList<ItemSong> arrayList = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                arrayList.add(new ItemSong(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
            }
        }
        return arrayList;
    }
}
