package androidx.constraintlayout.helper.widget;

import com.belrito.theme1.activity.Theme1MainActivity;

import adapter.MenuAdapter;

/** 6: the drawer home's menu has loaded: the drawer list shows it. */
public final class a_2 implements Runnable {
    public final Object target;
    public final int action;

    public a_2(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 6:
                Theme1MainActivity home = (Theme1MainActivity) target;
                home.menuAdapter = new MenuAdapter(home, home.menuItems);
                home.listView.setAdapter(home.menuAdapter);
                break;
        }
    }
}
