package com.belrito.base.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.belrito.BelritoApplication;

/** The app's screens shown in a home's container. */
public class BaseFragment extends Fragment {
    /** The fragment's context while attached, else the app's. */
    public Context getSafeContext() {
        return getContext() != null ? getContext() : BelritoApplication.instance;
    }

    /** The context dialogs are shown in: the host screen's. */
    public Context getDialogContext() {
        return getSafeContext();
    }
}
