/*
 * Checks the free-text translation screen in both directions, its toasts for empty text, a failed
 * request and no network, and its launch extras: "name" fills the word and translates it at once,
 * while other extras leave the box empty.
 */
package com.valtemex.learnseekhain;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EnglishToUrduTranslationActivityTest extends AppTest {
    private EnglishToUrduTranslationActivity screen;

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    /**
     * Types into the word box and taps the button for the chosen direction.
     */
    private void translate(String text, int button) {
        type(field(R.id.word_edittext), text);
        tap(screen.findViewById(button));
    }

    @Test
    public void translatesIntoUrduAndIntoEnglish() throws Exception {
        screen = Robolectric.setupActivity(EnglishToUrduTranslationActivity.class);
        translate("Good morning my friend", R.id.btn_translate_to_urdu);
        // Translation is asynchronous, so the test waits for the answer instead of checking at
        // once.
        waitUntil(() -> field(R.id.meaning_edittext).getText().toString().equals("اچھا صبح میرا دوست"));
        translate("شکریہ دوست", R.id.btn_translate_to_eng);
        waitUntil(() -> field(R.id.meaning_edittext).getText().toString().equals("thank friend"));
    }

    @Test
    public void emptyTextFailedRequestAndNoNetworkToast() throws Exception {
        screen = Robolectric.setupActivity(EnglishToUrduTranslationActivity.class);
        // Empty text is refused with a toast, before any request.
        translate("", R.id.btn_translate_to_urdu);
        assertEquals("Type something first", ShadowToast.getTextOfLatestToast());
        // A blank key makes the request fail; the meaning box stays empty.
        screen.key = "";
        translate("hello", R.id.btn_translate_to_urdu);
        waitUntil(() -> "Error Occurred".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", field(R.id.meaning_edittext).getText().toString());
        disconnect();
        translate("hello", R.id.btn_translate_to_eng);
        // Checked with no wait: without a network the toast is shown at once.
        assertEquals("Make Sure Internet is connected for Translation to work", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNameExtraIsTranslatedAtOnce() throws Exception {
        screen = Robolectric.buildActivity(EnglishToUrduTranslationActivity.class,
                new Intent().putExtra("name", "hello")).setup().get();
        waitUntil(() -> field(R.id.meaning_edittext).getText().toString().equals("سلام"));
        screen = Robolectric.buildActivity(EnglishToUrduTranslationActivity.class,
                new Intent().putExtra("from", "notification")).setup().get();
        assertEquals("", field(R.id.word_edittext).getText().toString());
    }
}
