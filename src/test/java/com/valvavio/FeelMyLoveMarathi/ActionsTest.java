/*
 * Robolectric tests that drive the main screen and the detail pager and check what leaves the app:
 * clipboard text, toasts, the intents each button starts, the rating dialog on back, the ad views
 * and the analytics hits. Each test seeds the kavita table through AppTestSupport, opens a screen
 * through the drawer and clicks views. It then idles the main looper so that posted work runs
 * before it asserts. Analytics runs in dry-run mode, so hits are read back from the log rather
 * than the network.
 */
package com.valvavio.FeelMyLoveMarathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.valvavio.FeelMyLoveMarathi.Activities.Main2Activity;
import com.valvavio.shayari.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.valvavio.shayari";
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    /**
     * Clicks, runs the queued main-looper work, then takes the next activity the starter started,
     * or null when the click started none.
     */
    private static Intent click(Activity starter, View root, int button) {
        root.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(starter).getNextStartedActivity();
    }

    /** Presses each action button of a message and checks what it hands on. */
    private static void assertActions(Activity starter, View root, String title, String text) {
        // Copy starts nothing; it fills the clipboard and shows a toast.
        assertEquals(null, click(starter, root, R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) starter.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied", ShadowToast.getTextOfLatestToast());

        // Email goes through a chooser; the real mailto intent is its EXTRA_INTENT and carries the
        // title as subject and the text as body.
        Intent email = click(starter, root, R.id.mail);
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
        Intent mail = email.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(title, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));

        // The direct app shares are aimed at fixed packages, and the second one carries the store
        // link instead of the message text.
        Intent whatsapp = click(starter, root, R.id.like);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(text, whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        Intent facebook = click(starter, root, R.id.comment);
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(STORE_LINK, facebook.getStringExtra(Intent.EXTRA_TEXT));

        // Plain share is an ACTION_SEND wrapped in a chooser.
        Intent share = click(starter, root, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aCardsAndADetailPagesButtonsCopyEmailAndShareTheMessage() {
        // With 12 messages the grid shows the newest first, so card 0 is message 12.
        MainActivity activity = AppTestSupport.startWithKavita(12);
        AppTestSupport.choose(activity, R.id.prem);
        View card = AppTestSupport.shownGrid(activity).findViewHolderForAdapterPosition(0).itemView;
        assertActions(activity, card, "title 12", "text 12");

        // The card's icon opens the detail pager, whose first page must offer the same actions on
        // the same message.
        card.findViewById(R.id.icon).performClick();
        Main2Activity detail = AppTestSupport.openStartedDetail(activity);
        assertActions(detail, AppTestSupport.page(detail, 0), "title 12", "text 12");
    }

    @Test
    public void theAuthorsLinksOpenTheirPagesOrApps() {
        MainActivity activity = AppTestSupport.startWithKavita(0);
        View drawer = activity.findViewById(R.id.nav_view);
        // With neither app installed, the links open as web pages.
        assertEquals("https://twitter.com/sample_poet", click(activity, drawer, R.id.twitterImage).getDataString());
        assertEquals("https://www.facebook.com/sample.poet", click(activity, drawer, R.id.fbimage).getDataString());

        // Registering the packages in the shadow package manager switches both links to the apps'
        // own schemes.
        for (String app : new String[] {"com.twitter.android", "com.facebook.katana"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = app;
            shadowOf(activity.getPackageManager()).installPackage(installed);
        }
        assertEquals("twitter://user?user_id=123456789", click(activity, drawer, R.id.twitterImage).getDataString());
        assertEquals("fb://profile/123456789000000", click(activity, drawer, R.id.fbimage).getDataString());
    }

    private static void pressBack(Activity activity) {
        // Both down and up are sent so the activity sees a complete back press, and idling lets
        // the pop or the dialog take effect.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backPopsAScreenThenAsksForARatingAndAfterYesLeaves() {
        MainActivity activity = AppTestSupport.startWithKavita(0);
        AppTestSupport.choose(activity, R.id.abtus);
        // About is added to the back stack, so the first back only pops it.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        pressBack(activity);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());

        // At the root, back shows the rating dialog instead of finishing. Yes records a value
        // under yesclicked and opens the store page, and after that a back press finishes the
        // activity.
        pressBack(activity);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please,Rate Us", shadowOf(rate).getMessage().toString());
        assertFalse(activity.isFinishing());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13486, activity.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).getInt("yesclicked", -1));
        assertEquals(STORE_LINK, shadowOf(activity).getNextStartedActivity().getDataString());

        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBannerInterstitialAndNativeAdsAreBuiltAndLoaded() throws Exception {
        MainActivity activity = AppTestSupport.startWithKavita(1);
        AdView banner = (AdView) activity.findViewById(R.id.adView);
        assertEquals(activity.getString(R.string.banner_ad_unit_id), banner.getAdUnitId());
        assertTrue(banner.isLoading());

        // The interstitial is a private field read by reflection and is set only later, so the
        // test polls until it is set.
        Field interstitialField = MainActivity.class.getDeclaredField("mInterstitialAd");
        interstitialField.setAccessible(true);
        AppTestSupport.idleUntil(() -> {
            try {
                return interstitialField.get(activity) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        InterstitialAd interstitial = (InterstitialAd) interstitialField.get(activity);
        assertEquals(activity.getString(R.string.ad_unit_id), interstitial.getAdUnitId());
        assertTrue(interstitial.isLoading());

        AppTestSupport.choose(activity, R.id.prem);
        AppTestSupport.shownGrid(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon).performClick();
        Main2Activity detail = AppTestSupport.openStartedDetail(activity);
        NativeExpressAdView nativeAd = (NativeExpressAdView) detail.findViewById(R.id.adView1);
        assertEquals(detail.getString(R.string.native_ad_unit_id), nativeAd.getAdUnitId());
        assertTrue(nativeAd.isLoading());
        // Idling once more before the last check lets pending ad work run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing() || detail.isFinishing());
    }

    private static List<String> hits() {
        List<String> hits = new ArrayList<>();
        // In dry-run mode the analytics library logs each hit under the GAv4 tag instead of
        // sending it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            if (item.msg.contains("Would have sent hit")) hits.add(item.msg);
        }
        return hits;
    }

    private static boolean sent(String... parameters) {
        for (String hit : hits()) {
            boolean all = true;
            // Each parameter must be bounded by a space and a comma, so "t=screen" cannot match
            // inside "t=screenview,", and all the parameters must sit in one hit.
            for (String parameter : parameters) all &= hit.contains(" " + parameter + ",");
            if (all) return true;
        }
        return false;
    }

    @Test
    public void screenViewsAndEventsGoThroughTheAppsOneTracker() throws Exception {
        MainActivity activity = AppTestSupport.startWithKavita(12);
        // Two calls return the same object, which shows that the Tracker is made once.
        assertSame(ApplicationContext.getInstance().getDefaultTracker(), ApplicationContext.getInstance().getDefaultTracker());
        AppTestSupport.choose(activity, R.id.prem);
        View card = AppTestSupport.shownGrid(activity).findViewHolderForAdapterPosition(0).itemView;
        card.findViewById(R.id.copy).performClick();
        card.findViewById(R.id.icon).performClick();
        // Waits for the grid's screen view, a copy event whose action is the card title, and the
        // detail screen's view.
        AppTestSupport.idleUntil(() -> sent("cd=screenशायरी", "t=screenview")
                && sent("ec=copy", "ea=title 12", "t=event") && sent("cd=screenDetailed", "t=screenview"));
    }
}
