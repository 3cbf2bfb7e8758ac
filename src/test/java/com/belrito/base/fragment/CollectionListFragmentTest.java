/*
 * Checks that each of the four collection list layouts, picked through the stored theme setting,
 * shows the store's five collections two at a time and loads the next page when scrolled. The test
 * shrinks AppUtils.pageSize to 2, so five collections take three pages, and the @After hook puts
 * it back to 20. names reads what the list's adapter holds, scroll drives the layout's own scroll
 * listener directly, and await polls until each asynchronous page has arrived. At the end, tapping
 * a row opens that collection's products.
 */
package com.belrito.base.fragment;

import static com.belrito.base.fragment.StandinHome.await;
import static org.junit.Assert.*;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.AllCollectionsType1Adapter;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.fragment.Theme1CategoryFragment;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import analytics.AppUtils;
import analytics.RealmQueries;
import app.ui.callbacks.CollectionScrollListener;
import app.ui.callbacks.CollectionType4ScrollListener;
import app.ui.callbacks.CollectionType2ScrollListener;
import app.ui.callbacks.CollectionType3ScrollListener;
import io.realm.Realm;
import model.CategoryItem;

/** The ALL_COLLECTION entry opens the collections screen of the theme's type; each lists the store's collections page by page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CollectionListFragmentTest {
    /**
     * The collection names in the order the server returns them; with pages of two they arrive as
     * [Home page, Summer], [Accessories, New Arrivals], then [Sale].
     */
    private static final List<String> ALL = List.of("Home page", "Summer", "Accessories", "New Arrivals", "Sale");

    @ClassRule
    public static final ExternalResource SERVERS = StandinHome.servers();

    @After
    public void resetPageSize() {
        // pageSize is a static field, so without this reset the value set by the test would carry
        // over into other test classes run in the same process.
        AppUtils.pageSize = 20;
    }

    /**
     * Returns an empty list when the adapter is missing or of another type, so an await on the
     * size keeps polling instead of throwing.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        if (list.getAdapter() instanceof AllCollectionsType1Adapter) {
            for (Object collection : ((AllCollectionsType1Adapter) list.getAdapter()).collections) {
                names.add(((CategoryItem) collection).getName());
            }
        }
        return names;
    }

    /** Scrolls the list down as far as it goes, through the scroll listener of its type. */
    private static void scroll(CollectionListFragment list) {
        // Each layout type has its own listener class; any fragment that matches none of the first
        // three checks falls through to the type 3 listener and its cast.
        RecyclerView.OnScrollListener listener = list instanceof AllCollectionType2SubFragment ? new CollectionType2ScrollListener((AllCollectionType2SubFragment) list)
                : list instanceof AllCollectionType1Fragment ? new CollectionScrollListener((AllCollectionType1Fragment) list)
                : list instanceof AllCollectionType4Fragment ? new CollectionType4ScrollListener((AllCollectionType4Fragment) list)
                : new CollectionType3ScrollListener((AllCollectionType3Fragment) list);
        // Calls onScrolled directly with a downward delta of 40, so the listener runs its
        // next-page check without a real scroll gesture.
        listener.onScrolled(list.recyclerView, 0, 40);
    }

    @Test
    public void eachTypeListsTheCollectionsAndPagesAsItScrolls() {
        AppUtils.pageSize = 2;
        Theme1MainActivity home = StandinHome.launch();
        // The theme setting changes in Realm before each open, so the same "m9" entry resolves to
        // a different fragment class on each pass.
        for (String type : List.of("TYPE1", "TYPE2", "TYPE3", "TYPE4")) {
            Realm.getDefaultInstance().executeTransaction(realm -> RealmQueries.getThemeSettings(realm).setCollectionListType(type));
            CollectionListFragment screen = StandinHome.open(home, "m9");
            CollectionListFragment list = screen;
            // Type 2 places a paging child fragment beneath its top row; the child is taken from
            // the child fragment manager only after the row has shown its first page.
            if (screen instanceof AllCollectionType2Fragment) {
                // The row across the top shows the first page; the list below it pages.
                await(() -> names(screen.recyclerView).size() == 2);
                list = (AllCollectionType2SubFragment) screen.getChildFragmentManager().getFragments().get(0);
            }
            // For example "TYPE3" becomes "AllCollectionType3Fragment", so the class name proves
            // that the setting chose the layout.
            assertEquals("AllCollection" + type.replace("TYPE", "Type") + "Fragment", screen.getClass().getSimpleName());
            // The lambdas below need an effectively final variable, and list may have been
            // reassigned above.
            CollectionListFragment paged = list;
            await(() -> names(paged.recyclerView).size() == 2);
            assertEquals(ALL.subList(0, 2), names(list.recyclerView));

            // The first scroll takes the list from 2 to 4 names and the second from 4 to 5; the
            // third comes after hasNextPage turned false and must leave the loading footer hidden.
            scroll(list);
            await(() -> names(paged.recyclerView).size() == 4);
            scroll(list);
            await(() -> names(paged.recyclerView).size() == 5);
            assertEquals(type, ALL, names(list.recyclerView));
            assertFalse(list.hasNextPage);
            scroll(list);
            assertEquals(android.view.View.GONE, list.loadingLayout.getVisibility());
            // The pages are stored as categories.
            assertEquals("Sale", RealmQueries.findCategory(Realm.getDefaultInstance(), "gid://shopify/Collection/5").getName());
        }

        // A tap on a collection opens its products under its name.
        CollectionListFragment list = StandinHome.shown(home);
        // Position 1 holds "Summer", collection 2, which the assertions below expect as the
        // product query and the title.
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> StandinHome.shown(home) instanceof Theme1CategoryFragment);
        Theme1CategoryFragment products = StandinHome.shown(home);
        assertEquals("gid://shopify/Collection/2", products.query);
        assertEquals("Summer", home.titleView.getText().toString());
        // The products load asynchronously, and this collection is expected to hold two of them.
        await(() -> products.adapter.getItemCount() == 2);
    }
}
