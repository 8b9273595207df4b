/*
 * Drives the Urdu chat screen under Robolectric. The main menu's chat button starts an intent, and
 * that intent is used to build ChatActivity. The adapter taken from its R.id.list is then checked
 * before and after sends. The adapter reference is kept across taps, so the later counts assume
 * the activity updates that same adapter rather than setting a new one.
 */
package com.valtemex.learnseekhain.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valtemex.learnseekhain.AppTest;
import com.valtemex.learnseekhain.MainActivity;
import com.valtemex.learnseekhain.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChatActivityTest extends AppTest {
    @Test
    public void listsTheMessagesAndSendsANewOne() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        tap(main.findViewById(R.id.btn_urduchat));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListAdapter messages = ((ListView) chat.findViewById(R.id.list)).getAdapter();
        assertEquals(3, messages.getCount());
        assertEquals("السلام علیکم", messages.getItem(0));
        assertEquals("میں ٹھیک ہوں، شکریہ", messages.getItem(2));

        EditText message = chat.findViewById(R.id.message);
        type(message, "آپ کیسے ہیں؟");
        tap(chat.findViewById(R.id.btn_send));
        assertEquals(4, messages.getCount());
        assertEquals("آپ کیسے ہیں؟", messages.getItem(3));
        assertEquals("", message.getText().toString());

        // The previous send emptied the box, so this second send must be refused with a toast and
        // leave the count at 4.
        tap(chat.findViewById(R.id.btn_send));
        assertEquals("Type something first", ShadowToast.getTextOfLatestToast());
        assertEquals(4, messages.getCount());
    }
}
