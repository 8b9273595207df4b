/*
 * Checks that ConfigHelper returns its defaults when a fetch finds nothing and the served values
 * after a later fetch. The first fetch runs with the "firebase.data" system property pointing at a
 * missing file; the property is restored for the second.
 */
package com.valtemex.learnseekhain;

import static org.junit.Assert.assertEquals;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ConfigHelperTest extends AppTest {
    @Test
    public void defaultsHoldUntilAFetchedConfigIsActivated() {
        String serverData = System.getProperty("firebase.data");
        ConfigHelper config = new ConfigHelper();
        try {
            System.setProperty("firebase.data", "no-such-file");
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
            config.fetchConfigIfNeeded();
            assertEquals("", config.getKeyTranslation());
            assertEquals("UrduChat", config.getChat());
            assertEquals(0, config.getInter(), 0);
        } finally {
            // Restored in finally, so a failed assertion cannot leave later tests reading the
            // missing file.
            System.setProperty("firebase.data", serverData);
        }
        config.fetchConfigIfNeeded();
        assertEquals("stub-translation-key", config.getKeyTranslation());
        assertEquals("UrduChat", config.getChat());
        // The translation screen's key field, set at creation, shows the fetched value.
        assertEquals("stub-translation-key", Robolectric.setupActivity(EnglishToUrduTranslationActivity.class).key);
    }
}
