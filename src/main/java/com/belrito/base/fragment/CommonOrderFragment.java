package com.belrito.base.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/** An order of the customer; the screen itself comes with the orders issue. */
public class CommonOrderFragment extends Fragment {
    /** Shown while the order's request runs. */
    public View progressLayout;
}
