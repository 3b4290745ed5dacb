/*
 * A JUnit rule and static helpers shared by the app tests. before gives each test its own copy of
 * the feed file, starts a FeedServer on it and points MainActivity.feedBaseUrl at it. It also
 * grants the network permissions and switches analytics to dry run with verbose logging, and after
 * stops the server. The static helpers seed the database or run the first start, pick drawer
 * items, open the detail pager from the intent the app started and force layout so views can be
 * found. idleUntil polls the main looper while background work finishes.
 */
package com.valvavio.FeelMyLoveMarathi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.valvavio.FeelMyLoveMarathi.Activities.Main2Activity;
import com.valvavio.FeelMyLoveMarathi.Fragments.ImagesGridFragment;
import com.valvavio.FeelMyLoveMarathi.Model.ArticleReaderDbHelper;
import com.valvavio.FeelMyLoveMarathi.Model.RaviMessages;
import com.valvavio.shayari.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.FeedServer;

/**
 * A rule that starts the stand-in feed server on a copy of its data for each test, and helpers
 * that drive the app and wait on its main looper.
 */
public class AppTestSupport extends ExternalResource {
    private Path data;
    private FeedServer server;

    @Override
    protected void before() throws IOException {
        // A temporary copy keeps rows added by addMessage out of other tests and out of the file
        // under stubs.
        data = Files.createTempFile("feed", ".tsv");
        Files.copy(Paths.get("stubs/feed.tsv"), data, StandardCopyOption.REPLACE_EXISTING);
        server = new FeedServer(data, 0).start();
        // Set in before, ahead of any activity the test builds, so every such activity sees this
        // server's address.
        MainActivity.feedBaseUrl = server.baseUrl();
        // as on a device, the manifest's permissions are granted; analytics hits are logged, not sent
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        GoogleAnalytics.getInstance(app).setDryRun(true);
        ShadowLog.setLoggable("GAv4", Log.VERBOSE);
    }

    /**
     * Appends one tab-separated line of table, id, time stamp, name and status to this test's copy
     * of the feed.
     */
    public void addMessage(String table, int id, long timeStamp, String name, String status) throws IOException {
        Files.write(data, (table + "\t" + id + "\t" + timeStamp + "\t" + name + "\t" + status + "\n")
                .getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
    }

    @Override
    protected void after() {
        // ExternalResource runs this even when the test fails, so the server never outlives its
        // test.
        server.stop();
    }

    /** Starts the app for the first time and waits until its first run's feed is in. */
    public static MainActivity firstStart() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the first run to write 999 under yesdone, the same mark that startWithKavita
        // writes up front.
        idleUntil(() -> activity.getSharedPreferences("checkLatestOnly", Context.MODE_PRIVATE).getInt("yesdone", -1) == 999);
        return activity;
    }

    /**
     * Puts messages 1..count into the kavita table, as a run before this one would have, and
     * starts the app as a later run.
     */
    public static MainActivity startWithKavita(int count) {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the activity built below already sees the mark.
        app.getSharedPreferences("checkLatestOnly", Context.MODE_PRIVATE).edit().putInt("yesdone", 999).commit();
        List<RaviMessages> messages = new ArrayList<>();
        for (int id = 1; id <= count; id++) {
            RaviMessages message = new RaviMessages();
            message.setId(id);
            message.setName("title " + id);
            message.setStatus("text " + id);
            // Time stamps grow by 60000 ms per id, so a higher id is always later.
            message.setTimeStamp(String.valueOf(1765500000000L + id * 60000L));
            messages.add(message);
        }
        // Rows go straight into the database through the helper with the app's key, without the
        // server.
        new ArticleReaderDbHelper(app, app.getString(R.string.shamukey)).insertArticles(messages, "kavita");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Acts as if the drawer item were tapped, and idling lets the resulting fragment transaction
     * complete.
     */
    public static void choose(MainActivity activity, int drawerItem) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the detail pager with the intent that the activity started. */
    public static Main2Activity openStartedDetail(MainActivity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(Main2Activity.class, started).setup().get();
    }

    /** The view of the detail pager's page at that position. */
    public static View page(Main2Activity detail, int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". Only pages
        // the pager has created are found; for any other position this throws
        // NullPointerException.
        return detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + position).getView();
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Idles before each check so queued callbacks run, and sleeps 20 ms between tries so
        // background threads such as network replies can finish.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** The grid that the activity shows, laid out at a phone's width so that every card is bound. */
    public static RecyclerView shownGrid(AppCompatActivity activity) {
        Fragment grid = activity.getSupportFragmentManager().findFragmentByTag(ImagesGridFragment.TAG);
        ViewGroup root = (ViewGroup) grid.getView();
        // The RecyclerView is taken to be the last child of the grid fragment's root.
        RecyclerView list = (RecyclerView) root.getChildAt(root.getChildCount() - 1);
        // Measuring exactly 1080 px wide and 100000 px tall lays out and binds even long lists, so
        // findViewHolderForAdapterPosition finds any position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    /** The titles of the cards that the shown grid binds. */
    public static List<String> cardTitles(AppCompatActivity activity) {
        RecyclerView list = shownGrid(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = ((TextView) list.getChildAt(i).findViewById(R.id.titleText)).getText().toString();
            // Keeps the text before the first newline; a title text without one makes substring
            // throw.
            titles.add(text.substring(0, text.indexOf('\n')));
        }
        return titles;
    }
}
