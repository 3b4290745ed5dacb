/*
 * Gives each subclass screen a pull-to-refresh root view and a title resource. The fragment is its
 * own refresh listener, so a pull calls onRefresh, which subclasses extend to reload and which
 * here only hides the spinner.
 */
package com.valvavio.FeelMyLoveMarathi.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen whose root is a pull-to-refresh layout. The layout is made once and kept, so a screen
 * that comes back from the back stack keeps what it showed.
 */
public abstract class BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (swipeRefreshLayout == null) {
            swipeRefreshLayout = new SwipeRefreshLayout(getContext());
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        return swipeRefreshLayout;
    }

    /**
     * Null until onCreateView has run once.
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * Stops the spinner; subclasses start the refresh itself.
     */
    @Override
    public void onRefresh() {
        // An override that skips this call leaves the spinner showing unless it clears the spinner
        // itself.
        swipeRefreshLayout.setRefreshing(false);
    }

    public abstract int getTitleResId();
}
