/*
 * Shows a list of id ranges for one table and reports the tapped range to the host activity.
 * setIndexElementsArrayList must run before onActivityCreated, which turns each element into a row
 * of text once. The list and the table name are plain fields, so a recreated fragment starts with
 * an empty list and a null table name.
 */
package com.valvavio.FeelMyLoveMarathi.Fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvavio.FeelMyLoveMarathi.Fragments.dummy.IndexElements;

import java.util.ArrayList;

/**
 * Lists the id ranges of a table; a tap hands the range to the activity.
 */
public class IndexFragment extends ListFragment {
    public static final String TAG = IndexFragment.class.getSimpleName();
    private ArrayList<IndexElements> indexElementsArrayList = new ArrayList<>();
    private String tablename;

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(IndexElements item, String tablename);
    }

    public void setIndexElementsArrayList(ArrayList<IndexElements> indexElementsArrayList, String tablename) {
        this.indexElementsArrayList = indexElementsArrayList;
        this.tablename = tablename;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<String> ranges = new ArrayList<>();
        for (IndexElements element : indexElementsArrayList) {
            // Each row's text is the start and end joined by a dash, e.g. "51 - 100" for the
            // second row.
            ranges.add(element.getStartIndex() + " - " + element.getEndIndex());
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, ranges));
    }

    /**
     * The row position equals the list index because the adapter was built in list order. The host
     * activity must implement the listener, or the cast throws ClassCastException.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((OnListFragmentInteractionListener) getActivity())
                .onListFragmentInteraction(indexElementsArrayList.get(position), tablename);
    }
}
