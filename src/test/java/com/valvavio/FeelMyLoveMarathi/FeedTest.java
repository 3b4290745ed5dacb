package com.valvavio.FeelMyLoveMarathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Arrays;
import java.util.List;

import com.valvavio.FeelMyLoveMarathi.Fragments.ImagesGridFragment;
import com.valvavio.shayari.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    @Rule
    public final AppTestSupport support = new AppTestSupport();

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
    public void firstStartShowsTheThreeCategoriesNewestFirstAndALaterStartFetchesWhatIsNew() throws Exception {
        MainActivity activity = AppTestSupport.firstStart();

        assertEquals(12, activity.dbHelper.readArticles("kavita").size());
        assertEquals(12, activity.dbHelper.readArticles("jiwan").size());
        assertEquals(12, activity.dbHelper.readArticles("shivaji").size());
        List<String> titles = AppTestSupport.cardTitles(activity);
        assertEquals(36, titles.size());
        assertEquals(Arrays.asList("Echo", "किताब", "सितारे", "Moonlight"), titles.subList(0, 4));

        support.addMessage("shivaji", 13, 1765700000000L, "नई सुबह", "नई सुबह नया गीत");
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> later.dbHelper.getTopDatabaseId("shivaji") == 13);
        assertEquals("नई सुबह नया गीत", later.dbHelper.readArticles("shivaji").get(0).getStatus());
        assertEquals("नई सुबह", AppTestSupport.cardTitles(later).get(0));
    }

    @Test
    public void aDrawerCategoryShowsThatTablesCardsAndPullToRefreshBringsInANewMessage() throws Exception {
        MainActivity activity = AppTestSupport.firstStart();
        AppTestSupport.choose(activity, R.id.prem);

        assertEquals("शायरी", activity.getSupportActionBar().getTitle());
        List<String> titles = AppTestSupport.cardTitles(activity);
        assertEquals(12, titles.size());
        assertEquals("सितारे", titles.get(0));
        assertEquals("चाँद की बात", titles.get(11));

        support.addMessage("kavita", 13, 1765600000000L, "नया दिन", "नया दिन नई राह");
        ((ImagesGridFragment) activity.getSupportFragmentManager().findFragmentByTag(ImagesGridFragment.TAG)).onRefresh();
        AppTestSupport.idleUntil(() -> AppTestSupport.cardTitles(activity).size() == 13);
        assertEquals("नया दिन", AppTestSupport.cardTitles(activity).get(0));
    }
}
