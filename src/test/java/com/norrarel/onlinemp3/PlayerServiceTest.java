/*
 * Drives playback from a filtered song list through PlayerService and on to a queued song. Tapping
 * a search result sets the shared Constant.playPos and starts the service. The test then builds
 * that service from the captured intent and idles the main looper so the shadow media player can
 * prepare and start. Playing state is read through the static PlayerService.getIsPlaying and shown
 * by the row's equalizer and icon views. Advancing the looper clock by the song's length lets
 * completion move playPos on to the queued entry.
 */
package com.norrarel.onlinemp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norrarel.item.ItemMyPlayList;
import com.norrarel.utils.Constant;
import com.norrarel.utils.GlobalBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    @Test
    public void tapPlaysTheSongAndTheQueuedOneNext() {
        // The flag is static, so it must start false for the later assertTrue to prove that this
        // tap started playback.
        assertFalse(PlayerService.getIsPlaying());
        MainActivity activity = Device.start("Blue Moon", "Yellow Sun", "Red Sky").get();
        RecyclerView list = activity.findViewById(R.id.rv_songs);
        for (int i = 1; i <= 3; i++) {
            Uri uri = Uri.parse("content://media/external/audio/media/" + i);
            // Each content URI gets media info of 60,000 ms duration and 0 ms preparation delay
            // for the shadow player, which is why idling 60 seconds below reaches the end of a
            // song.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
        ((EditText) activity.findViewById(R.id.et_search)).setText("sun");
        // Filtering does not finish at once, so the test idles until only the "sun" match is left.
        Device.idleUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.ll_off_songlist).performClick();

        // playPos counts within the full three-song play list, not the one-row filtered view, so
        // tapping the only visible row still gives 2.
        assertEquals(2, Constant.playPos);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand(0, 1) delivers the captured intent with flags 0 and start id 1, and
        // playback starts from there.
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PlayerService.getIsPlaying());
        // While the song plays, the row shows the equalizer in place of its icon. INVISIBLE,
        // unlike GONE, keeps the icon's space in the layout.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.equalizer_view_off).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_off_songlist).getVisibility());

        ((EditText) activity.findViewById(R.id.et_search)).setText("");
        Device.idleUntil(() -> list.getChildCount() == 3);
        // With the filter cleared, row 0 holds a different song, so its equalizer is hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.equalizer_view_off).getVisibility());
        Device.optionsOfRow(list, 0).findViewById(R.id.tv_option_add_queue).performClick();
        // Queuing appends to Constant.arrayList_play, so after three songs the queued "Blue Moon"
        // lands at index 3.
        assertEquals("Blue Moon", Constant.arrayList_play.get(3).getTitle());
        // Queuing also leaves a sticky ItemMyPlayList event on GlobalBus, which can still be read
        // after it was posted.
        assertNotNull(GlobalBus.getBus().getStickyEvent(ItemMyPlayList.class));

        // Idling 60 seconds finishes the 60,000 ms song, and completion moves playback to the
        // queued entry at index 3 without stopping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(3, Constant.playPos);
        assertTrue(PlayerService.getIsPlaying());
        service.destroy();
    }
}
