package com.valvavio.FeelMyLoveMarathi;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valvavio.shayari.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not one of the suite's tests (run it by name: mvn -q test -Dtest=StartApp): starts
 * the stand-in feed server, launches MainActivity under Robolectric, waits for the first run's
 * feed, and prints the toolbar's title and each card shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    @Test
    public void start() throws Exception {
        MainActivity activity = AppTestSupport.firstStart();
        RecyclerView list = AppTestSupport.shownGrid(activity);
        System.out.println("== " + activity.getSupportActionBar().getTitle() + " ==");
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.titleText)).getText());
            System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.icon)).getText());
            System.out.println();
        }
    }
}
