/*
 * Feeds a BaseAdapter list with chat entries. Each row is reused from convertView when there is
 * one, and shows the last message of the entry's messages list, with its sender and its
 * createDate. An entry with no messages shows the store title string, with empty text and date.
 */
package com.belrito.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrito.R;

import java.util.ArrayList;
import java.util.List;

import model.ChatEntry;
import model.ChatMessage;

/** The rows of the chat list: each chat's last message, who sent it and when. */
public class ChatListAdapter extends BaseAdapter {
    public List<ChatEntry> entries = new ArrayList<>();

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public ChatEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with its entry when entries changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_entry, parent, false);
        ChatEntry entry = getItem(position);
        // The last element of messages is taken as the one to show; a null or empty list gives
        // null, which is handled below.
        ChatMessage last = entry.messages == null || entry.messages.isEmpty() ? null
                : entry.messages.get(entry.messages.size() - 1);
        TextView title = row.findViewById(R.id.chatEntryTitleTv);
        TextView message = row.findViewById(R.id.chatEntryMessageTv);
        TextView date = row.findViewById(R.id.chatEntryDateTv);
        // A missing sender name, or no message at all, falls back to the store title string.
        title.setText(last != null && last.senderName != null ? last.senderName
                : parent.getContext().getString(R.string.chat_entry_title_store));
        message.setText(last != null ? last.text : "");
        date.setText(last != null ? last.createDate : "");
        return row;
    }
}
