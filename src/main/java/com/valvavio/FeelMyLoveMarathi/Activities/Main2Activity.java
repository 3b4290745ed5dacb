/*
 * Shows the messages one per page in a swipeable pager that opens on the message the user tapped
 * in the list. The list comes in through the static field, which is set just before this activity
 * starts, along with a selected index and a flag in ApplicationContext. The pager adapter sizes
 * itself from that list and builds one fragment per page, each with a 1-based section number. Each
 * fragment looks up its message in the same list to fill a card and to serve the mail, copy,
 * send-to-app and share buttons, and logs each action as an analytics event. A native ad is loaded
 * below the pager when the activity is created.
 */
package com.valvavio.FeelMyLoveMarathi.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valvavio.FeelMyLoveMarathi.ApplicationContext;
import com.valvavio.FeelMyLoveMarathi.Model.RaviMessages;
import com.valvavio.shayari.R;

import java.util.ArrayList;
import java.util.List;

public class Main2Activity extends AppCompatActivity{
        Toolbar toolbar;
    	private ViewPager mViewPager;
    	private SectionsPagerAdapter mSectionsPagerAdapter;


    	/**
    	 * Holds the very list object the caller passes in, not a copy, so status edits made by the
    	 * fragments also show up in the list screen's items. It must be set before onCreate,
    	 * because getCount reads it when the adapter is attached.
    	 */
    	public static List<RaviMessages> secondActivityArrayList =new ArrayList<RaviMessages>();
    	private NativeExpressAdView mAdView;
    	@Override
    	protected void onCreate(Bundle savedInstanceState) {
        	super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main2);
        	Log.e("second Activity", "inSecondActivity");
	        toolbar = (Toolbar) findViewById(R.id.toolbar);
	        setSupportActionBar(toolbar);
            // Shows the up arrow, whose click arrives as android.R.id.home in
            // onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

       		// Create the adapter that will return a fragment for each of the
       		// primary sections of the activity.
	        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

	        // Set up the ViewPager with the sections adapter.
	        ApplicationContext.justFromActivity=true;
	        // The flag set just above tells the first fragment that builds its view to show the
	        // selected message instead of its own section; that fragment then clears the flag.
	        mViewPager = (ViewPager) findViewById(R.id.container);
	        mViewPager.setAdapter(mSectionsPagerAdapter);
            // Page index equals list index, so tapping the fourth card (index 3) opens page 3,
            // which carries section 4.
            mViewPager.setCurrentItem(ApplicationContext.selectedMessageIndex);
			// Loads an ad into the view from the layout; the request marks one device as a test
			// device.
			mAdView = (NativeExpressAdView) findViewById(R.id.adView1);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("0A4724D7E0FAA8A525B34836A1DF2C1F")
					.build();
			mAdView.loadAd(adRequest);
    	}

    	/**
    	 * Returning true with no items added leaves the options menu empty.
    	 */
    	@Override
    	public boolean onCreateOptionsMenu(Menu menu) {

    		return true;
    	}

    	/**
    	 * Called by the list screen before it starts this activity; it stores the reference as it
    	 * is.
    	 */
    	public static void setSecondActivityArrayList(List<RaviMessages> secondActivityArray){

    		secondActivityArrayList = secondActivityArray;
    	}

    	/**
    	 * FragmentPagerAdapter keeps the fragments it has made in the fragment manager and calls
    	 * getItem only for a position that has no fragment yet.
    	 */
    	public class SectionsPagerAdapter extends FragmentPagerAdapter {

        	public SectionsPagerAdapter(FragmentManager fm) {
         		super(fm);
        	}
        	@Override
        	public Fragment getItem(int position) {
			        // Counts fragment creations in a global counter used for logging.
			        ApplicationContext.count++;
                    Log.e("SectionsPagerAdapter ",String.valueOf(ApplicationContext.count));
             		// Section numbers are 1-based: page 0 gets section 1, and the handlers
             		// subtract 1 to get back to list index 0.
             		return PlaceholderFragment.newInstance(position+1);
        	}
        	@Override
        	public int getCount() {
             	// One page per message; an empty list gives no pages.
             	return secondActivityArrayList.size();
          	}

        	@Override
        	public CharSequence getPageTitle(int position) {
        		String tabHeading;

         		// Positions 0 to 2 get numbered headings, and every later position gets the same
         		// fixed text.
         		switch (position) {
         			case 0:
          				tabHeading = "SECTION 1";
           				break;
           			case 1:
            				tabHeading = "SECTION 2";
             				break;
           			case 2:
            				tabHeading = "SECTION 3";
              				break;
              		default:
            				tabHeading = "Mira";
              				break;
          		}
         		return tabHeading;
        	}
    	}
    	/**
     	 * A placeholder fragment containing a simple view.
    	 */
    	public static class PlaceholderFragment extends Fragment {
	       	/**
	       	 * Set in onCreateView, which runs before any button on the card can be clicked, so
	       	 * setAnalyticsEventTrack can rely on it.
	       	 */
	       	private Tracker mTracker;
	        /**
            	 * The fragment argument representing the section number for a
            	 * fragment.
        	 */
        	private static final String ARG_SECTION_NUMBER = "section_number";
        	/**
        	 * The framework calls this empty constructor when it recreates the fragment; the
        	 * section number then comes back from the arguments bundle.
        	 */
        	public PlaceholderFragment() {
    		}

        	/**
        	 * Keeping the section number in the arguments bundle rather than in a field lets it
        	 * survive the fragment being recreated.
        	 */
        	public static PlaceholderFragment newInstance(int sectionNumber) {
            		PlaceholderFragment fragment = new PlaceholderFragment();
	            	Bundle args = new Bundle();
        	    	args.putInt(ARG_SECTION_NUMBER, sectionNumber);
           		fragment.setArguments(args);
            		return fragment;
        	}

		@Override
	        public View onCreateView(LayoutInflater inflater, final ViewGroup container,
	                                 Bundle savedInstanceState) {

			    	Log.e("PlaceholderFragment ",String.valueOf(ApplicationContext.count));

		    	// The cast assumes the app's Application class is ApplicationContext and fails
		    	// otherwise.
		    	ApplicationContext application = (ApplicationContext) getActivity().getApplication();

	            mTracker = application.getDefaultTracker();

            	View rootView = inflater.inflate(R.layout.fragment_main2, container, false);
            	View cardView = rootView.findViewById(R.id.card_view);
                final TextView textView = (TextView) cardView.findViewById(R.id.mainMessage);
            	final TextView titleTextView=(TextView)cardView.findViewById(R.id.titleDetailed1);
            	ImageView copyButton=(ImageView)cardView.findViewById(R.id.copy);
	            ImageView mailButton=(ImageView)cardView.findViewById(R.id.mail);
	            // ACTION_SENDTO with a mailto URI and no recipient lets only mail apps answer,
	            // with the message name as the subject and its status as the body.
	            mailButton.setOnClickListener(new View.OnClickListener() {
                	@Override
                	public void onClick(View view) {
                        // Each handler reads the section number at click time and subtracts 1 to
                        // find its message in the shared list.
                        int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
                         RaviMessages messages = secondActivityArrayList.get(sectionNumber-1);
                    	Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            	"mailto", "", null));
                    	emailIntent.putExtra(Intent.EXTRA_SUBJECT, messages.getName());
                    	emailIntent.putExtra(Intent.EXTRA_TEXT, messages.getStatus());
                    	startActivity(Intent.createChooser(emailIntent, "Send email..."));
                    	setAnalyticsEventTrack("email", messages.getName());
                	}
            	});
		// Below API 11 the old text clipboard is used; from API 11 on, a plain-text ClipData is
		// used. Any exception is printed and skips both the toast and the tracked event.
		copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
                        RaviMessages messages = secondActivityArrayList.get(sectionNumber-1);
                        try{
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                ClipboardManager clipboard = (ClipboardManager) getActivity()
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(messages.getStatus());
                            } else {
                                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                android.content.ClipData clip = android.content.ClipData
                                        .newPlainText("label", messages.getStatus());
                                clipboard.setPrimaryClip(clip);
                            }
                            Toast.makeText(getActivity(), "Text copied", Toast.LENGTH_SHORT).show();
                            setAnalyticsEventTrack("copy", messages.getName());
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            	// Sends the message status as plain text to one named app package.
            	ImageView wp=(ImageView)cardView.findViewById(R.id.like);
            		wp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("text/plain");
                        // Restricted to WhatsApp. If it is not installed, a toast says so and
                        // the event is not tracked.
                        whatsappIntent.setPackage("com.whatsapp");
                        int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
                        RaviMessages messages = secondActivityArrayList.get(sectionNumber-1);
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT,messages.getStatus());
                        try {
                            getActivity().startActivity(whatsappIntent);
                            setAnalyticsEventTrack("whatsapp", messages.getName());
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(getActivity(), "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            	ImageView comment=(ImageView)cardView.findViewById(R.id.comment);
            	ImageView share=(ImageView)cardView.findViewById(R.id.share);
            	// Sends a fixed store link, not the message, to another named app package. The
            	// message is looked up only to name the tracked event, and tracking is skipped
            	// when that app is missing.
            	comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                        facebookIntent.setType("text/plain");
                        facebookIntent.setPackage("com.facebook.katana");
                        facebookIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.valvavio.shayari");
                        int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
                        RaviMessages messages = secondActivityArrayList.get(sectionNumber-1);
                        try {
                            getActivity().startActivity(facebookIntent);
                            setAnalyticsEventTrack("facebook", messages.getName());
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(getActivity(), "Facebook is not installed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            	share.setOnClickListener(new View.OnClickListener() {
                	@Override
                	public void onClick(View v) {
                    		try {
	                        Intent shareIntent = new Intent();
	                        shareIntent.setAction(Intent.ACTION_SEND);
					// Uses the document flag from API 21 on and the task-reset flag below it;
					// either one keeps the target activity from staying in this app's task.
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            			shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            		}else {
                            			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            		}
                        	shareIntent.setType("text/plain");
                        	int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
                        	RaviMessages messages = secondActivityArrayList.get(sectionNumber-1);
                        	shareIntent.putExtra(Intent.EXTRA_TEXT,messages.getStatus());
                        	getActivity().startActivity(Intent.createChooser(shareIntent,"शायरी"));
                        	setAnalyticsEventTrack("sharebutton", messages.getName());
                    		}catch(Exception e){
                        		e.printStackTrace();
                    		}
                	}
		});
		RaviMessages messages=null;
	            	    // Only the first view built after onCreate uses the selected index. Every
	            	    // later view, including a rebuilt one, uses its own section: tapping index
	            	    // 3 opens page 3, whose section 4 also maps back to index 3.
	            	    if(ApplicationContext.justFromActivity)
	               		messages = secondActivityArrayList.get(ApplicationContext.selectedMessageIndex);
	            	    else{
				int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
	            		messages = secondActivityArrayList.get(sectionNumber-1);
            	                }

            	// The shown text drops the first short link entirely, and the second one that an
            	// earlier view put there, while the stored status gets the second link. The
            	// overwrite lands on the shared list entry, so copy and share send the replaced link.
            	String status=messages.getStatus().replace("http://bit.ly/1WEy1S7","http://bit.ly/29XXGpv");
            	String shownText=messages.getStatus().replace("http://bit.ly/1WEy1S7","").replace("http://bit.ly/29XXGpv","");
            	textView.setText(shownText);
            	messages.setStatus(status);
                titleTextView.setText(messages.getName());
            	// Because the flag is cleared here, each new trip from the list has to set it
            	// again, which CardAdapter does.
            	ApplicationContext.justFromActivity=false;
            	return rootView;
	}
		       /**
		        * Sends one event with the button as its category and the message name as its
		        * action; copying a message named X logs category copy and action X.
		        */
		       public void setAnalyticsEventTrack(String buttonName,String message){
	            mTracker.send(new HitBuilders.EventBuilder()
	                    .setCategory(buttonName)
	                    .setAction(message)
	                    .build());
	        }
	}
    	/**
    	 * Runs the default back handling and then finishes this activity, which returns to the
    	 * list.
    	 */
    	@Override
    	public void onBackPressed() {
        	Log.e("in 2nd activity","onBackPressed");
       		super.onBackPressed();
        	this.finish();
    	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Log.e("in 2nd activity","onKeyDown");
		switch(keyCode)
		{
			// The back key goes through onBackPressed and then still reaches the default key
			// handling.
			case KeyEvent.KEYCODE_BACK:
				onBackPressed();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	        switch(item.getItemId())
        	{
           		// The toolbar's up arrow behaves like back.
           		case android.R.id.home:
                		onBackPressed();
                		return true;
         		}
        	return super.onOptionsItemSelected(item);
    	}
}
