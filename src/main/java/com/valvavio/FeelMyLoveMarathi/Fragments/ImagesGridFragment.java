/*
 * Shows a grid of RaviMessages cards inside the swipe-to-refresh layout supplied by BaseFragment,
 * and registers itself as the INotifyDataChange receiver in both its own static notifier and
 * MainActivity.notifier so that new message lists can be pushed in from outside. A pull-to-refresh
 * picks a MainActivity fetch from ApplicationContext.selectedMenuTitle and logs an analytics
 * event. notifyDataChanged, called through either hook, swaps the adapter's items.
 */
package com.valvavio.FeelMyLoveMarathi.Fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valvavio.FeelMyLoveMarathi.Adapters.CardAdapter;
import com.valvavio.FeelMyLoveMarathi.ApplicationContext;
import com.valvavio.FeelMyLoveMarathi.INotifyDataChange;
import com.valvavio.FeelMyLoveMarathi.MainActivity;
import com.valvavio.FeelMyLoveMarathi.Model.RaviMessages;
import com.valvavio.FeelMyLoveMarathi.Util.Utils;
import com.valvavio.shayari.R;

import java.util.ArrayList;
import java.util.List;

public class ImagesGridFragment extends BaseFragment implements INotifyDataChange {


    private RecyclerView recyclerView;
    /**
     * Handed to CardAdapter when the view is first built; reassigning it later through
     * setArrayList does not reach an adapter that already exists.
     */
    private List<RaviMessages> imagesGridFragmentArraylist = new ArrayList<>();
    public static final String TAG = ImagesGridFragment.class.getSimpleName();

    public CardAdapter cardAdapter;
    public static INotifyDataChange notifier;
    private Tracker mTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Both hooks are set on every view creation, so the most recently created instance
        // receives notifications; onDestroy clears each hook only if it still points at this
        // instance.
        MainActivity.notifier = this;
        notifier = this;
        ApplicationContext application = (ApplicationContext) getActivity().getApplication();

        //google analytics
        mTracker = application.getDefaultTracker();
        // The RecyclerView is kept for the life of this instance, so the adapter, layout manager
        // and the addView into the swipe layout run only on the first onCreateView.
        if (null == recyclerView) {
            recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_recycler_card_fragment, container, false);
            cardAdapter = new CardAdapter(getContext(), imagesGridFragmentArraylist);
            // The column count is whatever Utils.getMaxColumnsForScreen returns for this context
            // and 300.
            GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), Utils.getMaxColumnsForScreen(getContext(), 300));

            recyclerView.setLayoutManager(mLayoutManager);
            // set the adapter object to the Recyclerview
            recyclerView.setAdapter(cardAdapter);
            getSwipeRefreshLayout().addView(recyclerView);
        }

        setHasOptionsMenu(true);
        return getSwipeRefreshLayout();
    }


    @Override
    public int getTitleResId() {
        return R.string.app_name;
    }

    public boolean isNavigationFragment() {
        return true;
    }

    /**
     * Sends an analytics event with buttonName as category and message as action; mTracker is set
     * only in onCreateView, so this must be called after it.
     */
    public void setAnalyticsEventTrack(String buttonName, String message) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(buttonName)
                .setAction(message)
                .build());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("in", "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // a destroyed instance is no longer held by the static hooks
        if (MainActivity.notifier == this) MainActivity.notifier = null;
        if (notifier == this) notifier = null;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Three exact title matches each fetch one category by its pair of keys, and any other
        // title falls back to the last-24-hours fetch; the cast requires the host activity to be
        // MainActivity.
        if (ApplicationContext.selectedMenuTitle.equals("शायरी")) {
            ((MainActivity) getActivity()).getLatestIndividualUpdatesFromServer("hkavitafresh", "kavita");
        } else if (ApplicationContext.selectedMenuTitle.equals("जीवन")) {
            ((MainActivity) getActivity()).getLatestIndividualUpdatesFromServer("hjiwanfresh", "jiwan");
        } else if (ApplicationContext.selectedMenuTitle.equals("Love")) {
            ((MainActivity) getActivity()).getLatestIndividualUpdatesFromServer("hshivajifresh", "shivaji");
        } else {
            ((MainActivity) getActivity()).getLatestUpdatesFromServerForLast24hours(true);
        }
        setAnalyticsEventTrack("pulltoRefresh", ApplicationContext.selectedMenuTitle);
    }

    @Override
    public void notifyDataChanged(ArrayList<RaviMessages> changedMessageArrayList) {
        Log.e("in", "notifyDataChanged fragment");
        // Requires onCreateView to have run, since that is where cardAdapter is created.
        cardAdapter.swapItems(changedMessageArrayList);
    }

    public void setArrayList(ArrayList<RaviMessages> changedArrayList) {
        imagesGridFragmentArraylist = changedArrayList;

    }
}
