/*
 * Drives the options sheet of the first song row: delete, set as ringtone, YouTube search and
 * share. Device.start seeds MediaStore and shows the list, and some tests then swap in
 * SystemMediaStore so that deletes are refused and inserts and queries give fixed answers. Each
 * test checks a visible outcome: rows in the list, rows in MediaStore, the activity or intent
 * sender that was started, and the default ringtone.
 */
package com.norrarel.onlinemp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    MainActivity activity;
    RecyclerView list;

    /**
     * Starts the activity with the given songs and returns the first row's sheet, keeping activity
     * and list in fields for later assertions.
     */
    private Dialog optionsOfFirstSong(String... titles) {
        activity = Device.start(titles).get();
        list = activity.findViewById(R.id.rv_songs);
        return Device.optionsOfRow(list, 0);
    }

    /**
     * Counts the rows under the external audio Uri; with no provider swapped in, this is
     * Robolectric's own store.
     */
    private int songsInMediaStore() {
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void deleteRemovesTheSongFromMediaStoreAndTheList() {
        // Opens the delete confirmation, then confirms it through btn_bottom_logout on the newest
        // dialog.
        optionsOfFirstSong("Blue Moon", "Yellow Sun").findViewById(R.id.tv_option_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom_logout).performClick();
        // Both the store and the adapter drop from two songs to one, since nothing refuses the
        // delete here.
        assertEquals(1, songsInMediaStore());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * The system's MediaStore as the app meets it from API 30 on: it adds the app's rows, and deletes
     * no song of another app's without the user's consent, which a delete request asks for.
     */
    public static class SystemMediaStore extends ContentProvider {
        /**
         * The values of the last insert, kept static so the test can read what the app wrote into
         * the provider instance Robolectric created.
         */
        static ContentValues inserted;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Answers every query with one DATA column whose path is built from the Uri's last
            // segment, so for .../media/1 it is /storage/emulated/0/Music/Song1.mp3.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{"/storage/emulated/0/Music/Song" + uri.getLastPathSegment() + ".mp3"});
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // A delete without a selection is refused with a SecurityException; one with a
            // selection returns 0 and removes nothing.
            if (selection == null) throw new SecurityException(uri + " is not the app's");
            return 0;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            // Every insert gets id 99, so the new row's Uri ends in /99.
            return ContentUris.withAppendedId(uri, 99);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers any call with a PendingIntent under EXTRA_RESULT, which is where
            // MediaStore.createDeleteRequest reads its result.
            Bundle result = new Bundle();
            result.putParcelable(MediaStore.EXTRA_RESULT, PendingIntent.getActivity(getContext(), 0,
                    new Intent("android.provider.action.DELETE_REQUEST"), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public String getType(Uri uri) { return "audio/mpeg"; }

        @Override
        public boolean onCreate() { return true; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void refusedDeleteAsksTheSystemAndAGrantedAnswerRemovesTheRow() {
        Dialog options = optionsOfFirstSong("Blue Moon", "Yellow Sun");
        // Swapped in after the list has loaded, so the rows still come from Robolectric's store
        // while the delete now reaches this provider.
        Robolectric.setupContentProvider(SystemMediaStore.class, MediaStore.AUTHORITY);
        options.findViewById(R.id.tv_option_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom_logout).performClick();
        // The refused delete leaves both rows in place until the user answers.
        assertEquals(2, list.getAdapter().getItemCount());
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // The delete request was started as an intent sender with request code 11.
        assertEquals(11, request.requestCode);
        // Feeding a granted result back removes the row.
        activity.onActivityResult(request.requestCode, Activity.RESULT_OK, null);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void setAsRingtoneNeedsTheWriteSettingsPermission() {
        Dialog options = optionsOfFirstSong("Blue Moon");
        Robolectric.setupContentProvider(SystemMediaStore.class, MediaStore.AUTHORITY);
        // With WRITE_SETTINGS errored, the app may not change system settings.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        options.findViewById(R.id.tv_option_setas).performClick();
        Dialog setAs = ShadowDialog.getLatestDialog();
        setAs.findViewById(R.id.ll_set_ring).performClick();
        // Without that permission the app opens the settings screen instead and sets no ringtone.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once the permission is allowed, the same tap sets the ringtone.
        setAs.findViewById(R.id.ll_set_ring).performClick();
        // The ringtone Uri is the one insert returned, id 99 in the external_primary audio
        // collection, so the app inserted a new audio row rather than using the song's own Uri.
        assertEquals(Uri.parse("content://media/external_primary/audio/media/99"),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        // The inserted row points at the path the query gave for song 1, is titled with that
        // file's name and is marked as a ringtone.
        assertEquals("/storage/emulated/0/Music/Song1.mp3", SystemMediaStore.inserted.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("Song1.mp3", SystemMediaStore.inserted.getAsString(MediaStore.MediaColumns.TITLE));
        assertEquals(true, SystemMediaStore.inserted.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
    }

    @Test
    public void youtubeIsOfferedOnlyWhenInstalledAndSearchesTheTitle() {
        // The test starts without the package installed, so the option is hidden.
        assertEquals(View.GONE, optionsOfFirstSong("Blue Moon").findViewById(R.id.tv_option_youtube).getVisibility());
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // After installing the package the test opens a new sheet, and its YouTube option can be
        // clicked.
        shadowOf(activity.getPackageManager()).installPackage(youtube);
        Device.optionsOfRow(list, 0).findViewById(R.id.tv_option_youtube).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("com.google.android.youtube", search.getPackage());
        // The search goes to that package as ACTION_SEARCH, with the song title in the "query"
        // extra.
        assertEquals("Blue Moon", search.getStringExtra("query"));
    }

    @Test
    public void shareSendsTheSongsUriThroughAChooser() {
        optionsOfFirstSong("Blue Moon").findViewById(R.id.tv_option_share).performClick();
        // The started activity is the system chooser wrapped around the send intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        // A content Uri has a scheme, so it is shared as it is: the first song's own MediaStore
        // Uri with id 1.
        assertEquals(Uri.parse("content://media/external/audio/media/1"), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }
}

