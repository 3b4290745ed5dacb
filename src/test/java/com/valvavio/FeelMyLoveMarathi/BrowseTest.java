/*
 * Robolectric tests for moving through the app: the by-number index and its ranges, the by-title
 * list, grid cards that open the detail pager, and the About page. Each test seeds kavita
 * messages, picks a drawer item and taps a row or card, then reads the grid adapter or the pager
 * page that results.
 */
package com.valvavio.FeelMyLoveMarathi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavio.FeelMyLoveMarathi.Activities.Main2Activity;
import com.valvavio.FeelMyLoveMarathi.Adapters.CardAdapter;
import com.valvavio.FeelMyLoveMarathi.Fragments.IndexFragment;
import com.valvavio.FeelMyLoveMarathi.Fragments.InfoFragment;
import com.valvavio.FeelMyLoveMarathi.Fragments.TitleFragment;
import com.valvavio.FeelMyLoveMarathi.Model.RaviMessages;
import com.valvavio.shayari.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    private static void tap(ListView list, int position) {
        // Builds the row view from the adapter and clicks it with its position as id, which is
        // what the fragments' onListItemClick receives. Idling lets the resulting screen change
        // happen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the detail pager with the intent that the app started, and gives the text of the page shown. */
    private static String shownPage(MainActivity from, ViewPager[] pager) {
        Main2Activity detail = AppTestSupport.openStartedDetail(from);
        // The one-element array hands the pager back to the caller along with the page text.
        pager[0] = (ViewPager) detail.findViewById(R.id.container);
        return pageText(detail, pager[0].getCurrentItem());
    }

    private static String pageText(Main2Activity detail, int position) {
        return ((TextView) AppTestSupport.page(detail, position).findViewById(R.id.mainMessage)).getText().toString();
    }

    @Test
    public void byNumberListsFiftyIdRangesAndTheSecondShowsIds51To100() {
        // 100 messages at 50 per row give two ranges, the second being "51 - 100".
        MainActivity activity = AppTestSupport.startWithKavita(100);
        AppTestSupport.choose(activity, R.id.shayaribyNumber);
        ListView ranges = ((IndexFragment) activity.getSupportFragmentManager().findFragmentByTag(IndexFragment.TAG)).getListView();
        assertEquals(2, ranges.getAdapter().getCount());
        assertEquals("51 - 100", ranges.getAdapter().getItem(1));

        // The second range fills the grid with exactly ids 51 to 100, lowest first.
        tap(ranges, 1);
        List<RaviMessages> shown = ((CardAdapter) AppTestSupport.shownGrid(activity).getAdapter()).getItems();
        assertEquals(50, shown.size());
        assertEquals(51, shown.get(0).getId());
        assertEquals(100, shown.get(49).getId());
    }

    @Test
    public void tappingATitleOpensTheDetailAtThatMessage() {
        MainActivity activity = AppTestSupport.startWithKavita(12);
        AppTestSupport.choose(activity, R.id.shayaribyTitle);
        ListView titles = ((TitleFragment) activity.getSupportFragmentManager().findFragmentByTag(TitleFragment.TAG)).getListView();
        // Titles run newest first, so position 2 of 12 is message 10.
        assertEquals("title 10", titles.getAdapter().getItem(2));

        tap(titles, 2);
        ViewPager[] pager = new ViewPager[1];
        assertEquals("text 10", shownPage(activity, pager));
        // The pager opens at the tapped title's position in the list it was given.
        assertEquals(2, pager[0].getCurrentItem());
    }

    @Test
    public void tappingACardsTextOpensTheDetailAtThatMessageAndTheLastMessageIsAPage() {
        MainActivity activity = AppTestSupport.startWithKavita(12);
        AppTestSupport.choose(activity, R.id.prem);
        // Cards also run newest first, so card 3 is message 9.
        AppTestSupport.shownGrid(activity).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.icon).performClick();

        ViewPager[] pager = new ViewPager[1];
        assertEquals("text 9", shownPage(activity, pager));
        // The pager holds all 12 messages, and its last page, 11, is the oldest, message 1.
        assertEquals(12, pager[0].getAdapter().getCount());
        pager[0].setCurrentItem(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("text 1", pageText((Main2Activity) pager[0].getContext(), 11));
    }

    @Test
    public void aboutShowsItsText() {
        // About needs no messages.
        MainActivity activity = AppTestSupport.startWithKavita(0);
        AppTestSupport.choose(activity, R.id.abtus);
        TextView about = (TextView) activity.getSupportFragmentManager().findFragmentByTag(InfoFragment.TAG).getView();
        assertEquals(activity.getString(R.string.about_text), about.getText().toString());
    }
}
