/*
 * Builds the About screen in code as one padded TextView holding the about_text resource, with no
 * layout file inflated.
 */
package com.valvavio.FeelMyLoveMarathi.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvavio.shayari.R;

/**
 * The About page.
 */
public class InfoFragment extends Fragment {
    public static final String TAG = InfoFragment.class.getSimpleName();

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getContext());
        // 16 dp converted to pixels by screen density and truncated: at density 2.625 that is 42
        // px on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(R.string.about_text);
        return text;
    }
}
