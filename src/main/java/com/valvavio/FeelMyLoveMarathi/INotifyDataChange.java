/*
 * Callback that passes the new message list to whatever shows it.
 */
package com.valvavio.FeelMyLoveMarathi;

import com.valvavio.FeelMyLoveMarathi.Model.RaviMessages;

import java.util.ArrayList;

/**
 * Told when the list of messages that a screen shows has changed.
 */
public interface INotifyDataChange {
    void notifyDataChanged(ArrayList<RaviMessages> changedMessageArrayList);
}
