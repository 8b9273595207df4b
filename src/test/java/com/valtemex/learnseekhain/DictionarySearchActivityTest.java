/*
 * Drives DictionarySearchActivity through its autocomplete box. Local suggestions filter as text
 * is typed, and a picked word shows its meaning and enables speak, share and clear. A word not in
 * the dictionary goes to online translation. search waits on the background filter and then on the
 * screen's delay before a test checks the meaning.
 */
package com.valtemex.learnseekhain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Locale;

public class DictionarySearchActivityTest extends AppTest {
    private DictionarySearchActivity screen;

    private String meaning() {
        return ((TextView) screen.findViewById(R.id.meaning_edittext)).getText().toString();
    }

    /** Types the text, then lets the 1 s check for a local match run. */
    private void search(String text) throws Exception {
        AutoCompleteTextView word = screen.findViewById(R.id.autoCompleteTextView);
        type(word, text);
        // The unfiltered adapter holds all 24 words, so a smaller count shows that the background
        // filter has finished.
        waitUntil(() -> word.getAdapter().getCount() < 24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void suggestsWordsAndShowsSpeaksSharesAndClearsTheChosenOne() throws Exception {
        screen = Robolectric.setupActivity(DictionarySearchActivity.class);
        AutoCompleteTextView word = screen.findViewById(R.id.autoCompleteTextView);
        search("ap");
        // Of the 24 words only apple and april start with "ap", in table order.
        assertEquals(2, word.getAdapter().getCount());
        assertEquals("apple", word.getAdapter().getItem(0).toString());
        assertEquals("april", word.getAdapter().getItem(1).toString());
        pick(word, 0);
        // The meaning box shows the word followed by its stored meaning.
        assertEquals("apple : سیب", meaning());
        View speak = screen.findViewById(R.id.btn_speak);
        assertEquals(View.VISIBLE, speak.getVisibility());

        // The engine is made ready by hand, because Robolectric never calls its init listener.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        tap(speak);
        assertEquals("apple", shadowOf(tts).getLastSpokenText());

        tap(screen.findViewById(R.id.btn_share));
        // Sharing goes through a chooser that wraps a send intent whose text is the shown meaning.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("apple : سیب", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        tap(screen.findViewById(R.id.btn_clear));
        assertEquals("", word.getText().toString());
        assertEquals("", meaning());
        assertEquals(View.GONE, speak.getVisibility());
    }

    @Test
    public void aWordNotInTheDictionaryIsTranslatedOnline() throws Exception {
        screen = Robolectric.setupActivity(DictionarySearchActivity.class);
        search("hello");
        // Words with no local row are translated online; the box then shows the word and the
        // translation with no separator.
        waitUntil(() -> meaning().equals("helloسلام"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_speak).getVisibility());

        // A blank key makes the online request fail: the screen toasts and leaves the earlier
        // meaning in place.
        ReflectionHelpers.setField(screen, "key", "");
        search("friend");
        waitUntil(() -> "Error Occurred".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("helloسلام", meaning());
    }
}
