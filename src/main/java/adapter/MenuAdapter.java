package adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.belrito.R;
import event.MenuItemEvent;
import model.MenuItem;
import model.SpecialMenuItem;

/**
 * The drawer's menu: one row per top-level entry. An expanded GROUP row lists its entries under
 * it; a tap on one of them posts a MenuItemEvent. The selected entry is marked: a top-level one by
 * selectedKey (its key), a group's entry by selectedSubKey (parentId + key).
 */
public class MenuAdapter extends BaseAdapter {
    public List<Object> items;
    public String selectedKey = "";
    public String selectedSubKey = "";
    /** The keys of the GROUP entries shown open. */
    public final Set<String> expandedGroups = new HashSet<>();
    private final Context context;

    public MenuAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_menu_row, parent, false);
        Object item = items.get(position);
        TextView title = row.findViewById(R.id.menuTitleTv);
        if (item instanceof SpecialMenuItem) {
            title.setText(R.string.menu_logout);
            return row;
        }
        MenuItem menuItem = (MenuItem) item;
        bindTitle(title, menuItem, TextUtils.equals(menuItem.getKey(), selectedKey));
        if ("GROUP".equals(menuItem.getType()) && expandedGroups.contains(menuItem.getKey())) {
            LinearLayout subMenus = row.findViewById(R.id.subMenuLayout);
            for (MenuItem child : menuItem.getSubMenus()) {
                View childRow = LayoutInflater.from(context).inflate(R.layout.item_menu_row, subMenus, false);
                bindTitle(childRow.findViewById(R.id.menuTitleTv), child,
                        (child.getParentId() + child.getKey()).equals(selectedSubKey));
                childRow.setOnClickListener(v -> EventBus.getDefault().post(new MenuItemEvent(child)));
                subMenus.addView(childRow);
            }
            subMenus.setVisibility(View.VISIBLE);
        }
        return row;
    }

    /** The entry's title in its colour; the selected entry is marked. */
    private void bindTitle(TextView title, MenuItem item, boolean selected) {
        title.setText(item.getTitle());
        if (!TextUtils.isEmpty(item.getColor())) {
            title.setTextColor(Color.parseColor(item.getColor()));
        }
        title.setSelected(selected);
        if (selected) {
            title.setBackgroundColor(ContextCompat.getColor(context, R.color.menu_selected));
        }
    }
}
