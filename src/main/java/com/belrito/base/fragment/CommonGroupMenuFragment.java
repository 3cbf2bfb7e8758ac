/*
 * Lists a group's entries by title and forwards each tap: a MenuItem posts an ItemSelectedEvent
 * with its id on the default EventBus, and any other entry goes to the host ThemeBaseActivity's
 * navigate. Subclasses change what is listed by overriding entries(), and groupId must be set
 * before the view is created.
 */
package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.belrito.base.activity.ThemeBaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import analytics.RealmQueries;
import com.belrito.R;
import event.ItemSelectedEvent;
import io.realm.Realm;
import model.MenuItem;

/** The entries of a GROUP menu entry as a list; a tap opens the entry through the home. */
public class CommonGroupMenuFragment extends Fragment {
    /** The id of the GROUP entry. */
    public String groupId;

    /** The entries listed: MenuItem, or the app's own SpecialMenuItem. */
    protected List<Object> entries() {
        // Copies the group's sub-menus into a fresh list, which both the titles and the click
        // handler index.
        return new ArrayList<>(RealmQueries.findMenuItem(Realm.getDefaultInstance(), groupId).getSubMenus());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<Object> entries = entries();
        List<String> titles = new ArrayList<>();
        for (Object entry : entries) {
            // Any entry that is not a MenuItem gets the menu_logout title.
            titles.add(entry instanceof MenuItem ? ((MenuItem) entry).getTitle() : getString(R.string.menu_logout));
        }
        ListView list = new ListView(inflater.getContext());
        list.setId(R.id.listview);
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), R.layout.item_menu_row, R.id.menuTitleTv, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The position matches entries because titles holds one title per entry, in the same
            // order.
            Object entry = entries.get(position);
            if (entry instanceof MenuItem) {
                EventBus.getDefault().post(new ItemSelectedEvent(((MenuItem) entry).getId()));
            } else {
                ((ThemeBaseActivity) requireActivity()).navigate(entry, null, true, null);
            }
        });
        // Returned as the root; CommonMoreMenuFragment casts it back to ListView to add its footer
        // row.
        return list;
    }
}
