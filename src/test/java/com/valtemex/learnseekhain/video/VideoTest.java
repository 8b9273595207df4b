/*
 * Tests the video flow. VideoListActivity, opened with type Videos1, lists three titled videos and
 * starts the Video activity for a tapped row. Video plays an mp4 URL as given; for type fb, it
 * first has the page resolved to an mp4. Back, or starting with no network, leads to MainActivity,
 * and a page that yields no video ends in an error toast.
 */
package com.valtemex.learnseekhain.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.valtemex.learnseekhain.AppTest;
import com.valtemex.learnseekhain.MainActivity;
import com.valtemex.learnseekhain.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class VideoTest extends AppTest {
    private static Intent videos() {
        return new Intent().putExtra("type", "Videos1");
    }

    @Test
    public void listsTheVideosAndATapOpensOne() throws Exception {
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class, videos()).setup().get();
        ListView list = screen.findViewById(R.id.list);
        assertEquals(3, list.getChildCount());
        String[] titles = {"Greetings in Urdu", "Numbers in Urdu", "Days of the week"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.image);
        waitUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 120);

        // Tapping the second row must start Video with that row's page URL and type fb, the form
        // that Video resolves before playing.
        tap(list.getChildAt(1));
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(Video.class.getName(), video.getComponent().getClassName());
        assertEquals("http://localhost/pages/numbers.html", video.getStringExtra("url"));
        assertEquals("fb", video.getStringExtra("type"));
    }

    @Test
    public void backOrNoNetworkOpensTheMainMenu() {
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class, videos()).setup().get();
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Built again after disconnecting, the list screen must toast and send the user to the
        // main menu during setup itself.
        disconnect();
        screen = Robolectric.buildActivity(VideoListActivity.class, videos()).setup().get();
        assertEquals("Make Sure Internet is connected", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static ShadowVideoView play(String url, String type) {
        Video screen = Robolectric.buildActivity(Video.class, new Intent().putExtra("url", url).putExtra("type", type)).setup().get();
        return shadowOf((VideoView) screen.findViewById(R.id.surface_view));
    }

    @Test
    public void playsAnMp4AsGivenAndAnFbVideoThroughTheLinkService() throws Exception {
        ShadowVideoView mp4 = play("http://localhost/videos/greetings.mp4", "mp4");
        assertEquals("http://localhost/videos/greetings.mp4", mp4.getVideoPath());
        // Robolectric's video view never prepares on its own, so the prepared callback is fired by
        // hand; START shows that Video's listener begins playback.
        mp4.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, mp4.getCurrentVideoState());

        ShadowVideoView fb = play("http://localhost/pages/numbers.html", "fb");
        // For fb, the path is set only once the page has been resolved, which happens after setup,
        // so the test waits; numbers.html must lead to videos/numbers.mp4.
        waitUntil(() -> fb.getVideoPath() != null);
        assertEquals("http://localhost/videos/numbers.mp4", fb.getVideoPath());
        fb.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, fb.getCurrentVideoState());
    }

    @Test
    public void aPageWithoutAVideoOrThatCannotBeReadToastsAnError() throws Exception {
        // One page has no video and the other cannot be read; both must end in the same toast, a
        // dismissed dialog and no video path.
        for (String page : new String[]{"http://localhost/pages/welcome.html", "http://localhost/pages/missing.html"}) {
            // Clears the previous pass's toast so that the wait cannot succeed on a stale one.
            ShadowToast.reset();
            ShadowVideoView fb = play(page, "fb");
            waitUntil(() -> "Error Occurred".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(fb.getVideoPath());
        }
    }
}
