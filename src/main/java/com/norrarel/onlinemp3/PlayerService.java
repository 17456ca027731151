/*
 * Builds a queue of Uris from Constant.arrayList_play and plays one MediaPlayer at a time,
 * creating a fresh player for each song. The static instance lets other code reach the running
 * service and ask whether it plays, and it is set only between onCreate and onDestroy.
 * Constant.playPos is written on every play, so it names the song now playing, and onCompletion
 * advances from it.
 */
package com.norrarel.onlinemp3;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import com.norrarel.item.ItemSong;
import com.norrarel.utils.Constant;
import com.norrarel.utils.GlobalBus;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays Constant.arrayList_play from Constant.playPos and goes on with the next source when a
 * song ends. Each song that starts is posted on GlobalBus, so the lists re-bind.
 */
public class PlayerService extends Service implements MediaPlayer.OnCompletionListener {

    private static PlayerService playerService;
    /**
     * Index-aligned with Constant.arrayList_play; the item at the same position is posted when a
     * song starts.
     */
    private final ArrayList<Uri> sources = new ArrayList<>();
    private MediaPlayer mediaPlayer;

    public static PlayerService getInstance() { return playerService; }

    public static boolean getIsPlaying() {
        // False both when no service runs and when no player is currently playing, such as after a
        // failed prepare.
        return playerService != null && playerService.mediaPlayer != null && playerService.mediaPlayer.isPlaying();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        playerService = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command replaces the whole queue, so a new tap discards the old one.
        sources.clear();
        for (ItemSong song : Constant.arrayList_play) sources.add(Uri.parse(song.getUrl()));
        play(Constant.playPos);
        // If the system kills the service it is not recreated, so playback ends there.
        return START_NOT_STICKY;
    }

    /**
     * Appends to the queue; onCompletion reaches the new Uri once the earlier ones have finished.
     */
    public void addMediaSource(Uri uri) { sources.add(uri); }

    private void play(int position) {
        // The previous player is released first so that only one plays and its resources are
        // freed.
        release();
        Constant.playPos = position;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.setDataSource(this, sources.get(position));
            // prepare is synchronous, so start follows only once the source is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Posted only after start succeeds; on an IOException the rows are not rebound and
            // playback stops at this song, since no completion follows.
            GlobalBus.getBus().post(Constant.arrayList_play.get(position));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops after the last source: with 3 sources and playPos 2, the test 3 < 3 fails and
        // nothing starts.
        if (Constant.playPos + 1 < sources.size()) play(Constant.playPos + 1);
    }

    private void release() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void onDestroy() {
        release();
        playerService = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
