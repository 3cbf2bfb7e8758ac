package com.belrito.base.activity;

import android.net.Uri;
import android.os.Bundle;

import com.belrito.BelritoApplication;

import activity.callbacks.ActionRunnable;

/**
 * Applies a live configuration: the app a link such as belrito://live-config?apiKey=... names
 * becomes the one the backend is asked for, its data is loaded as at the start, and the app
 * restarts into the live config's start target (ActionRunnable 1; the loaded theme's home when it
 * names none). A failed load offers to retry, as at the start.
 */
public class LiveConfigActivity extends LauncherActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Uri link = getIntent().getData();
        if (link != null && link.getQueryParameter("apiKey") != null) {
            BelritoApplication.instance.preferences.edit().putString("apiKey", link.getQueryParameter("apiKey")).commit();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDataLoaded() {
        new ActionRunnable(this, 1).run();
    }
}
