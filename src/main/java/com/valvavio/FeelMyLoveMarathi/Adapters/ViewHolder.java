/*
 * Holds the views of one message card, looked up once when the holder is built, so binding and the
 * click handlers reach them directly.
 */
package com.valvavio.FeelMyLoveMarathi.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavio.shayari.R;

public class ViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public ImageView copyButton;
    public ImageView emailButton;
    public ImageView likeButton;
    public ImageView commentButton;
    public ImageView shareButton;
    public TextView mainText;

    public TextView countView;
    public ViewGroup countLayout;

    public ViewHolder(View v) {
        super(v);
        // The message body is found under the id named icon; CardAdapter opens the detail screen
        // when this view is tapped.
        mainText=(TextView)v.findViewById(R.id.icon);
        nameView = (TextView) v.findViewById(R.id.titleText);
        emailButton=(ImageView)v.findViewById(R.id.mail);
        copyButton=(ImageView)v.findViewById(R.id.copy);
        likeButton=(ImageView)v.findViewById(R.id.like);
        commentButton=(ImageView)v.findViewById(R.id.comment);
        shareButton=(ImageView)v.findViewById(R.id.share);
    }
}
