package com.valvavio.FeelMyLoveMarathi.Adapters;

import android.support.design.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the card's views, looked up once per inflated row.
 */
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
        // The unqualified R here is the design support library's, so this id comes from it. The
        // other views use the app's R.
        mainText=(TextView)v.findViewById(R.id.icon);
        nameView = (TextView) v.findViewById(com.valvavio.shayari.R.id.titleText);
        emailButton=(ImageView)v.findViewById(com.valvavio.shayari.R.id.mail);
        copyButton=(ImageView)v.findViewById(com.valvavio.shayari.R.id.copy);
        likeButton=(ImageView)v.findViewById(com.valvavio.shayari.R.id.like);
        commentButton=(ImageView)v.findViewById(com.valvavio.shayari.R.id.comment);
        shareButton=(ImageView)v.findViewById(com.valvavio.shayari.R.id.share);
    }
}
