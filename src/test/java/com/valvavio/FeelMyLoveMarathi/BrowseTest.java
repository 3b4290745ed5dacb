package com.valvavio.FeelMyLoveMarathi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavio.FeelMyLoveMarathi.Activities.Main2Activity;
import com.valvavio.FeelMyLoveMarathi.Adapters.CardAdapter;
import com.valvavio.FeelMyLoveMarathi.Fragments.IndexFragment;
import com.valvavio.FeelMyLoveMarathi.Fragments.InfoFragment;
import com.valvavio.FeelMyLoveMarathi.Fragments.TitleFragment;
import com.valvavio.FeelMyLoveMarathi.Model.ArticleReaderDbHelper;
import com.valvavio.FeelMyLoveMarathi.Model.RaviMessages;
import com.valvavio.shayari.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private final AppTestSupport support = new AppTestSupport();

    @Before
    public void setUp() throws Exception {
        support.startServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("checkLatestOnly", 0).edit().putInt("yesdone", 999).commit();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /** Puts messages 1..count into the kavita table, as a run before this one would have, and starts the app. */
    private MainActivity startWithKavita(int count) {
        Application app = RuntimeEnvironment.getApplication();
        List<RaviMessages> messages = new ArrayList<>();
        for (int id = 1; id <= count; id++) {
            RaviMessages message = new RaviMessages();
            message.setId(id);
            message.setName("title " + id);
            message.setStatus("text " + id);
            message.setTimeStamp(String.valueOf(1765500000000L + id * 60000L));
            messages.add(message);
        }
        new ArticleReaderDbHelper(app, app.getString(R.string.shamukey)).insertArticles(messages, "kavita");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void choose(MainActivity activity, int drawerItem) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the detail pager with the intent that the app started, and gives the text of the page shown. */
    private static String shownPage(MainActivity from, ViewPager[] pager) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), started.getComponent().getClassName());
        Main2Activity detail = Robolectric.buildActivity(Main2Activity.class, started).setup().get();
        pager[0] = (ViewPager) detail.findViewById(R.id.container);
        return pageText(detail, pager[0].getCurrentItem());
    }

    private static String pageText(Main2Activity detail, int position) {
        return ((TextView) detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + position)
                .getView().findViewById(R.id.mainMessage)).getText().toString();
    }

    @Test
    public void byNumberListsFiftyIdRangesAndTheSecondShowsIds51To100() {
        MainActivity activity = startWithKavita(100);
        choose(activity, R.id.shayaribyNumber);
        ListView ranges = ((IndexFragment) activity.getSupportFragmentManager().findFragmentByTag(IndexFragment.TAG)).getListView();
        assertEquals(2, ranges.getAdapter().getCount());
        assertEquals("51 - 100", ranges.getAdapter().getItem(1));

        tap(ranges, 1);
        List<RaviMessages> shown = ((CardAdapter) AppTestSupport.shownGrid(activity).getAdapter()).getItems();
        assertEquals(50, shown.size());
        assertEquals(51, shown.get(0).getId());
        assertEquals(100, shown.get(49).getId());
    }

    @Test
    public void tappingATitleOpensTheDetailAtThatMessage() {
        MainActivity activity = startWithKavita(12);
        choose(activity, R.id.shayaribyTitle);
        ListView titles = ((TitleFragment) activity.getSupportFragmentManager().findFragmentByTag(TitleFragment.TAG)).getListView();
        assertEquals("title 10", titles.getAdapter().getItem(2));

        tap(titles, 2);
        ViewPager[] pager = new ViewPager[1];
        assertEquals("text 10", shownPage(activity, pager));
        assertEquals(2, pager[0].getCurrentItem());
    }

    @Test
    public void tappingACardsTextOpensTheDetailAtThatMessageAndTheLastMessageIsAPage() {
        MainActivity activity = startWithKavita(12);
        choose(activity, R.id.prem);
        AppTestSupport.shownGrid(activity).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.icon).performClick();

        ViewPager[] pager = new ViewPager[1];
        assertEquals("text 9", shownPage(activity, pager));
        assertEquals(12, pager[0].getAdapter().getCount());
        pager[0].setCurrentItem(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("text 1", pageText((Main2Activity) pager[0].getContext(), 11));
    }

    @Test
    public void aboutShowsItsText() {
        MainActivity activity = startWithKavita(0);
        choose(activity, R.id.abtus);
        TextView about = (TextView) activity.getSupportFragmentManager().findFragmentByTag(InfoFragment.TAG).getView();
        assertEquals(activity.getString(R.string.about_text), about.getText().toString());
    }
}
