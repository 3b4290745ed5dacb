package com.valvavio.FeelMyLoveMarathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AppCompatActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private final AppTestSupport support = new AppTestSupport();

    @Before
    public void setUp() throws Exception {
        support.startServer();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void offlineFirstStartShowsNoInternetOverLatestGrid() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("NO Internet", shadowOf(dialog).getTitle().toString());
        assertEquals("Latest Shayari", activity.getSupportActionBar().getTitle());
        assertTrue(AppTestSupport.cardTitles(activity).isEmpty());
    }

    @Test
    public void firstStartFetchesTheThreeCategoriesAndShowsThemNewestFirst() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> activity.getSharedPreferences("checkLatestOnly", 0).getInt("yesdone", -1) == 999);

        assertEquals(12, activity.dbHelper.readArticles("kavita").size());
        assertEquals(12, activity.dbHelper.readArticles("jiwan").size());
        assertEquals(12, activity.dbHelper.readArticles("shivaji").size());
        List<String> titles = AppTestSupport.cardTitles(activity);
        assertEquals(36, titles.size());
        assertEquals(Arrays.asList("Echo", "किताब", "सितारे", "Moonlight"), titles.subList(0, 4));
    }
}
