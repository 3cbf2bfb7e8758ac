package com.belrito.base.fragment;

import androidx.fragment.app.Fragment;

/** The app's screens shown in a home's container. */
public class BaseFragment extends Fragment {
}
