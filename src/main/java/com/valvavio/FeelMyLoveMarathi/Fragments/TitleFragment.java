/*
 * Lists messages by their name and, on a tap, hands the host activity both the tapped message and
 * the whole list, so the next screen can page through all of them from that one. The list must be
 * set before onActivityCreated, where the rows are built; without it the list is empty.
 */
package com.valvavio.FeelMyLoveMarathi.Fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvavio.FeelMyLoveMarathi.Model.RaviMessages;

import java.util.ArrayList;

/**
 * Lists the titles of messages; a tap hands the message and its list to the activity.
 */
public class TitleFragment extends ListFragment {
    public static final String TAG = TitleFragment.class.getSimpleName();
    private ArrayList<RaviMessages> titleArrayList = new ArrayList<>();

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(RaviMessages item, ArrayList<RaviMessages> titleArrayList);
    }

    /**
     * Keeps the caller's list object, so later changes to it reach the click handler but not the
     * rows already built.
     */
    public void setTitleArrayList(ArrayList<RaviMessages> titleArrayList) {
        this.titleArrayList = titleArrayList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<String> titles = new ArrayList<>();
        for (RaviMessages message : titleArrayList) {
            titles.add(message.getName());
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((OnListFragmentInteractionListener) getActivity())
                .onListFragmentInteraction(titleArrayList.get(position), titleArrayList);
    }
}
