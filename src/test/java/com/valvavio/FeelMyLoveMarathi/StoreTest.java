package com.valvavio.FeelMyLoveMarathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.database.Cursor;

import com.valvavio.FeelMyLoveMarathi.Model.ArticleReaderDbHelper;
import com.valvavio.FeelMyLoveMarathi.Model.RaviMessages;
import com.valvavio.FeelMyLoveMarathi.Util.Encypter;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @Test
    public void theStoreKeepsMessageTextEncryptedUnderItsKeyAndGivesItBack() {
        Application app = RuntimeEnvironment.getApplication();
        ArticleReaderDbHelper store = new ArticleReaderDbHelper(app, "one key");
        RaviMessages message = new RaviMessages();
        message.setId(7);
        message.setName("title");
        message.setStatus("दिल की बात\nline two");
        message.setTimeStamp("1765500000000");
        store.insertArticles(Collections.singletonList(message), "shivaji");

        String stored;
        try (Cursor row = store.getReadableDatabase().rawQuery("select status from shivaji where id = ?", new String[] {"7"})) {
            row.moveToFirst();
            stored = row.getString(0);
        }
        assertFalse(stored.contains("दिल"));
        assertEquals("दिल की बात\nline two", store.readArticles("shivaji").get(0).getStatus());
        try {
            assertNotEquals("दिल की बात\nline two", Encypter.decrpt(stored, "another key"));
        } catch (IllegalStateException wrongKey) {
            // under another key the text mostly fails the padding check
        }
    }

    @Test
    public void anUpgradeEmptiesAllThreeTablesAndKeepsThemUsable() {
        ArticleReaderDbHelper store = new ArticleReaderDbHelper(RuntimeEnvironment.getApplication(), "one key");
        RaviMessages message = new RaviMessages();
        message.setId(3);
        message.setStatus("text");
        store.insertArticles(Collections.singletonList(message), "jiwan");

        store.onUpgrade(store.getWritableDatabase(), 1, 2);
        assertEquals(0, store.getTopDatabaseId("jiwan"));
        store.insertArticles(Collections.singletonList(message), "shivaji");
        assertEquals(3, store.getTopDatabaseId("shivaji"));
    }
}
