package com.belrito.base.fragment;

import androidx.fragment.app.Fragment;

/** The shipping step of the checkout; the screen itself comes with the start-up issue. */
public class CommonShippingFragment extends Fragment {
}
