/*
 * Reads the dictionary bundled with the app through DictionaryList and checks its size, its first
 * and last rows, getSingleWord's result, and that reads fail once the database is closed.
 */
package com.valtemex.learnseekhain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class DictionaryListTest extends AppTest {
    @Test
    public void readsTheBundledDictionary() {
        DictionaryList dictionary = new DictionaryList(RuntimeEnvironment.getApplication());
        dictionary.openDB();
        List<Dictionary> words = dictionary.getAllWords();
        // The bundled table holds 24 rows, returned with apple first and write last.
        assertEquals(24, words.size());
        assertEquals("apple", words.get(0).getWord());
        // Meanings are stored with a leading " : ", so word plus meaning reads as one line.
        assertEquals(" : سیب", words.get(0).getMeaning());
        assertEquals("write", words.get(23).toString());
        // getSingleWord scans every row and keeps the last one read
        assertEquals("write", dictionary.getSingleWord("apple").getWord());
        dictionary.closeDB();
        // After closeDB any read throws IllegalStateException.
        assertThrows(IllegalStateException.class, dictionary::getAllWords);
    }
}
