package com.belrito.base.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

import model.ShowcaseGroup;

/** A showcase section shown as tabs of groups; the page itself comes with the start-up issue. */
public class GroupShowcaseFragment extends Fragment {
    /** The groups, one tab each, in tab order. */
    public List<ShowcaseGroup> groups;
}
