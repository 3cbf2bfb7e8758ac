/*
 * Pages a list of showcase groups behind a tab strip. Each page is a CommonShowcaseFragment built
 * for one group's id, and a TabLayoutMediator keeps the tabs and pages in step. The caller sets
 * groups before the view is created, and the list's size and order fix the pages and tabs.
 */
package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import activity.callbacks.MultiCallback;
import model.ShowcaseGroup;
import com.belrito.R;

/**
 * A group showcase: one tab per group, titled by its showcase (MultiCallback.onConfigureTab); each
 * tab pages the showcase of its group.
 */
public class GroupShowcaseFragment extends Fragment {
    /** The groups, one tab each, in tab order. */
    public List<ShowcaseGroup> groups;
    public TabLayout tabLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group_showcase, container, false);
        tabLayout = root.findViewById(R.id.showcaseTabs);
        ViewPager2 pager = root.findViewById(R.id.showcasePager);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                Bundle args = new Bundle();
                // The page reads this in its onCreate as its showcase id, so the group at position
                // 2 shows the showcase whose id is that group's id.
                args.putString("showcaseId", groups.get(position).getId());
                CommonShowcaseFragment page = new CommonShowcaseFragment();
                page.setArguments(args);
                return page;
            }

            @Override
            public int getItemCount() {
                // There is one page per group, so an empty list gives no pages and no tabs.
                return groups.size();
            }
        });
        // attach() makes one tab per adapter item and keeps the selected tab and page in step. It
        // has to come after setAdapter, because the mediator needs the pager's adapter when it is
        // attached.
        new TabLayoutMediator(tabLayout, pager, new MultiCallback(this)).attach();
        return root;
    }
}
