/*
 * Checks the launcher screen's buttons by tapping each and reading the one intent it starts. The
 * two book buttons differ only in "type" and "FRAGMENT_INDEX", sharing and rating leave the app,
 * and with no network the online screens toast instead. It also checks that a "key" or "name"
 * launch extra forwards its word to the translation screen, and that Back sends the user home.
 */
package com.valtemex.learnseekhain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.valtemex.learnseekhain.chat.ChatActivity;
import com.valtemex.learnseekhain.gallery.EnglishUrduBookActivity;
import com.valtemex.learnseekhain.video.VideoListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
    /**
     * The app's store id, shared by the address the app shares and the one it opens for rating.
     */
    private static final String STORE_ID = "details?id=com.valtemex.learnseekhain";
    private MainActivity main;

    /** Taps the button and returns the one screen that it started. */
    private Intent startedBy(int button) {
        tap(main.findViewById(button));
        Intent started = shadowOf(main).getNextStartedActivity();
        // A button that started two screens fails here; one that started none returns null.
        assertNull("a second screen started", shadowOf(main).getNextStartedActivity());
        return started;
    }

    @Test
    public void eachButtonOpensItsScreen() {
        main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(EnglishToUrduTranslationActivity.class.getName(), startedBy(R.id.btn_translation).getComponent().getClassName());
        assertEquals(DictionarySearchActivity.class.getName(), startedBy(R.id.btn_dictionary).getComponent().getClassName());
        assertEquals(ChatActivity.class.getName(), startedBy(R.id.btn_urduchat).getComponent().getClassName());
        Intent book1 = startedBy(R.id.btn_book1);
        assertEquals(EnglishUrduBookActivity.class.getName(), book1.getComponent().getClassName());
        assertEquals("Book1", book1.getStringExtra("type"));
        // Index 0 makes the book screen use its list; 1, below, makes it use its grid.
        assertEquals(0, book1.getIntExtra("FRAGMENT_INDEX", -1));
        Intent book2 = startedBy(R.id.btn_book2);
        assertEquals(EnglishUrduBookActivity.class.getName(), book2.getComponent().getClassName());
        assertEquals("Book2", book2.getStringExtra("type"));
        assertEquals(1, book2.getIntExtra("FRAGMENT_INDEX", -1));
        Intent videos = startedBy(R.id.btn_videos);
        assertEquals(VideoListActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("Videos1", videos.getStringExtra("type"));
        // Sharing wraps a send intent in a chooser.
        Intent share = startedBy(R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/" + STORE_ID, shared.getStringExtra(Intent.EXTRA_TEXT));
        Intent rate = startedBy(R.id.btn_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://" + STORE_ID, rate.getDataString());
    }

    @Test
    public void withoutNetworkTheOnlineScreensToastInstead() {
        main = Robolectric.setupActivity(MainActivity.class);
        disconnect();
        // Translation has its own offline message; the book and video buttons share another.
        assertNull(startedBy(R.id.btn_translation));
        assertEquals("Make Sure Internet is connected for Translation to work", ShadowToast.getTextOfLatestToast());
        for (int button : new int[]{R.id.btn_book1, R.id.btn_book2, R.id.btn_videos}) {
            // Reset so each button's toast is read afresh rather than the previous one's.
            ShadowToast.reset();
            assertNull(startedBy(button));
            assertEquals("Make Sure Internet is connected", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void launchExtrasOpenTheTranslationOfTheirWord() {
        for (String extra : new String[]{"key", "name"}) {
            // Either launch extra is forwarded as "name", which the translation screen translates
            // at once.
            main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(extra, "water")).setup().get();
            Intent translation = shadowOf(main).getNextStartedActivity();
            assertEquals(EnglishToUrduTranslationActivity.class.getName(), translation.getComponent().getClassName());
            assertEquals("water", translation.getStringExtra("name"));
        }
    }

    @Test
    public void anyKeySendsTheUserHome() {
        main = Robolectric.setupActivity(MainActivity.class);
        // Only the key-down is sent, and it alone starts the home intent.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
