/*
 * Runs the app's main screen: a navigation drawer chooses among three locally stored message
 * tables (kavita, jiwan, shivaji), and one container view swaps between an image grid, a page
 * index, a title list and an info page. Messages come from a JSON feed fetched with Volley, are
 * parsed into RaviMessages and written through ArticleReaderDbHelper, then read back to fill
 * fragments or handed to the static notifier. On first launch a chain of three requests fills all
 * tables and records completion in shared preferences; later launches refresh each table from its
 * highest stored id instead. The static ArrayListfor24hrs is the shared latest list that the grid
 * starts from and that each refresh replaces. A timer started in onStart cycles interstitial ads,
 * and analytics hits are sent for menu choices and author buttons.
 */
package com.valvavio.FeelMyLoveMarathi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valvavio.FeelMyLoveMarathi.Activities.Main2Activity;
import com.valvavio.FeelMyLoveMarathi.Fragments.ImagesGridFragment;
import com.valvavio.FeelMyLoveMarathi.Fragments.IndexFragment;
import com.valvavio.FeelMyLoveMarathi.Fragments.InfoFragment;
import com.valvavio.FeelMyLoveMarathi.Fragments.TitleFragment;
import com.valvavio.FeelMyLoveMarathi.Fragments.dummy.IndexElements;
import com.valvavio.FeelMyLoveMarathi.Model.ArticleReaderDbHelper;
import com.valvavio.FeelMyLoveMarathi.Model.RaviMessages;
import com.valvavio.FeelMyLoveMarathi.Util.PermissionUtil;
import com.valvavio.shayari.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as listener for the drawer menu, for taps in the index and title lists and for the
 * info fragment, so those fragments call back here to open the next screen.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        IndexFragment.OnListFragmentInteractionListener,
        TitleFragment.OnListFragmentInteractionListener,
        InfoFragment.OnFragmentInteractionListener {

    /** Where the feed server answers; runs and tests point it at the stand-in on this machine. */
    public static String feedBaseUrl = "http://203.0.113.10/";
    String tablename="kavita";
    Boolean flag=false;
    /**
     * Receives each refreshed message list through notifyDataChanged; it is static and assigned
     * outside this class, and every call here checks it for null first, so an update is dropped
     * when nothing is registered.
     */
    public static INotifyDataChange notifier;
    /**
     * Shared latest list: onCreate starts it empty and hands it to the grid,
     * getStartingLatestUpdatesFromServer appends to it, and setArrayListFor24hrs replaces it with
     * a newly merged list, so a grid built earlier keeps the old instance unless notifier delivers
     * the new one.
     */
    public static ArrayList<RaviMessages> ArrayListfor24hrs;
    /**
     * Kept as a field so the back stack listener can sync it again when the stack empties.
     */
    ActionBarDrawerToggle toggle;
    Toolbar toolbar;
    /**
     * sp and myIntValue are reused scratch fields: each preference check overwrites them, so their
     * values only mean something right after the line that set them.
     */
    SharedPreferences sp;
    int myIntValue;
    private ProgressDialog mDialog;

    /**
     * Permission request objects; onRequestPermissionsResult forwards results to the storage and
     * contacts ones when they are set.
     */
    private PermissionUtil.PermissionRequestObject mStoragePermissionRequest;
    private PermissionUtil.PermissionRequestObject mContactsPermissionRequest;
    private PermissionUtil.PermissionRequestObject mBothPermissionRequest;
    private static final int REQUEST_CODE_STORAGE = 2;
    private static final int REQUEST_CODE_CONTACTS = 1;
    private static final int REQUEST_CODE_BOTH = 3;
    private Tracker mTracker;
    private static final String LOVEURL = "id";
    /**
     * JSON keys read from each entry of the feed array; the value under TAG_ID is parsed as an
     * integer id.
     */
    private static final String TAG_STATUS = "status";
    private static final String TAG_NAME = "name";
    private static final String TAG_IMAGE = "image";
    private static final String TAG_TIMESTAMP = "timeStamp";
    private static final String TAG_URL = "url";
    private static final String TAG_ID = "id";
    /**
     * Local store for all three tables; every fetch writes through it and every screen reads from
     * it.
     */
    public ArticleReaderDbHelper dbHelper;
    static Menu menu;
    AdView mAdView;
    /**
     * timer and interstitialTask are rebuilt in every onStart and cancelled in onStop and
     * onDestroy, since a cancelled Timer cannot schedule again.
     */
    private Timer timer;
    private   TimerTask interstitialTask;




    /**
     * True while the first-run chain in getStartingLatestUpdatesFromServer is running; it is set
     * on each step and cleared only after the third step or on an error, so onResume does not
     * start a second chain.
     */
    private boolean lock=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ApplicationContext application = (ApplicationContext) getApplication();

        // A new empty list each time the activity is created; the grid pushed below receives this
        // instance before any data has arrived.
        ArrayListfor24hrs=new ArrayList<RaviMessages>();
        mTracker = application.getDefaultTracker();
        // Reset so the grid knows it was not reached from an index page.
        ApplicationContext.isCameFromWithinIndexFragment=false;
        dbHelper=new ArticleReaderDbHelper(this,getResources().getString(R.string.shamukey));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The current title is copied into ApplicationContext.selectedMenuTitle here and after
        // every title change, so other screens can read it.
        getSupportActionBar().setTitle("Latest Shayari");
        ApplicationContext.selectedMenuTitle=(String)getSupportActionBar().getTitle();
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState draws the drawer icon in the toolbar to match the drawer's current open or
        // closed state.
        toggle.syncState();
        // Keeps the toolbar's navigation button in step with the back stack: with entries it shows
        // an up arrow that acts as back, and when the stack empties it restores the root title,
        // the drawer icon and a click that opens the drawer.
        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    public void onBackStackChanged() {
                        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                            // Replaces the toggle's own click handling, so a tap on the arrow goes
                            // back instead of opening the drawer.
                            toolbar.setNavigationOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onBackPressed();
                                        }
                                    });

                        }else{
                            // The stack is empty again, so the root grid is showing and its title
                            // is restored.
                            getSupportActionBar().setTitle("Latest Shayari");
                            ApplicationContext.selectedMenuTitle=(String)getSupportActionBar().getTitle();
                            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                            toggle.syncState();
                            toolbar.setNavigationOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            drawer.openDrawer(GravityCompat.START);
                                        }
                                    });

                        }

                    }
                });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Inflating with the NavigationView as parent attaches the header to the drawer; the
        // returned view is used to find the two social buttons.
        final View v = LayoutInflater.from(this).inflate(R.layout.nav_header_main, navigationView);
        ImageView twittButton = (ImageView) v.findViewById(R.id.twitterImage);
        twittButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent=null;
                try {
                    // get the Twitter app if possible
                    getApplicationContext().getPackageManager().getPackageInfo("com.twitter.android", 0);
                    intent=new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=123456789"));
                    // The new-task flag is added only on the app intent; the browser fallback
                    // starts without it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception e) {
                    // no Twitter app, revert to browser
                    intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/sample_poet"));
                }
                startActivity(intent);
                // Sends an analytics event with category author and action twitter once the intent
                // has been started.
                setAnalyticsRaviButton("twitter");
            }
        });
        ImageView fbButton = (ImageView) v.findViewById(R.id.fbimage);
        fbButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // getOpenFacebookIntent chooses the app or the web profile the same way the
                // Twitter button does.
                Intent facebookIntent = getOpenFacebookIntent(getApplicationContext());
                startActivity(facebookIntent);
                setAnalyticsRaviButton("facebook");
            }
        });

        // The first menu item is checked to match the latest grid pushed next.
        navigationView.getMenu().getItem(0).setChecked(true);
        // Pushed without a back stack entry, so back from this screen reaches the rating dialog in
        // onKeyDown rather than an empty container.
        pushImagesGridFragmentWithoutBack(ArrayListfor24hrs);

        // First-run check: until the chained download writes 999 under yesdone in checkLatestOnly,
        // every start begins that chain; afterwards the three tables are refreshed incrementally
        // instead. The default -1 means a fresh install always takes the first branch.
        sp = getSharedPreferences("checkLatestOnly", Context.MODE_PRIVATE);
        myIntValue = sp.getInt("yesdone", -1);
        if(myIntValue!=999) {

            if(isOnline()) {
                // Starts step 1 of the chain; each successful response starts the next category.
                getStartingLatestUpdatesFromServer("hkavitaSecure", "kavita","1");
            }else{
                // Offline on first run only a notice is shown; nothing is fetched and the grid
                // keeps its empty list.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("NO Internet")
                        .setMessage("Please check your Internet Connection?")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                builder.create().show();
            }
        }else {
            // isFromRefresh is true, so the merged list is also sent to notifier when it is ready.
            getLatestUpdatesFromServerForLast24hours(true);
        }
        // The banner ad is loaded once here and then paused, resumed and destroyed along with the
        // activity.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Reads the whole table and hands it to notifier in place, with no fragment transaction;
     * nothing happens when no notifier is set.
     */
    private void LoadUpdatedWorkingArrayList(String tablename) {

        ArrayList<RaviMessages> tempMessageArrayList = dbHelper.readArticles(tablename);
        if(notifier!=null){

            notifier.notifyDataChanged(tempMessageArrayList);
        }
    }

    /**
     * Reads the whole table and shows it in a new grid that is added to the back stack.
     */
    private void LoadWorkingArrayList(String tablename) {

        ArrayList<RaviMessages> tempMessageArrayList = dbHelper.readArticles(tablename);
        pushImagesGridFragment(tempMessageArrayList);

    }


    /**
     * A new grid is built on every call, so the one found by tag is never reused. Unlike
     * pushImagesGridFragment, no back stack entry is added, so back does not return to the screen
     * this replaces.
     */
    private void pushImagesGridFragmentWithoutBack(ArrayList<RaviMessages> changedArrayList) {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ImagesGridFragment.TAG);

        final String fragmentTag = ImagesGridFragment.TAG;

            fragment = new ImagesGridFragment();
            ((ImagesGridFragment) fragment).setArrayList(changedArrayList);

         if(fragment != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
             transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout,
                     R.anim.fadein,R.anim.fadeout);
            // replace removes whatever is in view_container and tags the new grid with
            // ImagesGridFragment.TAG.
            transaction.replace(R.id.view_container, fragment, fragmentTag);
            transaction.commit();
        }
    }


    /**
     * Same as pushImagesGridFragmentWithoutBack except that the transaction joins the back stack,
     * so back restores the previous screen and the toolbar listener shows the up arrow.
     */
    private void pushImagesGridFragment(ArrayList<RaviMessages> changedArrayList) {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ImagesGridFragment.TAG);

        final String fragmentTag = ImagesGridFragment.TAG;

            fragment = new ImagesGridFragment();
            ((ImagesGridFragment) fragment).setArrayList(changedArrayList);

        if(fragment != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout,
                    R.anim.fadein,R.anim.fadeout);
            transaction.replace(R.id.view_container, fragment, fragmentTag)
                    .addToBackStack(fragmentTag);
            transaction.commit();
        }
    }

    /**
     * Downloads one batch for a table starting at the given id and stores it. categorynumber and
     * times are concatenated into a completion marker: kavita with categorynumber 1 and times 2
     * gives key kavita2 and value 12 in kavitaDone. The marker is written only when the batch
     * holds more than 100 entries, and the check*Downloaded methods skip a batch whose marker
     * already matches, so a short batch is requested again on the next menu visit.
     */
    private void callLatestApi(String Servertablename,String localTableName,int id,String categorynumber,String times) {
        // URL form is base, server table, .php, then the htoken string resource and the id; server
        // table hkavitaLimited with id 1300 ends in hkavitaLimited.php?htoken=…&id=1300.
        String URL_FEED= feedBaseUrl+Servertablename+".php?htoken="+getResources().getString(R.string.rajkey)+"&id="+id;

        String tag_json_obj = "json_obj_req";
        try {
            // Each call shows its own progress dialog, which is closed by whichever of the success
            // or error listeners runs.
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading ...");
            pDialog.show();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    URL_FEED, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {


                            if (response.toString() != null) {
                                ArrayList<RaviMessages> LatestMessagesArrayList = new ArrayList<RaviMessages>();

                                try {
                                    // Every entry must carry id, name, status, image and
                                    // timeStamp; a missing key throws JSONException, which ends
                                    // the loop, but entries parsed before it are still inserted
                                    // because the insert comes after the catch.
                                    JSONArray messageJsonArray = response.getJSONArray("feed");
                                    for (int i = 0; i < messageJsonArray.length(); i++) {

                                        JSONObject c = messageJsonArray.getJSONObject(i);
                                        String id = c.getString(TAG_ID);
                                        String name = c.getString(TAG_NAME);
                                        String status = c.getString(TAG_STATUS);
                                        String image = c.getString(TAG_IMAGE);
                                        // profilePic and url are always stored empty; only the
                                        // five keyed fields come from the feed.
                                        String profilePic = "";
                                        String timeStamp = c.getString(TAG_TIMESTAMP);
                                        String url = "";

                                        RaviMessages message = new RaviMessages();
                                        message.setId(Integer.valueOf(id));
                                        message.setName(name);
                                        message.setStatus(status);
                                        message.setImageUrl(image);
                                        message.setProfilePic(profilePic);
                                        message.setTimeStamp(timeStamp);
                                        message.setUrl(url);

                                        LatestMessagesArrayList.add(message);


                                    }


                                    sp = getSharedPreferences("kavitaDone", Context.MODE_PRIVATE);
                                    int totalRecords=LatestMessagesArrayList.size();


                                    String s=categorynumber+times;
                                    Log.e("s=",s);
                                    String tblename=localTableName+times;
                                    Log.e("tblename=",tblename);


                                    // Example: 150 entries for kavita with times 3 writes 13 under
                                    // kavita3, so checkPremDownloaded stops requesting that batch;
                                    // 80 entries write nothing.
                                    if(totalRecords>100) {
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putInt(tblename, Integer.valueOf(s));
                                        editor.commit();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }
                                // Inserts whatever was parsed, which may be an empty or partial
                                // list.
                                dbHelper.insertArticles(LatestMessagesArrayList,localTableName);
                            }
                            pDialog.dismiss();


                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("response", "Error: " + error.getMessage());
                    pDialog.dismiss();

                }
            });
            // Adding request to request queue
            ApplicationContext.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

        } catch (Exception e) {
            // This catch covers only building and queueing the request; problems while handling
            // the response are dealt with inside the listeners.
            e.printStackTrace();
        }
    }

    /**
     * Incremental refresh of one table from its top stored id: stores the new rows, then rebuilds
     * the merged latest list from all three tables and publishes it both to ArrayListfor24hrs and
     * to notifier.
     */
    private  void callFreshtApi(String Servertablename,String localTableName,int id) {
        String URL_FEED= feedBaseUrl+Servertablename+".php?htoken="+getResources().getString(R.string.rajkey)+"&id="+id;

        String tag_json_obj = "json_obj_req";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                URL_FEED, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {


                        if (response.toString() != null) {
                            ArrayList<RaviMessages> LatestMessagesArrayList = new ArrayList<RaviMessages>();

                            try {
                                JSONArray messageJsonArray = response.getJSONArray("feed");
                                for (int i = 0; i < messageJsonArray.length(); i++) {

                                    JSONObject c = messageJsonArray.getJSONObject(i);
                                    String id = c.getString(TAG_ID);
                                    String name = c.getString(TAG_NAME);
                                    String status = c.getString(TAG_STATUS);
                                    String image = c.getString(TAG_IMAGE);
                                    String profilePic = "";
                                    String timeStamp = c.getString(TAG_TIMESTAMP);
                                    String url = "";

                                    RaviMessages message = new RaviMessages();
                                    message.setId(Integer.valueOf(id));
                                    message.setName(name);
                                    message.setStatus(status);
                                    message.setImageUrl(image);
                                    message.setProfilePic(profilePic);
                                    message.setTimeStamp(timeStamp);
                                    message.setUrl(url);

                                    LatestMessagesArrayList.add(message);


                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                            dbHelper.insertArticles(LatestMessagesArrayList,localTableName);
                            // The refresh's onPostExecute has read the store before these rows
                            // arrived, so the latest list is read again now that they are in.
                            ArrayList<RaviMessages> tempArrayList = dbHelper.readLimitedArticles("kavita");
                            tempArrayList.addAll(dbHelper.readLimitedArticles("jiwan"));
                            tempArrayList.addAll(dbHelper.readLimitedArticles("shivaji"));
                            // Newest first: the comparator swaps its arguments, so larger
                            // timestamps come first. Timestamps are compared as strings, so values
                            // of different length do not sort as numbers; 9 would be placed before
                            // 10.
                            Collections.sort(tempArrayList, new Comparator<RaviMessages>() {
                                @Override
                                public int compare(RaviMessages v1, RaviMessages v2) {
                                    return v2.getTimeStamp().compareTo(v1.getTimeStamp());
                                }
                            });
                            // Replaces the shared list, so the next tap on Latest hands the grid
                            // this merged list.
                            setArrayListFor24hrs(tempArrayList);
                            if (notifier != null) {
                                notifier.notifyDataChanged(tempArrayList);
                            }
                        }



                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("response", "Error: " + error.getMessage());
            }
        });

        ApplicationContext.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * Like callFreshtApi but for one table only: after inserting, notifier receives the full
     * contents of that table rather than the merged latest list.
     */
    public void callIndividualFreshtApi(String Servertablename,String localTableName,int id) {

        String URL_FEED= feedBaseUrl+Servertablename+".php?htoken="+getResources().getString(R.string.rajkey)+"&id="+id;

        String tag_json_obj = "json_obj_req";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                URL_FEED, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {


                        if (response.toString() != null) {
                            ArrayList<RaviMessages> LatestMessagesArrayList = new ArrayList<RaviMessages>();

                            try {
                                JSONArray messageJsonArray = response.getJSONArray("feed");
                                for (int i = 0; i < messageJsonArray.length(); i++) {

                                    JSONObject c = messageJsonArray.getJSONObject(i);
                                    String id = c.getString(TAG_ID);
                                    String name = c.getString(TAG_NAME);
                                    String status = c.getString(TAG_STATUS);
                                    String image = c.getString(TAG_IMAGE);
                                    String profilePic = "";
                                    String timeStamp = c.getString(TAG_TIMESTAMP);
                                    String url = "";

                                    RaviMessages message = new RaviMessages();
                                    message.setId(Integer.valueOf(id));
                                    message.setName(name);
                                    message.setStatus(status);
                                    message.setImageUrl(image);
                                    message.setProfilePic(profilePic);
                                    message.setTimeStamp(timeStamp);
                                    message.setUrl(url);

                                    LatestMessagesArrayList.add(message);


                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                            dbHelper.insertArticles(LatestMessagesArrayList,localTableName);
                            if(notifier!=null){

                                // The table is read again after the insert, so the list includes
                                // the rows just stored.
                                notifier.notifyDataChanged(dbHelper.readArticles(localTableName));
                            }
                        }



                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("response", "Error: " + error.getMessage());
            }
        });

        ApplicationContext.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * Static, so it needs only a Context; getPackageInfo throws when the package is missing, which
     * is what selects the web fallback.
     */
    public static Intent getOpenFacebookIntent(Context context) {

        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/123456789000000")); //Trys to make intent with FB's URI
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sample.poet")); //catches and opens a url to the desired page
        }
    }
    /**
     * Takes over the back key until the user accepts the rating prompt. Once your_prefs holds
     * 13486 under yesclicked, written by the Yes button below, every key goes to the default
     * handling. Before that, back at the root (no back stack entries) shows the rating dialog,
     * back elsewhere pops one entry, and other keys fall through to the default.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean mKeyCodeBackFn;

        SharedPreferences sp = getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
        int myIntValue1 = sp.getInt("yesclicked", -1);

        if (myIntValue1 == 13486)
        {
            mKeyCodeBackFn = super.onKeyDown(keyCode,
                    event);
        }
        else{

            // Counted before the key check, so it is logged for every key.
            int frags = getSupportFragmentManager().getBackStackEntryCount();
            Log.e("Frag", "Number : " + frags);
            if (keyCode == KeyEvent.KEYCODE_BACK) {


                if (frags == 0) {

                    // Yes stores the marker and opens the store page; No finishes the activity and
                    // then ends the process with System.exit.
                    new AlertDialog.Builder(this)

                            .setIcon(R.drawable.ic_share_grey)
                            .setTitle(R.string.app_name)
                            .setMessage("Please,Rate Us")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    Log.e("Yes", "Yes Clicked..");
                                    SharedPreferences sp = getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor   editor = sp.edit();
                                    // After this write the check at the top of onKeyDown sends
                                    // later key presses to the default handling.
                                    editor.putInt("yesclicked", 13486);
                                    editor.commit();
                                    dialog.dismiss();
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.valvavio.shayari"));
                                    startActivity(browserIntent);
                                }
                            })
                            .setNegativeButton("No"  , new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Log.e("No", "No Clicked..");
                                    finish();
                                    System.exit(0);
                                }
                            }).show();


                }else{
                    // Pops one screen; the back stack listener then updates the toolbar.
                    getSupportFragmentManager().popBackStack();
                }

                // true reports the back key as handled for both the dialog and the pop.
                mKeyCodeBackFn = true;
            }
            else{
                mKeyCodeBackFn = super.onKeyDown(keyCode, event);
            }



        }
        return mKeyCodeBackFn;
    }


    /**
     * Called from the toolbar up arrow set by the back stack listener. An open drawer is closed
     * first; otherwise the default pops the back stack or finishes. The title is set to the app
     * name in either case, and when the stack becomes empty the back stack listener overwrites it
     * with the root title.
     */
    @Override
    public void onBackPressed() {


        getSupportActionBar().setTitle(R.string.app_name);
        ApplicationContext.selectedMenuTitle=(String)getSupportActionBar().getTitle();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returning true shows the inflated menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);



        return true;
    }

    private void pushTitleFragment() {
        ApplicationContext.isCameFromWithinIndexFragment = false;

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TitleFragment.TAG);

        final String fragmentTag = TitleFragment.TAG;

        fragment = new TitleFragment();

        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout,
                    R.anim.fadein, R.anim.fadeout);
            transaction.replace(R.id.view_container, fragment, fragmentTag)
                    .addToBackStack(fragmentTag);

            transaction.commit();


        }
    }

    /**
     * Builds the page index for a table from its top stored id, used as the entry count, and shows
     * it in a new IndexFragment that keeps the table name, so a tap can read that range back in
     * onListFragmentInteraction.
     */
    private void pushIndexFragment(String tablename) {
        Log.e("in","pushIndexFragment");
        int count=dbHelper.getTopDatabaseId(tablename);
        Log.e("count=", String.valueOf(count));
        ArrayList<IndexElements> tempIndexList=getIndexArrayList(count);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(IndexFragment.TAG);


        final String fragmentTag = IndexFragment.TAG;

        fragment = new IndexFragment();
        ((IndexFragment) fragment).setIndexElementsArrayList(tempIndexList,tablename);

        if(fragment != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout,
                    R.anim.fadein,R.anim.fadeout);
            transaction.replace(R.id.view_container, fragment, fragmentTag)
                    .addToBackStack(fragmentTag);

            transaction.commit();



        }

    }

    /**
     * Splits count entries into pages of 50: every page but the last uses the one-argument
     * IndexElements, and the last carries its own size. Example: 120 gives two full pages plus a
     * remainder of 20, so three elements with the last built as (3, 20); 100 gives two elements
     * with the last built as (2, 50); 0 gives an empty list.
     */
    public ArrayList<IndexElements> getIndexArrayList(int count) {
        int limitNumber=50;
        ArrayList<IndexElements> indexArrray=new ArrayList<IndexElements>();

        int numberOfRows=count/limitNumber;
        int lastRowCounts=limitNumber;

        //calculation for last row
        if((count%limitNumber)!=0){
            numberOfRows=numberOfRows+1;
            lastRowCounts=count%limitNumber;
        }
        for (int i=1;i<=numberOfRows;i++){
            if (i!=numberOfRows){
                IndexElements indexElements=new IndexElements(i);
                indexArrray.add(indexElements);
            }else{
                IndexElements indexElements=new IndexElements(i,lastRowCounts);
                indexArrray.add(indexElements);
            }

        }

        return indexArrray;
    }


    /**
     * Each branch sets the toolbar title, copies it to selectedMenuTitle and opens a screen; the
     * category branches first request any batches not yet marked complete. Those requests are
     * asynchronous, so the screen opened right after shows what the table held at that moment. The
     * title is emptied first, so an unmatched id still closes the drawer and sends the screen name
     * screen with no suffix.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        ApplicationContext.selectedMenuTitle="";
        int id = item.getItemId();

        if (id == R.id.latest) {
            // Starts a refresh, but the grid below gets the current shared list; the refreshed
            // list reaches it later through notifier.
            getLatestUpdatesFromServerForLast24hours(true);
            getSupportActionBar().setTitle("Latest Shayari");
            ApplicationContext.selectedMenuTitle=(String)getSupportActionBar().getTitle();

            pushImagesGridFragmentWithoutBack(ArrayListfor24hrs);

        }
        else if (id == R.id.prem) {
            // Requests any kavita batches not yet marked complete before the table is read.
            checkPremDownloaded();
            getSupportActionBar().setTitle(item.getTitle());
            ApplicationContext.selectedMenuTitle=(String)getSupportActionBar().getTitle();
            LoadWorkingArrayList("kavita");

        } else if (id == R.id.jiwan) {
            checkJiwanDownloaded();
            getSupportActionBar().setTitle(item.getTitle());
            ApplicationContext.selectedMenuTitle=(String)getSupportActionBar().getTitle();
            LoadWorkingArrayList("jiwan");

        } else if (id == R.id.shivaji) {
            checkShivajiDownloaded();
            getSupportActionBar().setTitle(item.getTitle());
            ApplicationContext.selectedMenuTitle=(String)getSupportActionBar().getTitle();
            LoadWorkingArrayList("shivaji");

        }
        else if (id == R.id.shayaribyNumber) {
            checkPremDownloaded();
            getSupportActionBar().setTitle("शायरी");
            ApplicationContext.selectedMenuTitle=(String)getSupportActionBar().getTitle();
            pushIndexFragment("kavita");
        }
        else if (id == R.id.shayaribyTitle) {
            checkPremDownloaded();
            getSupportActionBar().setTitle("शायरी");
            ApplicationContext.selectedMenuTitle=(String)getSupportActionBar().getTitle();
            // Passes the whole table to the title list.
            pushTitleFragment(dbHelper.readArticles("kavita"));

        }
        else if (id == R.id.jiwanbyNumber) {
            checkJiwanDownloaded();
            getSupportActionBar().setTitle("जीवन");
            ApplicationContext.selectedMenuTitle=(String)getSupportActionBar().getTitle();
            pushIndexFragment("jiwan");
        }
        else if (id == R.id.jiwanbyTitle) {
            checkJiwanDownloaded();
            getSupportActionBar().setTitle("जीवन");
            ApplicationContext.selectedMenuTitle=(String)getSupportActionBar().getTitle();
            pushTitleFragment(dbHelper.readArticles("jiwan"));

        }
        else if (id == R.id.pyarbyNumber) {
            checkShivajiDownloaded();
            getSupportActionBar().setTitle("Love");
            ApplicationContext.selectedMenuTitle=(String)getSupportActionBar().getTitle();
            pushIndexFragment("shivaji");
        }
        else if (id == R.id.pyarbyTitle) {
            checkShivajiDownloaded();
            getSupportActionBar().setTitle("Love");
            ApplicationContext.selectedMenuTitle=(String)getSupportActionBar().getTitle();
            pushTitleFragment(dbHelper.readArticles("shivaji"));

        }
        else if (id == R.id.abtus) {
            getSupportActionBar().setTitle(item.getTitle());
            ApplicationContext.selectedMenuTitle=(String)getSupportActionBar().getTitle();
            pushInfoFragment();
        }

        // The drawer is closed for every item, matched or not.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        setAnalyticsScreenName(ApplicationContext.selectedMenuTitle);
        return true;
    }

    /**
     * Shows a new TitleFragment holding the given list on the back stack; tapping an entry calls
     * the RaviMessages overload of onListFragmentInteraction with that same list.
     */
    void pushTitleFragment(ArrayList<RaviMessages> tempTitleArrayList) {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TitleFragment.TAG);

        final String fragmentTag = TitleFragment.TAG;

        fragment = new TitleFragment();
        ((TitleFragment) fragment).setTitleArrayList(tempTitleArrayList);

        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout,
                    R.anim.fadein, R.anim.fadeout);
            transaction.replace(R.id.view_container, fragment, fragmentTag)
                    .addToBackStack(fragmentTag);

            transaction.commit();


        }
    }

    /**
     * Online only when an active network exists and reports connected; no active network gives
     * false.
     */
    private boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Rebuilds the latest list from the newest rows of all three tables, sorted newest first, and
     * stores it in ArrayListfor24hrs; with isFromRefresh it also goes to notifier. Online, the
     * three refreshes are started first, but they only queue requests, so onPostExecute reads the
     * store before their rows arrive; a table taking the callFreshtApi path publishes the list
     * again once its rows are in. Offline, the same merge runs at once on the calling thread.
     */
    public void getLatestUpdatesFromServerForLast24hours(final boolean isFromRefresh) {
        if(isOnline()) {
            Log.e("in","getLatestUpdatesFromServerForLast24hours");
            new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... params) {
                    Log.e("in","doInBackground");
                    // Each call reads the table's top id and queues a request; the download itself
                    // is not done on this background thread.
                    getLatestUpdatesFromServer("hkavitafresh","kavita",true);
                    Log.e("after 1","getLatestUpdatesFromServer");
                    getLatestUpdatesFromServer("hjiwanfresh","jiwan",true);
                    Log.e("after 2","getLatestUpdatesFromServer");
                    getLatestUpdatesFromServer("hshivajifresh","shivaji",true);
                    Log.e("after 3","getLatestUpdatesFromServer");

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    Log.e("in","onPostExecute");
                    // readLimitedArticles is applied to each table and the three results are
                    // concatenated before sorting, so the order depends only on the comparator
                    // below.
                    ArrayList<RaviMessages> tempArrayList = dbHelper.readLimitedArticles("kavita");
                    tempArrayList.addAll(dbHelper.readLimitedArticles("jiwan"));
                    tempArrayList.addAll(dbHelper.readLimitedArticles("shivaji"));

                    Log.e("after tempArrayListload","onPostExecute");
                    Collections.sort(tempArrayList, new Comparator<RaviMessages>() {
                        @Override
                        public int compare(RaviMessages v1, RaviMessages v2) {
                            return v2.getTimeStamp().compareTo(v1.getTimeStamp());
                        }
                    });
                    Log.e("after sort","onPostExecute");
                    if(isFromRefresh) {
                        if (notifier != null) {
                            Log.e("in ","notifier");
                            notifier.notifyDataChanged(tempArrayList);
                        }
                    }
                    setArrayListFor24hrs(tempArrayList);

                }
            }.execute();
        }else {
            ArrayList<RaviMessages> tempArrayList = dbHelper.readLimitedArticles("kavita");
            tempArrayList.addAll(dbHelper.readLimitedArticles("jiwan"));
            tempArrayList.addAll(dbHelper.readLimitedArticles("shivaji"));
            Collections.sort(tempArrayList, new Comparator<RaviMessages>() {
                @Override
                public int compare(RaviMessages v1, RaviMessages v2) {
                    return v2.getTimeStamp().compareTo(v1.getTimeStamp());
                }
            });
            Log.e("in","no internet");
            setArrayListFor24hrs(tempArrayList);
            if(isFromRefresh) {
                if (notifier != null) {
                    notifier.notifyDataChanged(tempArrayList);
                }
            }
        }
    }
    /**
     * Assigns the reference rather than copying, so ArrayListfor24hrs becomes the same object that
     * was passed in and sent to notifier.
     */
    private void setArrayListFor24hrs(ArrayList<RaviMessages> tempArrayList) {

        ArrayListfor24hrs=tempArrayList;
    }

    /**
     * Requests each of the four kavita batches whose marker in kavitaDone is not set: kavita1 must
     * hold 11, kavita2 12, kavita3 13 and kavita4 14, as written by callLatestApi when a batch
     * returns more than 100 entries. Unset keys read as -1, so a fresh install requests all four
     * at once, each with its own progress dialog.
     */
    private void checkPremDownloaded(){

        sp=getSharedPreferences("kavitaDone", Context.MODE_PRIVATE);
        myIntValue = sp.getInt("kavita1", -1);
        if(myIntValue!=11){

            // Batch 1 starts from id 0; the other batches pass the fixed ids given below.
            callLatestApi("hkavitaLimited","kavita",0,"1","1");
        }
        myIntValue =sp.getInt("kavita2", -1);
        if(myIntValue!=12){

            callLatestApi("hkavitaLimited","kavita",1300,"1","2");
        }
        myIntValue =sp.getInt("kavita3", -1);
        if(myIntValue!=13){

            callLatestApi("hkavitaLimited","kavita",800,"1","3");
        }
        myIntValue =sp.getInt("kavita4", -1);
        if(myIntValue!=14){

            callLatestApi("hkavitaLimited","kavita",300,"1","4");

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Notify permission objects of the result so that they call their callbacks.
        if (mStoragePermissionRequest != null) mStoragePermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mContactsPermissionRequest != null) mContactsPermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens one index page: reads rows from the element's start index to its end index in the
     * given table and shows them in a new grid on the back stack.
     */
    @Override
    public void onListFragmentInteraction(IndexElements item,String tablename) {
        String from=String.valueOf(item.getStartIndex());
        Log.e("from=",from);
        String to=String.valueOf(item.getEndIndex());
        Log.e("to=",to);
        ArrayList<RaviMessages> tempArrayList =dbHelper.readArticlesFromTO(tablename,from,to);
        Log.e("tempArrayList=", String.valueOf(tempArrayList.size()));

        // Tells the grid it was opened from an index page; onCreate clears it again.
        ApplicationContext.isCameFromWithinIndexFragment=true;

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ImagesGridFragment.TAG);

        final String fragmentTag = ImagesGridFragment.TAG;

        fragment = new ImagesGridFragment();
        ((ImagesGridFragment) fragment).setArrayList(tempArrayList);

        if(fragment != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout,
                    R.anim.fadein,R.anim.fadeout);
            transaction.replace(R.id.view_container, fragment, fragmentTag)
                    .addToBackStack(fragmentTag);
            transaction.commit();
        }

    }

    /**
     * Opens the reader for a tapped title: the list goes to Main2Activity through a static setter
     * and the position through ApplicationContext.selectedMessageIndex, both set before
     * startActivity.
     */
    @Override
    public void onListFragmentInteraction(RaviMessages item,ArrayList<RaviMessages> titleArrayList) {

        Intent intent = new Intent(this, Main2Activity.class);
        Main2Activity.setSecondActivityArrayList(titleArrayList);
        // indexOf gives -1 when the item is not in the list.
        ApplicationContext.selectedMessageIndex=titleArrayList.indexOf(item);
        startActivity(intent);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Pauses the banner before the activity leaves the foreground; onResume resumes it.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }
    /**
     * Repeats the first-run check on every resume. Right after onCreate the chain is already
     * running and lock is true, so it is not started twice; lock is cleared once the chain
     * finishes or a step fails, so a failed chain starts again from step 1 on the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        sp = getSharedPreferences("checkLatestOnly", Context.MODE_PRIVATE);
        myIntValue = sp.getInt("yesdone", -1);
        if(myIntValue!=999) {

            if(isOnline()) {
                if(!lock)
                    getStartingLatestUpdatesFromServer("hkavitaSecure", "kavita","1");
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("NO Internet")
                        .setMessage("Please check your Internet Connection?")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                builder.create().show();
            }
        }

        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Screen names are the text screen followed by the title; Latest Shayari is sent as
     * screenLatest Shayari.
     */
    public void setAnalyticsScreenName(String title){
        mTracker.setScreenName("screen"+title);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Sends an event hit with category author and the given button name as action.
     */
    public void setAnalyticsRaviButton(String buttonName){

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("author")
                .setAction(buttonName)
                .build());
    }

    /**
     * Chooses between an incremental and a full fetch by the table's top stored id: above 9
     * callFreshtApi asks for rows after that id, otherwise callLatestApi fetches from id 0 with
     * marker values 1 and 1. Top id 250 queues a request with id=250, while top id 5 fetches again
     * from 0.
     */
    public void getLatestUpdatesFromServer(String servertablename,String localtablename,boolean isfromMainAcivity) {

        int topDatabaseId=dbHelper.getTopDatabaseId(localtablename);
        if(topDatabaseId>9){
            callFreshtApi(servertablename,localtablename,topDatabaseId);
        }else
            callLatestApi(servertablename,localtablename,0,"1","1");

        // When not called from the main screen, the table is read and sent to notifier at once,
        // before the queued request has returned.
        if(!isfromMainAcivity){
            LoadUpdatedWorkingArrayList(localtablename);
        }
    }

    /**
     * Same threshold as getLatestUpdatesFromServer, but the incremental path is
     * callIndividualFreshtApi, which publishes only this table.
     */
    public void getLatestIndividualUpdatesFromServer(String servertablename,String localtablename) {

        int topDatabaseId=dbHelper.getTopDatabaseId(localtablename);
        Log.e("topDatabaseId=", String.valueOf(topDatabaseId));
        if(topDatabaseId>9){
            callIndividualFreshtApi(servertablename,localtablename,topDatabaseId);
        }else
            callLatestApi(servertablename,localtablename,0,"1","1");

    }

    /**
     * First-run download as a chain of three requests: category 1 fetches kavita from
     * hkavitaSecure, its response starts category 2 for jiwan, and that response starts category 3
     * for shivaji. Each response appends its rows to ArrayListfor24hrs and inserts them into the
     * local table. Only the category 3 response writes 999 under yesdone, sorts the shared list,
     * sends it to notifier and clears lock, so an error at any step stops the chain before
     * completion is recorded.
     */
    public void getStartingLatestUpdatesFromServer(String Servertablename,String localtablename,String categorynumber) {
        lock=true;
        // Current time in whole seconds; 1,234,567 ms gives the string 1234.
        Long tsLong = System.currentTimeMillis()/1000;
        String ts = tsLong.toString();

        // Unlike the other requests, this one sends direction=-1, id=-1 and the ts value.
        String URL_FEED= feedBaseUrl+Servertablename+".php?htoken="+getResources().getString(R.string.rajkey)+"&direction=-1&id=-1&ts="+ts;

        String tag_json_obj = "json_obj_req";

        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading ...");
        pDialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                URL_FEED, null,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("response",response.toString());

                        if (response.toString() != null) {
                            ArrayList<RaviMessages> LatestMessagesArrayList = new ArrayList<RaviMessages>();

                            try {
                                JSONArray messageJsonArray = response.getJSONArray("feed");
                                for (int i = 0; i < messageJsonArray.length(); i++) {

                                    JSONObject c = messageJsonArray.getJSONObject(i);
                                    String id = c.getString(TAG_ID);
                                    String name = c.getString(TAG_NAME);
                                    String status = c.getString(TAG_STATUS);
                                    String image = c.getString(TAG_IMAGE);
                                    String profilePic = "";
                                    String timeStamp = c.getString(TAG_TIMESTAMP);
                                    String url ="";

                                    RaviMessages message = new RaviMessages();
                                    message.setId(Integer.valueOf(id));
                                    message.setName(name);
                                    message.setStatus(status);
                                    message.setImageUrl(image);
                                    message.setProfilePic(profilePic);
                                    message.setTimeStamp(timeStamp);
                                    message.setUrl(url);
                                    LatestMessagesArrayList.add(message);

                                }

                                // Appended only when the whole array parsed; on a parse error the
                                // shared list is left as it was, but the partial list is still
                                // inserted below.
                                ArrayListfor24hrs.addAll(LatestMessagesArrayList);

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                            // Insert failures are caught so the chain still goes on to the next
                            // category.
                            try {
                                dbHelper.insertArticles(LatestMessagesArrayList, localtablename);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // The next step starts inside this response listener, so each step
                            // begins only after the previous one has answered, and each shows its
                            // own progress dialog.
                            if(categorynumber.equals("1"))
                                getStartingLatestUpdatesFromServer("hfriendshipSecure","jiwan","2");

                            if(categorynumber.equals("2"))
                                getStartingLatestUpdatesFromServer("hshivajiSecure","shivaji","3");

                            if(categorynumber.equals("3"))
                            {

                                sp = getSharedPreferences("checkLatestOnly", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putInt("yesdone", 999);
                                editor.commit();

                                Collections.sort(ArrayListfor24hrs, new Comparator<RaviMessages>() {
                                    @Override
                                    public int compare(RaviMessages v1, RaviMessages v2) {
                                        return v2.getTimeStamp().compareTo(v1.getTimeStamp());
                                    }
                                });
                                if (notifier != null) {
                                    notifier.notifyDataChanged(ArrayListfor24hrs);
                                }
                                lock=false;
                            }

                        }
                        // Dismissed after the next step has been queued, so that step's dialog is
                        // already showing.
                        pDialog.dismiss();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("response", "Error: " + error.getMessage());
                pDialog.dismiss();
                // yesdone was not written, so clearing lock lets the next onResume restart the
                // chain from category 1.
                lock=false;
            }
        });


        ApplicationContext.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * Two jiwan batches from hfriendshipLimited, marked by jiwan1 = 21 and jiwan2 = 22, which is
     * category 2 concatenated with the batch number.
     */
    private void checkJiwanDownloaded() {

        sp=getSharedPreferences("kavitaDone", Context.MODE_PRIVATE);
        myIntValue = sp.getInt("jiwan1", -1);
        if(myIntValue!=21){

            callLatestApi("hfriendshipLimited","jiwan",0,"2","1");

        }
        myIntValue =sp.getInt("jiwan2", -1);
        if(myIntValue!=22){

            callLatestApi("hfriendshipLimited","jiwan",200,"2","2");

        }
    }

    /**
     * One shivaji batch, marked by shivaji1 = 61 from category 6 and batch 1.
     */
    private void checkShivajiDownloaded(){

        sp=getSharedPreferences("kavitaDone", Context.MODE_PRIVATE);
        myIntValue = sp.getInt("shivaji1", -1);
        if(myIntValue!=61){
            callLatestApi("hshivajiLimited","shivaji",0,"6","1");

        }

    }

    /**
     * Shows a new InfoFragment on the back stack, replacing the current screen.
     */
    private void pushInfoFragment() {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(InfoFragment.TAG);

        final String fragmentTag = InfoFragment.TAG;

        fragment = new InfoFragment();

        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout,
                    R.anim.fadein, R.anim.fadeout);
            transaction.replace(R.id.view_container, fragment, fragmentTag)
                    .addToBackStack(fragmentTag);

            transaction.commit();

        }
    }
    /**
     * Creates a new interstitial and stores it in mInterstitialAd; closing the ad calls
     * goToNextLevel, which replaces it with a new one and starts loading, so an ad can be ready
     * for a later timer tick. Load failures do nothing, and showInterstitial then retries through
     * goToNextLevel.
     */
    private InterstitialAd newInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {
                goToNextLevel();
            }
        });
        return mInterstitialAd;
    }
    /**
     * Shows the ad only if one is loaded; otherwise, including the first tick when none exists
     * yet, a new one is created and loaded for a later tick.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            goToNextLevel();
        }
    }

    /**
     * Must run before loadInterstitial, which uses mInterstitialAd without a null check.
     */
    private void goToNextLevel() {
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }


    /**
     * Current interstitial; null until the first timer tick calls goToNextLevel.
     */
    private InterstitialAd mInterstitialAd;
    private void loadInterstitial() {
        Log.e("loadInterstitial","loading intr");
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Releases the banner and stops the interstitial timer; the timer was already cancelled in
     * onStop, and a second cancel has no effect.
     */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        if(interstitialTask!=null){
            timer.cancel();
            timer.purge();
        }
        super.onDestroy();
    }

    /**
     * Stops the timer while the activity is not visible; onStart builds a new one, since a
     * cancelled Timer cannot be reused.
     */
    @Override
    protected void onStop() {
        super.onStop();
      if(interstitialTask!=null){
          timer.cancel();
          timer.purge();
      }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Check every two minutes whether an interstitial should be shown
        timer = new Timer();
        interstitialTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's own thread, so it posts to the UI thread before
                // touching the ad.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // adflag is read and then reset to 0 on every tick: if other code sets it
                        // between ticks, one show is skipped and the following tick shows again.
                        if (ApplicationContext.adflag == 0) {
                            showInterstitial();
                        }
                        ApplicationContext.adflag = 0;

                    }
                });
            };
        };


        // First run at once (delay 0), then every 1000 × 60 × 2 = 120000 ms; on that first run no
        // ad exists yet, so showInterstitial only starts loading one.
        timer.schedule(interstitialTask, 0l, 1000 * 60 * 2);
    }
}
