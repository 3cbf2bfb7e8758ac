/*
 * Builds the views for each section of a showcase screen. bindShowcase reads the section's type
 * string and hands an already inflated root view to the matching setup method, which either
 * shrinks the root to 0×0 or fills in the title, view-all row, padding, spacing and an adapter.
 * The inner adapters turn the section's ProductVariant list into grid cells, horizontal rows,
 * circles, carousel items or pager pages, looking products and categories up in the default Realm
 * by target id. Pager pages call onItemClick directly; the other click listeners receive this
 * builder or an adapter. The spacing sizes read in the constructor, showcaseId and showcaseType
 * are shared by every setup method and adapter, and the noProduct flag travels from bindShowcase
 * into shouldHideSection and each adapter's item filter.
 */
package analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonLoyaltyActivity;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.adapter.ShowcaseAdapter;
import com.belrito.base.fragment.BaseFragment;
import com.belrito.base.view.AutoScrollWrapViewPager;
import com.belrito.base.view.CenterZoomLayoutManager;
import com.belrito.base.view.DurationScroller;
import com.belrito.base.view.GridSpacingItemDecoration;
import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.ShopneyCountdownTimer;
import com.belrito.base.view.WrapViewPager;

import org.greenrobot.eventbus.EventBus;
import cache.DiskCacheMode;
import callbacks.BannerClickListener;
import callbacks.BannerIndicatorClickListener;
import callbacks.RestartClickListener;
import callbacks.SectionTitleClickListener;
import callbacks.SectionViewAllClickListener;
import callbacks.SeekBackClickListener;
import callbacks.SeekForwardClickListener;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import event.TabTitleEvent;
import font.FontHelper;
import com.google.android.exoplayer2.ExoPlayer;
import helpers.SpacingFontHelper;
import imageloader.ImageLoader;
import imageloader.ImageRequest;
import imageloader.ImageRequestManager;
import imageopts.LoadOption;
import imageopts.LoadOptions;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import layout.LayoutMath;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import model.CategoryItem;
import model.FeatureFlags;
import model.Item;
import model.Product;
import model.ProductVariant;
import model.ShowcaseItem;
import model.TextStyle;
import ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher;
import com.google.android.exoplayer2.util.Util;
import app.checkout.request.CheckoutService;
import com.belrito.R;
import shopify.ShopifyModels;
import textutil.StringResources;
import app.ui.callbacks.CollectionLoadCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import org.jetbrains.annotations.NotNull;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * One builder serves a whole showcase. The hosting activity, the inflation parent, the showcase id
 * and type, and three spacing sizes are set once in the constructor. Each bindShowcase call then
 * configures one section root using them, so a builder can be reused for every section of the same
 * showcase.
 */
public class ShowcaseSectionBuilder {

    /**
     * Used only as the parent argument when inflating per-item banner views with attachToRoot
     * false, which lets the inflater build layout params of the parent's type. Those views are
     * added to a section's own imageLy, never to this container.
     */
    public ViewGroup container;
    public List<ShowcaseItem> items;
    /**
     * Overwritten by every setupCarousel call, so after several carousels it refers to the one
     * built last.
     */
    public RecyclerView recyclerView;
    public String showcaseId, showcaseType;
    /**
     * Receives each carousel RecyclerView in the order setupCarousel builds them; nothing in this
     * class removes entries, so it grows with every carousel bind.
     */
    public ArrayList<RecyclerView> recyclerViews;
    /**
     * Pixel sizes read from dimension resources in the constructor. bigSpacing is the common
     * padding, margin and page gap, while mediumSpacing and smallSpacing feed the item width and
     * gap formulas of the adapters.
     */
    public int mediumSpacing, smallSpacing, bigSpacing;
    /**
     * Used to inflate banner items, convert dp values, start activities and, after a cast to the
     * app's base activity type, show fragments in R.id.container.
     */
    public FragmentActivity activity;

    public ShowcaseAdapter adapter;

    /**
     * getDimension returns a float already scaled to pixels for the current density; the int casts
     * drop any fraction, so a value of 15.75 px becomes 15. These three values are fixed for the
     * builder's lifetime, so a configuration change needs a new builder to pick up new sizes.
     */
    public ShowcaseSectionBuilder(FragmentActivity activity, ViewGroup container, List<ShowcaseItem> items, String showcaseId, String showcaseType) {
        this.activity = activity;
        this.bigSpacing = (int) activity.getResources().getDimension(R.dimen.dimen_showcase_big);
        this.mediumSpacing = (int) activity.getResources().getDimension(R.dimen.dimen_showcase_medium);
        this.smallSpacing = (int) activity.getResources().getDimension(R.dimen.dimen_showcase_small);
        Timer scrollTimer = new Timer();
        recyclerViews = new ArrayList<>();

        this.items = items;
        this.container = container;

        this.showcaseId = showcaseId;
        this.showcaseType = showcaseType;
    }

    /**
     * Each case expects rootView to come from the layout that matches the type, because every
     * setup method looks up fixed view ids inside it. A type string outside these cases returns
     * null. The three banner-like types share setupBannerContainerView, and noProduct is passed
     * down so sections and adapters can drop products that are not stored locally.
     */
    public View bindShowcase(final ShowcaseItem section, ViewGroup rootView, boolean noProduct) {
        View view = null;
        switch (section.getType()) {
            case "SHOWCASE_BANNER_WITH_INDICATOR":
                view = setupBanner(section, rootView, noProduct);
                break;
            case "SLIDER":
                view = setupSliderView(section, rootView, noProduct);
                break;
            case "SEARCH_BAR":
                view = setupSearch(section, rootView);
                break;
            case "GRID":
                view = setupGrid(section, rootView, noProduct);
                break;
            case "CIRCLE":
                view = setupCircle(section, rootView, noProduct);
                break;
            case "HORIZONTAL_SCROLL":
                view = setupHorizontal(section, rootView, noProduct);
                break;
            case "SHOWCASE_RECENTLY_VIEW":
                view = setupRecentlyView(section, rootView);
                break;
            case "SHOWCASE_VIDEO":
                view = setupVideo(section, rootView, noProduct);
                break;
            case "SHOWCASE_CAROUSEL":
                view = setupCarousel(section, rootView, noProduct);
                break;
            case "SEPERATOR":
                view = setupSeparatorView(section, rootView);
                break;
            case "TITLE":
                view = setupTitleView(section, rootView);
                break;
            case "SHOWCASE_COUNTDOWNTIMER":
                view = setupCountdown(section, rootView, noProduct);
                break;
            case "SHOWCASE_LOYALTY":
            case "SHOWCASE_BANNER":
            case "SHOWCASE_DISCOUNT":
                view = setupBannerContainerView(section, rootView, noProduct);
                break;
        }

        return view;
    }

    /**
     * Returns the offset used in carousel width math of the form usableWidth / (4 - scale). A null
     * or unknown size gives 2, so an item takes half the usable width; LARGE gives 2.25 and SMALL
     * 1.75. With 1000 px usable, that is 500, 571 and 444 px before border and spacing are
     * subtracted.
     */
    public final double getItemScale(ShowcaseItem item){
        double boxScaler = 2;
        if (item.getItemSize() != null) {
            switch (item.getItemSize()) {
                case "LARGE":
                    boxScaler = 2.25;
                    break;
                case "SMALL":
                    boxScaler = 1.75;
                    break;
                case "MEDIUM":
                default:
                    boxScaler = 2;
                    break;
            }
        }
        return boxScaler;
    }

    /**
     * Only the visible-date window decides whether the search bar shows; an out-of-window section
     * is shrunk to 0×0 and its child views are left as they were.
     */
    public View setupSearch(ShowcaseItem section, final ViewGroup rootView) {
        if (isSectionVisible(section)) {
            rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            BelritoTextView searchView = rootView.findViewById(R.id.searchView);
            searchView.setVisibility(View.VISIBLE);

            ImageView barcodeIv = rootView.findViewById(R.id.barcodeIv);

            // TYPE1 picks the square-corner background, TYPE2 the rounded one, and every other
            // style the ellipse background. getSearchBarStyle must not be null here, because
            // equals is called on its result directly.
            if (section.getSearchBarStyle().equals("TYPE1")) {
                searchView.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.search_view_square_corner_bg));
            } else if (section.getSearchBarStyle().equals("TYPE2")) {
                searchView.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.search_view_rounded_corner_bg));
            } else {
                searchView.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.search_view_ellipse_corner_bg));
            }
            searchView.setFontId(rootView.getContext(), AppUtils.getFontId(rootView.getContext(), TextStyle.MEDIUM.toString()));
            // click the search view
            searchView.setOnClickListener(new ShowcaseSearchClickListener(rootView, section));
            rootView.setFocusable(false);

            // show or hide barcode view
            barcodeIv.setVisibility(RealmQueries.getAppSettings(Realm.getDefaultInstance()).getBarcodeEnabled() && !FeatureFlags.isScannerDisabled() ? View.VISIBLE : View.GONE);
            // The barcode icon shows only when the stored app settings enable barcodes and the
            // scanner feature flag is off; the scan listener is attached in both cases, but a GONE
            // icon cannot be tapped.
            barcodeIv.setOnClickListener(new ScanClickListener(rootView, section));

        } else {
            rootView.getLayoutParams().width = 0;
            rootView.getLayoutParams().height = 0;
        }

        return rootView;
    }

    /**
     * Shrinks the root when shouldHideSection says so. Otherwise it sets the title and view-all
     * row, root margins, column count, cell spacing, background and a ShowcaseGridAdapter over a
     * filtered copy of the section's items.
     */
    private View setupGrid(final ShowcaseItem section, final ViewGroup rootView, boolean noProduct) {
        if (shouldHideSection(section.getItems(), section, noProduct)) {
            rootView.getLayoutParams().width = 0;
            rootView.getLayoutParams().height = 0;
        } else {
            rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            if (!noProduct) {
                // An empty list can reach this point because shouldHideSection returns noProduct,
                // here false, for it. A fixed 150 dp height is then reserved instead of wrapping
                // an empty grid.
                if (section.getItems().size() < 1) {
                    rootView.getLayoutParams().height = AppUtils.dpToPx(activity, 150);
                } else {
                    rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            } else {
                rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            LinearLayout titleLayout = rootView.findViewById(R.id.itemTitleLy);
            BelritoTextView viewAllTv = rootView.findViewById(R.id.viewAllTv);
            FontHelper.applyFont(TextStyle.MEDIUM, rootView.getContext(), viewAllTv, rootView.getContext());
            LinearLayout viewAllLayout = rootView.findViewById(R.id.viewAllLy);
            BelritoTextView titleTv = rootView.findViewById(R.id.itemTitleTv);
            FontHelper.applyFont(TextStyle.MEDIUM, rootView.getContext(), titleTv, rootView.getContext());
            RecyclerView itemRecycler = rootView.findViewById(R.id.itemRecycler);

            // title
            if (section.isTitleVisible()) {
                titleLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(section.getTitle())) {
                    titleTv.setText(section.getTitle());
                    FontHelper.applyFont(TextStyle.MEDIUM, rootView.getContext(), titleTv, rootView.getContext());
                } else {
                    titleTv.setText("");
                }
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            // see more
            if (!TextUtils.isEmpty(section.getViewAllTarget())) {
                viewAllLayout.setVisibility(View.VISIBLE);
                // The whole title row, not only the view-all label, becomes the click target, and
                // only when a view-all target exists; without one the row keeps whatever listener
                // it had.
                titleLayout.setOnClickListener(new FirstItemClickListener(this, section));
            } else {
                viewAllLayout.setVisibility(View.GONE);
            }

            // With padding on, the title's existing RelativeLayout params get a bigSpacing top
            // margin in place; the cast requires the title row to sit in a RelativeLayout.
            if (section.getPaddingEnabled() != null && section.getPaddingEnabled()) {
                RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
                titleParam.setMargins(0, bigSpacing, 0, 0);
            }

            // Defaults are two columns at full scale, used for a null, empty, LARGE or any other
            // size. MEDIUM gives three columns at 0.8 and SMALL four columns at 0.6; the scale
            // reaches ProductImageHelper.ImageRatioHelper.bindProduct through the adapter.
            int columnCount = 2;
            float scaler = 1;
            // grid size
            if (!TextUtils.isEmpty(section.getItemSize())) {
                switch (section.getItemSize()) {
                    case "MEDIUM":
                        columnCount = 3;
                        scaler = 0.8f;
                        break;
                    case "SMALL":
                        columnCount = 4;
                        scaler = 0.6f;
                        break;
                    default:
                        columnCount = 2;
                        scaler = 1;
                        break;
                }
            }

            itemRecycler.setLayoutManager(new GridLayoutManager(rootView.getContext(), columnCount));

            // gridItems is a new unmanaged RealmList, so filtering never changes the section's own
            // list; the adapter and the spacing rule below both work from this copy.
            RealmList<ProductVariant> gridItems = new RealmList<>();
            if (section.getItems() != null && section.getItems().size() > 0 && section.getItems().get(0) != null
                    && section.getItems().get(0).getType() != null) {
                // The first item's type decides the mode. When it is PRODUCT and noProduct is set,
                // every item, whatever its own type, stays only if a product with its target id is
                // found; otherwise all items are copied. Example: [PRODUCT a, PRODUCT b] with only
                // a stored keeps [a].
                if ("PRODUCT".equals(section.getItems().get(0).getType())) {
                    for (ProductVariant variant : section.getItems()) {
                        if (noProduct) {
                            Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), variant.getTargetId());
                            if (product != null) {
                                gridItems.add(variant);
                            }
                        } else {
                            gridItems.add(variant);
                        }
                    }
                } else {
                    gridItems.addAll(section.getItems());
                }
            }

            int spacing = 0;
            // Spacing explicitly false draws hairline separators only when the cells fill every
            // row: 6 items in 3 columns get the color_107 background showing through 0.6 dp gaps,
            // while 7 items get white and no gaps, so no colored empty cell appears beside the
            // last item. Null or true spacing uses bigSpacing on white.
            if (section.getSpacingEnabled() != null && !section.getSpacingEnabled()) {
                if ((gridItems.size()) % columnCount != 0) {
                    itemRecycler.setBackgroundColor(Color.WHITE);
                    spacing = 0;
                } else {
                    itemRecycler.setBackgroundColor(rootView.getResources().getColor(R.color.color_107));
                    spacing = AppUtils.dpToPxExact(rootView.getContext(), 0.6f);
                }
            } else {
                spacing = bigSpacing;
                itemRecycler.setBackgroundColor(Color.WHITE);
            }

            // With padding on, bigSpacing margins surround the whole root and the title loses its
            // left and top padding, since the margin already supplies that gap; with padding off
            // the root is flush and the title is indented instead. The casts require rootView to
            // be a direct RecyclerView child.
            if (section.getPaddingEnabled() != null && section.getPaddingEnabled()) {
                RecyclerView.LayoutParams rootLyParam = (RecyclerView.LayoutParams) rootView.getLayoutParams();
                rootLyParam.setMargins(bigSpacing, bigSpacing, bigSpacing, bigSpacing);
                titleLayout.setPadding(0, 0, titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
            } else {
                titleLayout.setPadding(bigSpacing, bigSpacing, titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
                RecyclerView.LayoutParams rootLyParam = (RecyclerView.LayoutParams) rootView.getLayoutParams();
                rootLyParam.setMargins(0, 0, 0, 0);
            }

            // grid spacing
            if (section.getSpacingEnabled() == null || section.getSpacingEnabled() || !section.isBorderHidden()) {
                if (itemRecycler.getItemDecorationCount() > 0) {
                    itemRecycler.removeItemDecorationAt(0);
                }
                boolean includeEdge = section.getSpacingEnabled() != null && !section.getSpacingEnabled() && !section.isBorderHidden();
                itemRecycler.addItemDecoration(new GridSpacingItemDecoration(columnCount, spacing, includeEdge));
            }

            // adapter
            ShowcaseGridAdapter gridAdapter = new ShowcaseGridAdapter(activity, section, columnCount, spacing, gridItems, scaler);
            itemRecycler.setAdapter(gridAdapter);
            // Nested scrolling is turned off so the grid does not scroll on its own inside its
            // scrolling parent; it is measured to its full height and moves with the parent.
            itemRecycler.setNestedScrollingEnabled(false);
            itemRecycler.setFocusable(false);
        }

        return rootView;
    }

    /**
     * Follows setupGrid's visibility and empty-height rules. Items scroll sideways through a
     * horizontal LinearLayoutManager, and ShowcaseHorizontalAdapter filters the items itself using
     * noProduct.
     */
    private View setupHorizontal(final ShowcaseItem section, final ViewGroup rootView, boolean noProduct) {
        if (shouldHideSection(section.getItems(), section, noProduct)) {
            rootView.getLayoutParams().width = 0;
            rootView.getLayoutParams().height = 0;
        } else {
            rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            if (!noProduct) {
                if (section.getItems().size() < 1) {
                    rootView.getLayoutParams().height = AppUtils.dpToPx(activity, 150);
                } else {
                    rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            } else {
                rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            BelritoTextView viewAllTv = rootView.findViewById(R.id.viewAllTv);
            FontHelper.applyFont(TextStyle.MEDIUM, rootView.getContext(), viewAllTv, rootView.getContext());
            RecyclerView itemRecycler = rootView.findViewById(R.id.itemRecycler);
            LinearLayout titleLayout = rootView.findViewById(R.id.itemTitleLy);
            LinearLayout viewAllLayout = rootView.findViewById(R.id.viewAllLy);
            BelritoTextView titleTv = rootView.findViewById(R.id.itemTitleTv);
            titleTv.setFontId(rootView.getContext(), AppUtils.getFontId(rootView.getContext(), TextStyle.MEDIUM.toString()));

            // padding
            if (section.getPaddingEnabled() != null && section.getPaddingEnabled()) {
                rootView.setPadding(0, bigSpacing, 0, bigSpacing);
                itemRecycler.setPadding(bigSpacing, 0, bigSpacing, 0);
            }

            // title
            if (section.isTitleVisible()) {
                titleLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(section.getTitle())) {
                    titleTv.setText(section.getTitle());
                    FontHelper.applyFont(TextStyle.MEDIUM, rootView.getContext(), titleTv, rootView.getContext());
                } else {
                    titleTv.setText("");
                }
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            // see more
            if (!TextUtils.isEmpty(section.getViewAllTarget())) {
                viewAllLayout.setVisibility(View.VISIBLE);
                titleLayout.setOnClickListener(new SectionTitleClickListener(this, section, 1));
            } else {
                viewAllLayout.setVisibility(View.GONE);
            }

            // adapter
            itemRecycler.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // A new adapter is built on every bind, so item sizes and filtering are recomputed
            // from the section's current flags and stored products each time.
            ShowcaseHorizontalAdapter adapter = new ShowcaseHorizontalAdapter(activity, section, noProduct);
            itemRecycler.setAdapter(adapter);
            itemRecycler.setFocusable(false);

            itemRecycler.addOnItemTouchListener(new ScrollDirectionTouchListener(this));
        }

        return rootView;
    }

    /**
     * Shown only when the section is inside its date window and the application holds at least one
     * recently viewed product; every other case falls through to the 0×0 shrink at the end. The
     * view-all row is always hidden for this section.
     */
    private View setupRecentlyView(final ShowcaseItem section, final ViewGroup rootView) {
        if (isSectionVisible(section)) {
            if (BelritoApplication.instance.getRecentlyViewedProducts().size() >= 1) {
                rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                BelritoTextView viewAllTv = rootView.findViewById(R.id.viewAllTv);
                FontHelper.applyFont(TextStyle.MEDIUM, rootView.getContext(), viewAllTv, rootView.getContext());
                RecyclerView itemRecycler = rootView.findViewById(R.id.itemRecycler);
                LinearLayout titleLayout = rootView.findViewById(R.id.itemTitleLy);
                rootView.findViewById(R.id.viewAllLy).setVisibility(View.GONE);
                BelritoTextView titleTv = rootView.findViewById(R.id.itemTitleTv);
                titleTv.setFontId(rootView.getContext(), AppUtils.getFontId(rootView.getContext(), TextStyle.MEDIUM.toString()));

                // padding
                if (section.getPaddingEnabled() != null && section.getPaddingEnabled()) {
                    rootView.setPadding(0, bigSpacing, 0, bigSpacing);
                    itemRecycler.setPadding(bigSpacing, 0, bigSpacing, 0);
                }

                // title
                if (section.isTitleVisible()) {
                    titleLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(section.getTitle())) {
                        titleTv.setText(section.getTitle());
                        FontHelper.applyFont(TextStyle.MEDIUM, rootView.getContext(), titleTv, rootView.getContext());
                    } else {
                        titleTv.setText("");
                    }
                } else {
                    titleLayout.setVisibility(View.GONE);
                }

                // adapter
                itemRecycler.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                // The adapter copies up to twenty products from the application's list at
                // construction, so products viewed later appear only after the section is bound
                // again.
                ShowcaseRecentlyViewedAdapter adapter = new ShowcaseRecentlyViewedAdapter(activity, section);
                itemRecycler.setAdapter(adapter);
                itemRecycler.addOnItemTouchListener(new ScrollDirectionTouchListener(this));
                itemRecycler.setFocusable(false);
                return rootView;
            }
        }

        rootView.getLayoutParams().width = 0;
        rootView.getLayoutParams().height = 0;
        return rootView;
    }

    /**
     * Builds a horizontally paged slider whose pages take 85% of the pager width. For a null or
     * INNER content position the root height is fixed from the screen width, giving roughly 2:1
     * images, with 48 dp added when the title row shows; other positions let the pager wrap its
     * content.
     */
    private View setupSliderView(final ShowcaseItem section, final ViewGroup rootView, boolean noProduct) {
        if (shouldHideSection(section.getItems(), section, noProduct)) {
            rootView.getLayoutParams().width = 0;
            rootView.getLayoutParams().height = 0;
        } else {
            rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            WrapViewPager viewPager = rootView.findViewById(R.id.viewPager);
            BelritoTextView viewAllTv = rootView.findViewById(R.id.viewAllTv);
            FontHelper.applyFont(TextStyle.MEDIUM, rootView.getContext(), viewAllTv, rootView.getContext());
            LinearLayout titleLayout = rootView.findViewById(R.id.itemTitleLy);
            LinearLayout viewAllLayout = rootView.findViewById(R.id.viewAllLy);
            BelritoTextView titleTv = rootView.findViewById(R.id.itemTitleTv);
            titleTv.setFontId(rootView.getContext(), AppUtils.getFontId(rootView.getContext(), TextStyle.MEDIUM.toString()));

            // title
            if (section.isTitleVisible()) {
                titleLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(section.getTitle())) {
                    titleTv.setText(section.getTitle());
                } else {
                    titleTv.setText("");
                }
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            // see more
            if (!TextUtils.isEmpty(section.getViewAllTarget())) {
                viewAllLayout.setVisibility(View.VISIBLE);
                titleLayout.setOnClickListener(new SecondaryActionClickListener(this, section));
            } else {
                viewAllLayout.setVisibility(View.GONE);
            }

            if (section.getPaddingEnabled() != null && section.getPaddingEnabled()) {
                if (section.getSpacingEnabled() != null && section.getSpacingEnabled()) {
                    RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
                    titleParam.setMargins(0, bigSpacing, 0, 0);
                } else {
                    RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
                    titleParam.setMargins(0, bigSpacing, 0, 0);
                }
            }

            // adapter
            PagerAdapter adapter = new ShowcaseSliderPagerAdapter(rootView.getContext(), section, noProduct);
            viewPager.setAdapter(adapter);
            // padding only feeds the height formulas below; it is not applied as view padding in
            // this method.
            int padding = 0;
            if ((section.getPaddingEnabled() != null && section.getPaddingEnabled())) {
                padding = bigSpacing;
            }
            // A null or INNER content position fixes the root height here; any other value, such
            // as OUTER, takes the wrap-height branch.
            if ((section.getContentPosition() == null || section.getContentPosition().equalsIgnoreCase("INNER"))) {
                if (titleLayout.getVisibility() == View.VISIBLE) {
                    // Example on a 1080 px screen: padding 0 gives 1080 × 0.85 / 2 = 459 px of
                    // image, and padding 40 gives 1160 × 0.85 / 2 = 493 px. The 48 dp row is added
                    // only while the title layout is visible.
                    int imageHeight = (int) (((padding * 2) + AppUtils.getScreenWidth(rootView.getContext())) * 0.85 / 2);
                    int height = AppUtils.dpToPx(rootView.getContext(), 48) + imageHeight;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

                    // Both flags must be non-null to enter. Padding on with spacing off gives
                    // bigSpacing on the left and bottom, plus the top when the title is hidden;
                    // any other combination leaves the new params without margins.
                    if ((section.getPaddingEnabled() != null && section.getSpacingEnabled() != null)) {
                        if (section.getPaddingEnabled() && !section.getSpacingEnabled()) {
                            if (titleLayout.getVisibility() == View.VISIBLE) {
                                params.setMargins(bigSpacing, 0, 0, bigSpacing);
                            } else {
                                params.setMargins(bigSpacing, bigSpacing, 0, bigSpacing);
                            }

                        }
                    }
                    // A new LinearLayout.LayoutParams object replaces the root's params, so the
                    // MATCH_PARENT and WRAP_CONTENT values set at the top of the method are
                    // discarded on this path.
                    rootView.setLayoutParams(params);
                } else {
                    int height = (int) (((padding * 2) + AppUtils.getScreenWidth(rootView.getContext())) * 0.85 / 2);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

                    if ((section.getPaddingEnabled() != null && section.getSpacingEnabled() != null)) {
                        if (section.getPaddingEnabled() && !section.getSpacingEnabled()) {
                            if (titleLayout.getVisibility() == View.VISIBLE) {
                                params.setMargins(bigSpacing, 0, 0, bigSpacing);
                            } else {
                                params.setMargins(bigSpacing, bigSpacing, 0, bigSpacing);
                            }
                        }
                    }

                    rootView.setLayoutParams(params);
                }
            } else {
                // wrapHeight is a WrapViewPager field; it is set before the root gets WRAP_CONTENT
                // params and before the pager is asked to lay out again.
                viewPager.wrapHeight = true;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if ((section.getPaddingEnabled() != null && section.getSpacingEnabled() != null)) {
                    if (section.getPaddingEnabled() && !section.getSpacingEnabled()) {
                        if (titleLayout.getVisibility() == View.VISIBLE) {
                            params.setMargins(bigSpacing, 0, 0, bigSpacing);
                        } else {
                            params.setMargins(bigSpacing, bigSpacing, 0, bigSpacing);
                        }
                    }
                }

                rootView.setLayoutParams(params);
                viewPager.requestLayout();
            }

            rootView.setFocusable(false);
        }

        return rootView;
    }

    /**
     * Replaces ViewPager's private mScroller field by reflection with a DurationScroller built
     * from time. The lookup depends on the ViewPager implementation having that field; a missing
     * field or denied access is swallowed and the pager keeps its own scroller. setupBanner passes
     * 800.
     */
    public final void setScrollerDuration(ViewPager viewPager, int time) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller durationScroller = new DurationScroller(viewPager.getContext(), time);
            mScroller.set(viewPager, durationScroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            // Do nothing...
        }
    }

    /**
     * Builds a center-zoom carousel. The recycler is padded by half an item width on each side so
     * the first and last items can reach the middle, a PagerSnapHelper settles on one item at a
     * time, and the list opens on the second item. Each carousel recycler is also stored in
     * recyclerViews.
     */
    public View setupCarousel(final ShowcaseItem section, final ViewGroup rootView, boolean noProduct) {
        if (shouldHideSection(section.getItems(), section, noProduct)) {
            rootView.getLayoutParams().width = 0;
            rootView.getLayoutParams().height = 0;
        } else {
            rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (!noProduct) {
                if (section.getItems().size() < 1) {
                    rootView.getLayoutParams().height = AppUtils.dpToPx(activity, 150);
                } else {
                    rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            } else {
                rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            BelritoTextView viewAllTv = rootView.findViewById(R.id.viewAllTv);
            FontHelper.applyFont(TextStyle.MEDIUM, rootView.getContext(), viewAllTv, rootView.getContext());
            recyclerView = rootView.findViewById(R.id.itemRecycler);
            LinearLayout titleLayout = rootView.findViewById(R.id.itemTitleLy);
            LinearLayout viewAllLayout = rootView.findViewById(R.id.viewAllLy);
            BelritoTextView titleTv = rootView.findViewById(R.id.itemTitleTv);
            titleTv.setFontId(rootView.getContext(), AppUtils.getFontId(rootView.getContext(), TextStyle.MEDIUM.toString()));

            // padding
            if (section.getPaddingEnabled() != null && section.getPaddingEnabled()) {
                rootView.setPadding(bigSpacing, bigSpacing, bigSpacing, bigSpacing);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
                params.setMargins(-bigSpacing, 0, -bigSpacing, 0);
            }

            // title
            if (section.isTitleVisible()) {
                titleLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(section.getTitle())) {
                    titleTv.setText(section.getTitle());
                    FontHelper.applyFont(TextStyle.MEDIUM, rootView.getContext(), titleTv, rootView.getContext());
                } else {
                    titleTv.setText("");
                }
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            // see more
            if (!TextUtils.isEmpty(section.getViewAllTarget())) {
                viewAllLayout.setVisibility(View.VISIBLE);
                titleLayout.setOnClickListener(new SectionViewAllClickListener(this, section, 2));
            } else {
                viewAllLayout.setVisibility(View.GONE);
            }

            double boxScaler = getItemScale(section);

            // The item gap is mediumSpacing only when spacing is explicitly true; a null flag
            // counts as off here.
            int spacing = section.getSpacingEnabled() != null && section.getSpacingEnabled() ? mediumSpacing : 0;

            int border = AppUtils.dpToPx(rootView.getContext(), 5);

            // bigSpacing is subtracted whether or not padding is on. Example with a 1080 px
            // screen, bigSpacing 40, border 15 and spacing 0: (1080 − 80) / (4 − 2) = 500, minus
            // 30 gives 470, so each side is padded by 235. The int cast applies to the whole
            // expression.
            int itemWidth = (int) ((AppUtils.getScreenWidth(rootView.getContext()) - (2 * bigSpacing)) / (4 - boxScaler) - ((border * 2) + (spacing / 2)));
            recyclerView.setPadding(itemWidth / 2, 0, itemWidth / 2, 0);

            // adapter
            CenterZoomLayoutManager layoutManager = new CenterZoomLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);


            recyclerView.addOnItemTouchListener(new ScrollDirectionTouchListener(this));

            ShowcaseCarouselAdapter adapter = new ShowcaseCarouselAdapter(activity, section, noProduct);
            recyclerView.setAdapter(adapter);
            SnapHelper snapHelper = new PagerSnapHelper();
            // SnapHelper.attachToRecyclerView throws when the recycler already has an
            // OnFlingListener, so the listener is cleared first; this lets a recycler that had a
            // snap helper from an earlier bind take the new one.
            recyclerView.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(recyclerView);

            // The adapter was just set, so this branch always runs; the carousel opens on the
            // second item rather than the first.
            if (recyclerView.getAdapter() != null) {
                recyclerView.scrollToPosition(1);
            }

            recyclerViews.add(recyclerView);
        }

        return rootView;
    }

    /**
     * Visibility depends only on the section's visibleFrom and visibleUntil strings, checked by
     * AppUtils.isWithinDateRange. Every setup method starts from this test, directly or through
     * shouldHideSection.
     */
    public final boolean isSectionVisible(ShowcaseItem section) {
        String from = section.getVisibleFrom();
        String until = section.getVisibleUntil();
        return AppUtils.isWithinDateRange(from, until);
    }

    /**
     * Shows a plain title row. When a view-all target exists, the whole root becomes clickable and
     * the arrow with its spacer appears; otherwise both are hidden.
     */
    private View setupTitleView(ShowcaseItem section, ViewGroup rootView) {
        boolean visible = isSectionVisible(section);

        if (!visible) {
            rootView.getLayoutParams().width = 0;
            rootView.getLayoutParams().height = 0;
        } else {
            rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            LinearLayout titleLayout = rootView.findViewById(R.id.titleLy);
            titleLayout.setVisibility(View.VISIBLE);
            ImageView arrowView = rootView.findViewById(R.id.arraw_view);
            View arrowSpace = rootView.findViewById(R.id.arrow_space);
            if (!TextUtils.isEmpty(section.getViewAllTarget())) {
                arrowSpace.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);
                rootView.setOnClickListener(new DialogOrCategoryClickListener(this, section, 1));
            } else {
                arrowSpace.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);

            }
            // A null alignment becomes an empty string and falls to the final branch, so null,
            // empty and any value other than LEFT or CENTER give right gravity. LEFT also hides
            // the arrow spacer even when the arrow itself is shown.
            String alignment = section.getAlignment() == null ? "" : section.getAlignment();
            BelritoTextView titleTv = rootView.findViewById(R.id.titleTv);
            if (alignment.equals("LEFT")) {
                arrowSpace.setVisibility(View.GONE);
                titleTv.setGravity(Gravity.LEFT);
            } else if ((section.getAlignment() != null ? section.getAlignment() : "").equals("CENTER")) {
                titleTv.setGravity(Gravity.CENTER);
            } else {
                titleTv.setGravity(Gravity.RIGHT);
            }
            // The title size is fixed at 19 sp whatever the section settings are.
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f);
            titleTv.setFontId(rootView.getContext(), AppUtils.getFontId(rootView.getContext(), TextStyle.MEDIUM.toString()));

            // An empty or null title leaves the view's existing text in place rather than clearing
            // it.
            if (!TextUtils.isEmpty(section.getTitle())) {
                titleTv.setText(section.getTitle());
            }
            titleTv.setFocusable(false);
        }

        return rootView;
    }

    /**
     * Picks a separator drawable by type: TYPE1 zigzag, TYPE2 wave, TYPE3 line, TYPE4 dash, CUSTOM
     * a remote image when its URL exists, EMPTY a cleared image. Any other type, including null or
     * CUSTOM without a URL, leaves the image view as it was.
     */
    private View setupSeparatorView(ShowcaseItem section, ViewGroup rootView) {
        boolean visible = isSectionVisible(section);
        if (!visible) {
            rootView.getLayoutParams().width = 0;
            rootView.getLayoutParams().height = 0;
        } else {
            rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;


            ImageView imageView = rootView.findViewById(R.id.imageView);

            // The constant string comes first in each equals call, so a null separator type simply
            // matches no branch instead of throwing.
            if ("TYPE3".equals(section.getSeparatorType())) {
                ImageRequestManager requestManager = ImageLoader.with(rootView.getContext());
                requestManager.load(R.drawable.line).into(imageView);
            } else if ("TYPE2".equals(section.getSeparatorType())) {
                ImageRequestManager requestManager = ImageLoader.with(rootView.getContext());
                requestManager.load(R.drawable.wave).into(imageView);
            } else if ("TYPE1".equals(section.getSeparatorType())) {
                ImageRequestManager requestManager = ImageLoader.with(rootView.getContext());
                requestManager.load(R.drawable.zigzag).into(imageView);
            } else if ("TYPE4".equals(section.getSeparatorType())) {
                ImageRequestManager requestManager = ImageLoader.with(rootView.getContext());
                requestManager.load(R.drawable.dash).into(imageView);
            } else if ("CUSTOM".equals(section.getSeparatorType()) && (section.getSeparatorImage() != null && section.getSeparatorImage().getUrl() != null)) {
                ImageRequest request = ImageLoader.with(rootView.getContext()).loadUrl(section.getSeparatorImage().getUrl());
                request.diskCacheMode = DiskCacheMode.SOURCE;
                request.into(imageView);
            } else if ("EMPTY".equals(section.getSeparatorType())) {
                imageView.setImageDrawable(null);
            }

            rootView.setFocusable(false);
        }

        return rootView;
    }

    /**
     * Shows a countdown block with an optional background image, title and subtitle taken from the
     * first item. The timer runs only when the section has an end date, and a finished timer with
     * hideWhenFinished true shrinks and hides the whole root straight away.
     */
    public View setupCountdown(final ShowcaseItem section, final ViewGroup rootView, boolean noProduct) {
        if (shouldHideSection(section.getItems(), section, noProduct)) {
            rootView.getLayoutParams().width = 0;
            rootView.getLayoutParams().height = 0;
        } else {
            rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            FrameLayout cdTimerLayout = rootView.findViewById(R.id.cdtimer_layout);
            cdTimerLayout.setVisibility(View.VISIBLE);

            ImageView imageView = rootView.findViewById(R.id.countdown_img);

            BelritoTextView titleTv = rootView.findViewById(R.id.countdownTitleTv);
            BelritoTextView countdownSubtitleTv = rootView.findViewById(R.id.countdownSubtitleTv);
            ShopneyCountdownTimer countdownTimer = rootView.findViewById(R.id.countdownTimer);
            countdownTimer.setType(1);
            // Only a non-null hideWhenFinished is forwarded, so a null flag leaves the timer's own
            // default in force.
            if (section.getHideWhenFinished() != null) {
                countdownTimer.setHideWhenFinished(section.getHideWhenFinished());
            }
            android.graphics.Typeface fontId = AppUtils.getFontId(rootView.getContext(), TextStyle.MEDIUM.toString());
            titleTv.setFontId(rootView.getContext(), fontId);
            countdownSubtitleTv.setFontId(rootView.getContext(), fontId);

            // title
            if (section.isTitleVisible()) {
                titleTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(section.getTitle())) {
                    titleTv.setText(section.getTitle());
                } else {
                    titleTv.setText("");
                }
            } else {
                titleTv.setVisibility(View.GONE);
            }

            // The subtitle comes from the first item only; it is cleared when the list is null or
            // empty or that subtitle is empty.
            if (section.isItemTitleVisible()) {
                countdownSubtitleTv.setVisibility(View.VISIBLE);
                if (section.getItems() != null && section.getItems().size() > 0 && !TextUtils.isEmpty(section.getItems().get(0).getSubtitle())) {
                    countdownSubtitleTv.setText(section.getItems().get(0).getSubtitle());
                } else {
                    countdownSubtitleTv.setText("");
                }
            } else {
                countdownSubtitleTv.setVisibility(View.GONE);
            }

            // padding
            if (section.getPaddingEnabled() != null && section.getPaddingEnabled()) {
                rootView.setPadding(bigSpacing, bigSpacing, bigSpacing, bigSpacing);
            }

            // get first product
            ProductVariant variant = section.getItems() != null && section.getItems().size() > 0 ? section.getItems().get(0) : null;
            // createImageLayoutParams sizes the image from the section shape and, for AUTO_SCALE,
            // the first item's image ratio. It mirrors the image's current params type, so this
            // cast holds only while countdown_img sits in a LinearLayout.
            imageView.setLayoutParams((LinearLayout.LayoutParams) createImageLayoutParams(section, imageView, variant));
            // Stays null unless hideWhenFinished is true, so in every other case the timer
            // receives a null listener.
            CollectionLoadCallback countdownTimerListener = null;
            String imageUrl = null;
            // Only the first item's background image is used here, not its regular image; without
            // one the image view is hidden.
            if (variant != null && variant.getBackgroundImage() != null && variant.getBackgroundImage().getUrl() != null) {
                imageUrl = variant.getBackgroundImage().getUrl();
            }

            if (imageUrl != null) {
                imageView.setVisibility(View.VISIBLE);
                ImageRequest request = ImageLoader.with(rootView.getContext()).from(String.class);
                request.model = imageUrl;
                request.modelSet = true;
                request.apply(LoadOptions.STANDARD);
                request.errorResId = R.drawable.no_product_icon;
                request.placeholderResId = R.drawable.no_product_icon;
                request.diskCacheMode = DiskCacheMode.SOURCE;
                request.into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // The root listener is set only for clickable sections; a non-clickable section sets
            // none.
            if (section.isClickable()) {
                rootView.setOnClickListener(new ShowcaseClickListener(rootView, section));
            }

            // With no image but a visible title, the timer sits right under the title with no top
            // margin; in every other case it gets bigSpacing above it.
            if (imageView.getVisibility() == View.GONE && titleTv.getVisibility() == View.VISIBLE) {
                ((LinearLayout.LayoutParams) countdownTimer.getLayoutParams()).topMargin = 0;
            } else {
                ((LinearLayout.LayoutParams) countdownTimer.getLayoutParams()).topMargin = bigSpacing;
            }

            // Likewise the timer's bottom margin is dropped when the subtitle is shown, and is
            // bigSpacing otherwise.
            if (countdownSubtitleTv.getVisibility() == View.VISIBLE) {
                ((LinearLayout.LayoutParams) countdownTimer.getLayoutParams()).bottomMargin = 0;
            } else {
                ((LinearLayout.LayoutParams) countdownTimer.getLayoutParams()).bottomMargin = bigSpacing;
            }

            //set the counter header
            if (section.getEndDate() != null) {
                // Set back to VISIBLE first, so a root hidden by an earlier bind shows again when
                // its end date is still ahead.
                rootView.setVisibility(View.VISIBLE);
                if (section.getHideWhenFinished() != null && section.getHideWhenFinished()) {
                    // A remaining time of zero or less means the end date has passed: the root is
                    // hidden and shrunk, both text views are hidden, and image and timer margins
                    // are cleared so nothing reserves space.
                    long remainingMillis = AppUtils.getRemainingMillis(section.getEndDate());
                    if (remainingMillis <= 0) {
                        rootView.setVisibility(View.GONE);
                        rootView.getLayoutParams().height = 0;
                        rootView.getLayoutParams().width = 0;

                        titleTv.setVisibility(View.GONE);
                        countdownSubtitleTv.setVisibility(View.GONE);

                        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).setMargins(0, 0, 0, 0);
                        ((LinearLayout.LayoutParams) countdownTimer.getLayoutParams()).setMargins(0, 0, 0, 0);
                    }
                    // The listener is built whenever hideWhenFinished is true, expired or not; it
                    // receives this builder, the root and the timer layout.
                    countdownTimerListener = new CollectionLoadCallback(this, rootView, cdTimerLayout);
                }

                //use this to show the text color from the section level counter
                if (section.getTimerTextColor() != null) {
                    countdownTimer.setTextColor(section.getTimerTextColor());
                }

                countdownTimer.setCountdownTimerListener(countdownTimerListener);
                // The countdown is started even for an expired end date; in that case its root is
                // already hidden.
                countdownTimer.startCountdown(section.getEndDate());
            } else {
                // Without an end date the root is hidden with GONE, while its MATCH_PARENT and
                // WRAP_CONTENT params stay set.
                rootView.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    /**
     * Returns true outside the date window. Otherwise it walks the list from the start: the first
     * non-PRODUCT item stops the walk, a stored product returns false at once, and each missing
     * one sets the result to noProduct. With noProduct true, [missing, found] gives false,
     * [missing, CATEGORY] true, [CATEGORY, missing] false; a null or empty list gives noProduct.
     */
    public final boolean shouldHideSection(List<ProductVariant> items, ShowcaseItem section, boolean noProduct) {
        if (!isSectionVisible(section)) {
            return true;
        }
        if (items != null) {
            RealmList<ProductVariant> variants = (RealmList<ProductVariant>) items;
            if (variants.size() >= 1) {
                boolean hide = false;
                // only leading product entries are checked; a found product keeps the section visible
                for (ProductVariant variant : variants) {
                    if (!"PRODUCT".equals(variant.getType())) {
                        break;
                    }
                    Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), variant.getTargetId());
                    if (product != null) {
                        return false;
                    }
                    hide = noProduct;
                }
                return hide;
            }
        }

        return noProduct;
    }

    /**
     * Stacks one inflated banner per item into imageLy, rebuilding the stack on every bind. An
     * INNER content position uses the inner banner layout and anything else the plain one. Each
     * banner shows an image sized by createImageLayoutParams and, by item type, a category name,
     * product title with price and sold-out label, or the item's own title.
     */
    private View setupBannerContainerView(final ShowcaseItem section, final ViewGroup rootView, boolean noProduct) {
        if (shouldHideSection(section.getItems(), section, noProduct)) {
            rootView.getLayoutParams().width = 0;
            rootView.getLayoutParams().height = 0;
        } else {
            rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            LinearLayout titleLayout = rootView.findViewById(R.id.itemTitleLy);
            BelritoTextView viewAllTv = rootView.findViewById(R.id.viewAllTv);
            FontHelper.applyFont(TextStyle.MEDIUM, rootView.getContext(), viewAllTv, rootView.getContext());
            LinearLayout viewAllLayout = rootView.findViewById(R.id.viewAllLy);
            BelritoTextView titleTv = rootView.findViewById(R.id.itemTitleTv);
            titleTv.setFontId(rootView.getContext(), AppUtils.getFontId(rootView.getContext(), TextStyle.MEDIUM.toString()));

            // padding
            if (section.getPaddingEnabled() != null && section.getPaddingEnabled()) {
                // With spacing on and more than one item, each banner carries a bigSpacing bottom
                // margin, so the root's bottom padding drops to 0; otherwise it is bigSpacing.
                // Example: spacing on with three items pads the root by bigSpacing on three sides
                // and 0 at the bottom.
                int bottomPadding = (section.getSpacingEnabled() != null && section.getSpacingEnabled()) & (section.getItems() != null && section.getItems().size() > 1) ? 0 : bigSpacing;
                rootView.setPadding(bigSpacing, bigSpacing, bigSpacing, bottomPadding);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                params.setMargins(-bigSpacing, 0, -bigSpacing, 0);
            } else {
                // Without padding, the same case uses a negative bottom padding of bigSpacing,
                // offsetting the last banner's bottom margin; the title margins are reset to zero
                // so values from an earlier padded bind do not remain.
                rootView.setPadding(0, 0, 0,
                        (section.getSpacingEnabled() != null && section.getSpacingEnabled()) & (section.getItems() != null && section.getItems().size() > 1) ? -bigSpacing : 0);
                ((LinearLayout.LayoutParams) titleLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
            }

            // title
            if (section.isTitleVisible()) {
                titleLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(section.getTitle())) {
                    titleTv.setText(section.getTitle());
                } else {
                    titleTv.setText("");
                }
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            // see more
            if (!TextUtils.isEmpty(section.getViewAllTarget())) {
                viewAllLayout.setVisibility(View.VISIBLE);
                titleLayout.setOnClickListener(new BannerClickListener(this, section, 2));
            } else {
                viewAllLayout.setVisibility(View.GONE);
            }

            // Clearing imageLy first keeps a rebind from appending a second set of banners to the
            // first.
            LinearLayout imageLayout = rootView.findViewById(R.id.imageLy);
            if (imageLayout != null) {
                imageLayout.removeAllViews();
            }
            if (section.getItems() != null && section.getItems().size() > 0) {
                for (ProductVariant variant : section.getItems()) {
                    // Only PRODUCT items can be skipped: with noProduct set, one whose product is
                    // not stored adds no banner at all, while items of other types are always
                    // shown.
                    if ("PRODUCT".equals(variant.getType())) {
                        Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), variant.getTargetId());
                        if (noProduct && product == null) {
                            continue;
                        }
                    }
                    View bannerView;
                    if (section.getContentPosition() != null && section.getContentPosition().equalsIgnoreCase("INNER")) {
                        // container is only the inflation parent; each banner is attached to
                        // imageLy further down.
                        bannerView = activity.getLayoutInflater().inflate(R.layout.showcase_banner_inner_layout, container, false);
                    } else {
                        bannerView = activity.getLayoutInflater().inflate(R.layout.showcase_banner_layout, container, false);
                    }
                    if (imageLayout != null) {
                        if (shouldHideSection(section.getItems(), section, noProduct)) {
                            bannerView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                        } else {
                            bannerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            LinearLayout itemLayout = bannerView.findViewById(R.id.item_layout);
                            // The new params copy the item layout's width and height and add a
                            // bigSpacing bottom gap between stacked banners; a single banner gets
                            // no gap.
                            if (section.getSpacingEnabled() != null && section.getSpacingEnabled() && section.getItems() != null && section.getItems().size() > 1) {
                                ViewGroup.LayoutParams itemLayoutParams = itemLayout.getLayoutParams();
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemLayoutParams);
                                params.setMargins(0, 0, 0, bigSpacing);
                                itemLayout.setLayoutParams(params);
                            }
                            ImageView itemImage = bannerView.findViewById(R.id.item_img);
                            BelritoTextView itemTitle = bannerView.findViewById(R.id.itemTitleTv);
                            FrameLayout imageRoot = bannerView.findViewById(R.id.imageRootLy);
                            BelritoTextView priceText = bannerView.findViewById(R.id.priceTv);
                            itemTitle.setFontId(bannerView.getContext(), AppUtils.getFontId(bannerView.getContext(), TextStyle.MEDIUM.toString()));
                            FontHelper.applyFont(TextStyle.MEDIUM, bannerView.getContext(), priceText, bannerView.getContext());
                            LinearLayout bottomLayout = bannerView.findViewById(R.id.buttomLy);
                            BelritoTextView stockText = bannerView.findViewById(R.id.stockTv);
                            FontHelper.applyFont(TextStyle.DEFAULT, bannerView.getContext(), stockText, bannerView.getContext());
                            // createImageLayoutParams returns FrameLayout params unless item_img
                            // currently has LinearLayout params, so this cast holds while item_img
                            // sits in a FrameLayout.
                            itemImage.setLayoutParams((FrameLayout.LayoutParams) createImageLayoutParams(section, itemImage, variant));
                            String imageUrl = null;
                            if (variant.getImage() != null && variant.getImage().getUrl() != null) {
                                imageUrl = variant.getImage().getUrl();
                            }
                            // A missing URL loads the no-product icon as the image itself, with
                            // the same icon as placeholder and error image.
                            if (imageUrl != null) {
                                ImageRequest request = ImageLoader.with(bannerView.getContext()).from(String.class);
                                request.model = imageUrl;
                                request.modelSet = true;
                                request.apply(LoadOptions.STANDARD);
                                request.errorResId = R.drawable.no_product_icon;
                                request.placeholderResId = R.drawable.no_product_icon;
                                request.diskCacheMode = DiskCacheMode.SOURCE;
                                request.into(itemImage);
                            } else {
                                ImageRequest request = ImageLoader.with(bannerView.getContext()).loadResource(R.drawable.no_product_icon);
                                request.apply(LoadOptions.STANDARD);
                                request.placeholderResId = R.drawable.no_product_icon;
                                request.errorResId = R.drawable.no_product_icon;
                                request.into(itemImage);
                            }
                            if (section.isClickable()) {
                                itemLayout.setOnClickListener(new BannerItemClickListener(this, section, variant));
                            }
                            bannerView.setFocusable(false);
                            // variant.getType() must be non-null here because equals is called on
                            // it, unlike the constant-first check used above.
                            if (variant.getType().equals("CATEGORY")) {
                                CategoryItem category = RealmQueries.findCategory(Realm.getDefaultInstance(), variant.getTargetId());
                                // Categories always hide price and stock. The bottom row hides
                                // when item titles are off, and the name shows only when it is
                                // non-empty and titles are on; a missing category leaves the title
                                // view as inflated.
                                if (!section.isItemTitleVisible()) {
                                    bottomLayout.setVisibility(View.GONE);
                                }
                                priceText.setVisibility(View.GONE);
                                stockText.setVisibility(View.GONE);
                                if (category != null) {
                                    if (!TextUtils.isEmpty(category.getName()) && section.isItemTitleVisible()) {
                                        itemTitle.setText(category.getName());
                                    } else {
                                        itemTitle.setVisibility(View.GONE);
                                    }
                                }
                            } else if (variant.getType().equals("PRODUCT")) {
                                // The price hides when prices are off, and the whole bottom row
                                // hides only when both price and item title are off.
                                Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), variant.getTargetId());
                                if (!section.isPriceVisible()) {
                                    priceText.setVisibility(View.GONE);
                                }
                                if (!section.isPriceVisible() && !section.isItemTitleVisible()) {
                                    bottomLayout.setVisibility(View.GONE);
                                }
                                if (product != null) {
                                    if (!TextUtils.isEmpty(product.getTitle()) && section.isItemTitleVisible()) {
                                        itemTitle.setText(product.getTitle());
                                    } else {
                                        itemTitle.setVisibility(View.GONE);
                                    }
                                    // INNER banners pass base_white for both color arguments of
                                    // formatPrice; every other position passes null for both.
                                    if (section.getContentPosition() != null && section.getContentPosition().equalsIgnoreCase("INNER")) {
                                        Resources resources = bannerView.getContext().getResources();
                                        priceText.setText(AppUtils.formatPrice(product.getPrice(), product.getComparePrice(),
                                                resources.getColor(R.color.base_white),
                                                bannerView.getContext().getResources().getColor(R.color.base_white), true, false));
                                    } else {
                                        priceText.setText(AppUtils.formatPrice(product.getPrice(), product.getComparePrice(), null, null, true, false));
                                    }
                                    // The sold-out label needs the stored app setting to be
                                    // explicitly true and AppUtils.getAvailableVariants to return
                                    // an empty list for the product; a null setting counts as off.
                                    Boolean showSoldOutLabel = RealmQueries.getAppSettings(Realm.getDefaultInstance()).getShowSoldOutLabel();
                                    if (showSoldOutLabel != null && showSoldOutLabel && (AppUtils.getAvailableVariants(product.getVariants()).size() < 1)) {
                                        stockText.setVisibility(View.VISIBLE);
                                        stockText.setBackgroundColor(bannerView.getContext().getResources().getColor(R.color.color_39));
                                        stockText.setTextColor(Color.WHITE);
                                        StringResources.setText(BelritoApplication.instance.getResources(),
                                                R.string.product_list_text_sold_out, stockText);
                                    } else {
                                        stockText.setVisibility(View.GONE);
                                    }
                                    // bindProduct receives the product, the banner's image root
                                    // and a fixed 1.2 scale, independent of the section's item
                                    // size.
                                    ProductImageHelper.ImageRatioHelper.bindProduct(product, imageRoot, true, 1.2f);
                                }
                            } else {
                                // Items of any other type show their own title, or hide it when
                                // empty, with no price or stock; the bottom row hides when item
                                // titles are off.
                                stockText.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(variant.getTitle())) {
                                    itemTitle.setText(variant.getTitle());
                                } else {
                                    itemTitle.setVisibility(View.GONE);
                                }
                                priceText.setVisibility(View.GONE);
                                stockText.setVisibility(View.GONE);
                                if (!section.isItemTitleVisible()) {
                                    bottomLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Every banner built here is added; a banner for a hidden section would be
                        // added at 0×0 size.
                        imageLayout.addView(bannerView);
                    }
                }
            }
        }
        return rootView;
    }

    /**
     * Builds an auto-scrolling banner pager with a dot indicator. For a null or INNER content
     * position the pager height is fixed from the screen width and shape; otherwise autoHeight is
     * set. Pages come from ShowcaseBannerPagerAdapter and advance every 6000 ms with 800 ms
     * transitions.
     */
    public View setupBanner(final ShowcaseItem section, final ViewGroup rootView, boolean noProduct) {
        if (shouldHideSection(section.getItems(), section, noProduct)) {
            rootView.getLayoutParams().width = 0;
            rootView.getLayoutParams().height = 0;
        } else {
            rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // An empty list with noProduct false still reaches here and reserves 130 dp, a smaller
            // placeholder height than the grid's 150 dp.
            if (!noProduct) {
                if (section.getItems().size() < 1) {
                    rootView.getLayoutParams().height = AppUtils.dpToPx(activity, 130);
                } else {
                    rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            } else {
                rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // The title id is kept in a variable because the pager params built below are anchored
            // BELOW it.
            int titleLy = R.id.itemTitleLy;
            LinearLayout titleLayout = rootView.findViewById(titleLy);
            BelritoTextView viewAllTv = rootView.findViewById(R.id.viewAllTv);
            FontHelper.applyFont(TextStyle.MEDIUM, rootView.getContext(), viewAllTv, rootView.getContext());
            LinearLayout viewAllLayout = rootView.findViewById(R.id.viewAllLy);
            BelritoTextView titleTv = rootView.findViewById(R.id.itemTitleTv);
            titleTv.setFontId(rootView.getContext(), AppUtils.getFontId(rootView.getContext(), TextStyle.MEDIUM.toString()));

            // padding
            if (section.getPaddingEnabled() != null && section.getPaddingEnabled()) {
                rootView.setPadding(bigSpacing, bigSpacing, bigSpacing, bigSpacing);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
                params.setMargins(-bigSpacing, 0, -bigSpacing, 0);
            }

            // title
            if (section.isTitleVisible()) {
                titleLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(section.getTitle())) {
                    titleTv.setText(section.getTitle());
                } else {
                    titleTv.setText("");
                }
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            // see more
            if (!TextUtils.isEmpty(section.getViewAllTarget())) {
                viewAllLayout.setVisibility(View.VISIBLE);
                titleLayout.setOnClickListener(new BannerIndicatorClickListener(this, section, 2));
            } else {
                viewAllLayout.setVisibility(View.GONE);
            }

            AutoScrollWrapViewPager viewPager = rootView.findViewById(R.id.viewPager);
            ScrollingPagerIndicator indicator = rootView.findViewById(R.id.indicator);
            indicator.setVisibility(View.VISIBLE);
            indicator.setSelectedDotColor(AppUtils.getThemeColor());
            indicator.setDotColor(rootView.getContext().getResources().getColor(R.color.base_indicator));

            ShowcaseBannerPagerAdapter adapter = new ShowcaseBannerPagerAdapter(activity, section, noProduct);
            // The indicator hides for a null list or exactly one item, counted on the section's
            // own list before noProduct filtering; an empty list keeps it visible.
            if (section.getItems() == null || section.getItems().size() == 1) {
                indicator.setVisibility(View.GONE);
            }

            // Negated test: only a non-null position other than INNER, compared without case,
            // takes the autoHeight path.
            if (!(section.getContentPosition() == null || (section.getContentPosition() != null && section.getContentPosition().equalsIgnoreCase("INNER")))) {
                viewPager.autoHeight = true;
            } else {
                // Height defaults to the screen width, a square. Example with a 1080 px width and
                // bigSpacing 40: HORIZONTAL_RECTANGLE gives (1000 / 3) × 2 = 666 with padding or
                // 720 without, and VERTICAL_RECTANGLE gives 1332 or 1440. Integer division runs
                // before the multiply, and getShape must not be null.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getScreenWidth(rootView.getContext()));
                if (section.getShape().equals("HORIZONTAL_RECTANGLE")) {
                    if ((section.getPaddingEnabled() != null && section.getPaddingEnabled())) {
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((AppUtils.getScreenWidth(rootView.getContext()) - 2 * bigSpacing) / 3) * 2);
                    } else {
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (AppUtils.getScreenWidth(rootView.getContext()) / 3) * 2);
                    }
                } else if (section.getShape().equals("VERTICAL_RECTANGLE")) {
                    if ((section.getPaddingEnabled() != null && section.getPaddingEnabled())) {
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((AppUtils.getScreenWidth(rootView.getContext()) - 2 * bigSpacing) / 3) * 4);
                    } else {
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (AppUtils.getScreenWidth(rootView.getContext()) / 3) * 4);
                    }
                }
                // A fresh RelativeLayout.LayoutParams carries no rules, so the BELOW rule must be
                // added again to keep the pager under the title row.
                params.addRule(RelativeLayout.BELOW, titleLy);
                viewPager.setLayoutParams(params);
            }

            // Matches exactly OUTER, case included; it adds a 10 dp gap under the pager and clears
            // the indicator's margins.
            if (section.getContentPosition() != null && section.getContentPosition().equals("OUTER")) {
                RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                pagerParams.setMargins(0, 0, 0, AppUtils.dpToPx(rootView.getContext(), 10));

                RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                indicatorParams.setMargins(0, 0, 0, 0);
            }
            viewPager.setAdapter(adapter);
            indicator.attachToPager(viewPager, new ViewPagerAttacher());
            setScrollerDuration(viewPager, 800);
            // The interval is set first, so the delay read back just below is the new 6000 ms
            // value.
            viewPager.setInterval(6000);
            // start auto scrolling
            viewPager.autoScrolling = true;
            long interval = viewPager.interval;
            // Any pending message 0 is removed before a new one is posted, so binding the same
            // pager again does not run two scroll timers on its handler.
            viewPager.handler.removeMessages(0);
            viewPager.handler.sendEmptyMessageDelayed(0, interval);
            rootView.setFocusable(false);
        }

        return rootView;
    }

    /**
     * A horizontal row of round thumbnails; visibility and height follow the same rules as
     * setupBanner, including the 130 dp height for an empty list.
     */
    private View setupCircle(final ShowcaseItem section, final ViewGroup rootView, boolean noProduct) {
        if (shouldHideSection(section.getItems(), section, noProduct)) {
            rootView.getLayoutParams().width = 0;
            rootView.getLayoutParams().height = 0;
        } else {
            rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            if (!noProduct) {
                if (section.getItems().size() < 1) {
                    rootView.getLayoutParams().height = AppUtils.dpToPx(activity, 130);
                } else {
                    rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            } else {
                rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            BelritoTextView viewAllTv = rootView.findViewById(R.id.viewAllTv);
            FontHelper.applyFont(TextStyle.MEDIUM, rootView.getContext(), viewAllTv, rootView.getContext());
            RecyclerView itemRecycler = rootView.findViewById(R.id.itemRecycler);
            LinearLayout titleLayout = rootView.findViewById(R.id.itemTitleLy);
            LinearLayout viewAllLayout = rootView.findViewById(R.id.viewAllLy);
            BelritoTextView titleTv = rootView.findViewById(R.id.itemTitleTv);
            titleTv.setFontId(rootView.getContext(), AppUtils.getFontId(activity, TextStyle.MEDIUM.toString()));

            // padding
            if (section.getPaddingEnabled() != null && section.getPaddingEnabled()) {
                // With padding on, bigSpacing goes above and below the root and on both sides of
                // the list, leaving the title row unindented.
                rootView.setPadding(0, bigSpacing, 0, bigSpacing);
                itemRecycler.setPadding(bigSpacing, 0, bigSpacing, 0);
            }

            // title
            if (section.isTitleVisible()) {
                titleLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(section.getTitle())) {
                    titleTv.setText(section.getTitle());
                } else {
                    titleTv.setText("");
                }
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            // see more
            if (!TextUtils.isEmpty(section.getViewAllTarget())) {
                viewAllLayout.setVisibility(View.VISIBLE);
                titleLayout.setOnClickListener(new DialogOrSortedCategoryClickListener(this, section, 1));
            } else {
                viewAllLayout.setVisibility(View.GONE);
            }

            // adapter
            itemRecycler.setNestedScrollingEnabled(false);

            // Layout manager and adapter are replaced on each bind, so circle sizes reflect the
            // section's current padding and spacing flags.
            itemRecycler.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            ShowcaseCircleAdapter adapter = new ShowcaseCircleAdapter(section, noProduct);
            itemRecycler.setAdapter(adapter);
            itemRecycler.setFocusable(false);

            itemRecycler.addOnItemTouchListener(new ScrollDirectionTouchListener(this));
        }

        return rootView;
    }

    /**
     * Plays the first item's media in an ExoPlayer built on each call. It sizes the player from
     * the item's aspect ratio, sets autoplay, looping, scale mode, mute state and controls from
     * the item, and shows a thumbnail and play button until playback starts. A media source is
     * prepared only when the item's link passes AppUtils.isValidUrl.
     */
    public View setupVideo(final ShowcaseItem section, final ViewGroup rootView, boolean noProduct) {
        if (shouldHideSection(section.getItems(), section, noProduct)) {
            rootView.getLayoutParams().width = 0;
            rootView.getLayoutParams().height = 0;
        } else {
            rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Only the first item is used; a null or empty list leaves variant null, and the steps
            // that read item settings are then skipped.
            final ProductVariant variant = section.getItems() != null && section.getItems().size() > 0 ? section.getItems().get(0) : null;

            LinearLayout titleLayout = rootView.findViewById(R.id.itemTitleLy);
            BelritoTextView titleTv = rootView.findViewById(R.id.itemTitleTv);
            BelritoTextView variantTitle = rootView.findViewById(R.id.action_title_tv);

            LinearLayout viewAllLayout = rootView.findViewById(R.id.viewAllLy);
            viewAllLayout.setVisibility(View.GONE);
            final PlayerView mainPlayerView = rootView.findViewById(R.id.showcase_video_player);
            final ImageView playButton = rootView.findViewById(R.id.play_button);

            // These controls are looked up inside the PlayerView rather than the root, so they
            // must exist in the player view's own layout.
            final RelativeLayout controllerContainer = mainPlayerView.findViewById(R.id.controller_container);
            final ImageView thumbImg = mainPlayerView.findViewById(R.id.showcase_video_player_thumbnail);
            final ImageView volumeButton = mainPlayerView.findViewById(R.id.exo_volume_icon);
            final ImageView restartButton =  mainPlayerView.findViewById(R.id.exo_restart_btn);


            final BelritoTextView durationText = mainPlayerView.findViewById(R.id.exo_duration);
            final BelritoTextView positionText = mainPlayerView.findViewById(R.id.exo_position);

            ImageView forwardButton = mainPlayerView.findViewById(R.id.exo_ffwd);
            ImageView rewindButton = mainPlayerView.findViewById(R.id.exo_rew);

            final LinearLayout playerLayout = rootView.findViewById(R.id.player_layout);

            // The thumbnail and play button start visible on every bind; the player listener hides
            // both once playback starts.
            thumbImg.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            durationText.setFontId(rootView.getContext(), AppUtils.getFontId(rootView.getContext(), TextStyle.MEDIUM.toString()));
            positionText.setFontId(rootView.getContext(), AppUtils.getFontId(rootView.getContext(), TextStyle.MEDIUM.toString()));
            titleTv.setFontId(rootView.getContext(), AppUtils.getFontId(rootView.getContext(), TextStyle.MEDIUM.toString()));
            variantTitle.setFontId(rootView.getContext(), AppUtils.getFontId(rootView.getContext(), TextStyle.DEFAULT.toString()));


            // title
            if (section.isItemTitleVisible()) {
                // The item title row shows the first item's title, or an empty string when there
                // is no item.
                variantTitle.setVisibility(View.VISIBLE);
                if (variant != null) {
                    variantTitle.setText(variant.getTitle());
                } else {
                    variantTitle.setText("");
                }
            } else {
                variantTitle.setVisibility(View.GONE);
            }

            // With padding, the root gets bigSpacing on every side, the title cancels it with
            // negative side margins, and the controller and volume icon move in from the end by 10
            // dp and 30 dp. Without padding those two sit at 0 and 10 dp.
            if (section.getPaddingEnabled() != null && section.getPaddingEnabled()) {
                rootView.setPadding(bigSpacing, bigSpacing, bigSpacing, bigSpacing);
                LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                titleParams.setMargins(-bigSpacing, 0, -bigSpacing, 0);
                RelativeLayout.LayoutParams controllerParams = (RelativeLayout.LayoutParams) controllerContainer.getLayoutParams();
                controllerParams.setMarginEnd(AppUtils.dpToPx(activity, 10));

                RelativeLayout.LayoutParams volumeParams = (RelativeLayout.LayoutParams) volumeButton.getLayoutParams();
                volumeParams.setMarginEnd(AppUtils.dpToPx(activity, 30));
            } else {
                rootView.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                titleParams.setMargins(0, 0, 0, 0);

                RelativeLayout.LayoutParams controllerParams = (RelativeLayout.LayoutParams) controllerContainer.getLayoutParams();
                controllerParams.setMarginEnd(0);
                RelativeLayout.LayoutParams volumeParams = (RelativeLayout.LayoutParams) volumeButton.getLayoutParams();
                volumeParams.setMarginEnd(AppUtils.dpToPx(activity, 10));
            }

            // title
            if (section.isTitleVisible()) {
                titleLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(section.getTitle())) {
                    titleTv.setText(section.getTitle());
                } else {
                    titleTv.setText("");
                }
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            // build the player; a builder may be used only once
            ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(rootView.getContext());
            final ExoPlayer player = playerBuilder.build();
            mainPlayerView.setPlayer(player);
            // The width is always the full screen width, even when padding is on.
            int width = AppUtils.getScreenWidth(rootView.getContext());
            int height = 0;

            // Example: a ratio of 1.7778 on a 1080 px screen gives 1080 / 1.7778 = 607 px. A ratio
            // that does not parse, including a null one that becomes the text null, falls back to
            // a square, as does any result under 1 px such as a negative ratio or no item.
            try {
                if (variant != null) {
                    double ratio = Double.parseDouble(String.valueOf(variant.getAspectRatio()));
                    height = (int) ((float) width / (float) ratio);
                }
            } catch (Exception e) {
                height = width;
            }

            if (height < 1) {
                height = width;
            }
            playerLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));

            if (variant != null) {
                // Autoplay needs a non-null autoPlay that is true and showcaseType equal to
                // singleShowcase; in any other case the video waits for a tap.
                if (variant.getAutoPlay() == null || !variant.getAutoPlay() || !"singleShowcase".equals(showcaseType)) {
                    player.setPlayWhenReady(false);
                } else {
                    player.setPlayWhenReady(true);

                }
            }
            // The play button shows whenever playWhenReady ended up false after the step above.
            playButton.setVisibility(player.getPlayWhenReady() ? View.GONE : View.VISIBLE);
            if (variant != null && variant.getImage() != null && !TextUtils.isEmpty(variant.getImage().getUrl())) {
                ImageRequest request = ImageLoader.with(rootView.getContext()).loadUrl(variant.getImage().getUrl());
                request.apply(LoadOptions.STANDARD);
                request.diskCacheMode = DiskCacheMode.ALL;
                request.into(thumbImg);
                // With a thumbnail shown, taps do not hide the controller; the player listener
                // turns hiding on again once the play state changes.
                mainPlayerView.setControllerHideOnTouch(false);
            } else {
                thumbImg.setImageDrawable(null);
            }

            if (variant != null && variant.getLoop() != null && variant.getLoop()) {
                // repeat all
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
            }

            // Controller visibility is decided here only for autoplay items; for others the
            // listener shows it after playback starts when the item enables controls.
            if (variant != null && variant.getAutoPlay() != null && variant.getAutoPlay()) {
                if (variant.getShowControls() != null && variant.getShowControls()) {
                    controllerContainer.setVisibility(View.VISIBLE);
                } else {
                    controllerContainer.setVisibility(View.GONE);
                }
            }

            // FIT keeps the whole frame visible inside the view and FILL zooms to cover it; any
            // other value, or null, keeps the view's current resize mode.
            if (variant != null) {
                if ("FIT".equals(variant.getScaleMode())) {
                    // fit
                    mainPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                } else if ("FILL".equals(variant.getScaleMode())) {
                    // zoom
                    mainPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                }
            }


            forwardButton.setOnClickListener(new SeekForwardClickListener(player, 7));

            rewindButton.setOnClickListener(new SeekBackClickListener(player, 3));

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the position has reached the duration, playback is moved back to zero
                    // first, so a tap after the end restarts the video instead of doing nothing.
                    if (player.getDuration() <= player.getCurrentPosition()) {
                        player.seekTo(0L);
                    }
                    player.setPlayWhenReady(true);
                }
            });

            restartButton.setOnClickListener(new RestartClickListener(player, 4));

            // Volume is 0 only for an explicitly muted item. The icon is then chosen from the
            // resulting volume: video_unmute_btn while it is above 0 and video_mute_btn at 0.
            player.setVolume((variant != null && variant.getMuted() != null && variant.getMuted()) ? 0.0F : 1.0F);
            ImageRequest volumeRequest = ImageLoader.with(rootView.getContext()).loadResource(player.getVolume() > 0.0F ? R.drawable.video_unmute_btn : R.drawable.video_mute_btn);
            volumeRequest.apply(LoadOptions.STANDARD);
            volumeRequest.diskCacheMode = DiskCacheMode.ALL;
            volumeRequest.into(volumeButton);

            volumeButton.setOnClickListener(new MuteToggleClickListener(player, rootView, volumeButton));

            // Only onIsPlayingChanged and onPlayerStateChanged change any views; every other
            // override here is empty.
            Player.Listener eventListener = new Player.Listener() {

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    // When playing starts, the thumbnail and play button hide. Otherwise the play
                    // button comes back only when player.getPlayWhenReady() is false and the variant
                    // explicitly hides controls.
                    if (isPlaying) {
                        thumbImg.setVisibility(View.GONE);
                        playButton.setVisibility(View.GONE);
                    } else if (variant != null){
                        if(!player.getPlayWhenReady() && variant.getShowControls() != null && !variant.getShowControls()) {
                            playButton.setVisibility(View.VISIBLE);
                        }
                    }
                    // After any play-state change, taps may hide the controller again, the restart
                    // button follows the item's showRestart flag, and the volume icon shows; the
                    // controller shows only for items that enable controls.
                    mainPlayerView.setControllerHideOnTouch(true);
                    if (variant != null) {
                        restartButton.setVisibility((variant.getShowRestart() != null && variant.getShowRestart()) ? View.VISIBLE : View.GONE);
                        volumeButton.setVisibility(View.VISIBLE);
                        if (variant.getShowControls() != null && variant.getShowControls()) {
                            controllerContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // At the end of playback, an item that explicitly hides controls gets the play
                // button back and the controller hidden, so the user can start it again with a
                // tap.
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // 4: playback ended
                    if (playbackState == Player.STATE_ENDED) {
                        if ((variant.getShowControls() != null && !variant.getShowControls())) {
                            playButton.setVisibility(View.VISIBLE);
                            controllerContainer.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                }

                @Override
                public void onEvents(Player player, Player.Events events) {
                }

                @Override
                public void onTracksChanged(com.google.android.exoplayer2.Tracks trackGroups) {
                }

                @Override
                public void onTrackSelectionParametersChanged(com.google.android.exoplayer2.trackselection.TrackSelectionParameters trackSelectionParameters) {
                }

                @Override
                public void onMediaItemTransition(com.google.android.exoplayer2.MediaItem mediaItem, int reason) {
                }

                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                }

                @Override
                public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                }

                @Override
                public void onPlaylistMetadataChanged(MediaMetadata metadata) {
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int state) {
                }

                @Override
                public void onIsLoadingChanged(boolean isLoading) {
                }

                @Override
                public void onPlaybackStateChanged(int state) {
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                }

                @Override
                public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters parameters) {
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                }

                @Override
                public void onRenderedFirstFrame() {
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                }

                @Override
                public void onPlayerErrorChanged(PlaybackException error) {
                }

                @Override
                public void onAvailableCommandsChanged(Player.Commands commands) {
                }

                @Override
                public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, int reason) {
                }

                @Override
                public void onPositionDiscontinuity(int state) {
                }
            };

            // The listener is added before prepare, so the first state changes after preparing
            // reach it.
            player.addListener(eventListener);
            if (variant != null && AppUtils.isValidUrl(variant.getLink())) {
                String url = variant.getLink();
                // Media is fetched through a default data source whose user agent comes from
                // Util.getUserAgent with the activity and the name StorefrontExoPlayer.
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "StorefrontExoPlayer"));
                if (url != null && !TextUtils.isEmpty(url)) {
                    // This is the MediaSource representing the media to be played.
                    // Prepare the player with the source.
                    player.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(url))));
                }
            }
        }

        return rootView;
    }

    /**
     * Returns fresh params of the same family as the image's current ones, LinearLayout or
     * FrameLayout (any non-LinearLayout type gets FrameLayout), with MATCH_PARENT width and a
     * height of a third of the screen width times a shape ratio.
     */
    @NotNull
    public final ViewGroup.LayoutParams createImageLayoutParams(final ShowcaseItem section, ImageView imageView, ProductVariant variant) {
        ViewGroup.MarginLayoutParams imageLayoutParams;

        // height in thirds of the screen width
        float ratio = 3.0F;
        // Ratios are in thirds of the width: SQUARE 3, VERTICAL_RECTANGLE 4, HORIZONTAL_RECTANGLE
        // 2, AUTO_SCALE 3 divided by the image ratio, and any other shape 1. On a 1080 px screen
        // that gives 1080, 1440, 720, 720 for an image ratio of 1.5, and 360. getShape must not be
        // null.
        if (section.getShape().equals("VERTICAL_RECTANGLE")) {
            ratio = 4.0F;
        } else if (section.getShape().equals("HORIZONTAL_RECTANGLE")) {
            ratio = 2.0F;
        } else if (!section.getShape().equals("SQUARE")) {
            if (section.getShape().equals("AUTO_SCALE")) {
                // AUTO_SCALE without a usable ratio string lets the image size itself with
                // adjusted bounds, FIT_CENTER and a WRAP_CONTENT height, and skips the padding
                // adjustment below.
                if (variant == null || variant.getImage() == null || TextUtils.isEmpty(variant.getImage().getRatio())) {
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    return (imageView.getLayoutParams() instanceof LinearLayout.LayoutParams ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // The ratio string must parse as a float; Float.parseFloat throws on anything else
                // and this method does not catch it.
                ratio = 3.0F / Float.parseFloat(variant.getImage().getRatio());
            } else {
                ratio = 1.0F;
            }
        }

        if (imageView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            int width = AppUtils.getScreenWidth(imageView.getContext()) / 3;
            imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * ratio));
        } else {
            int width = AppUtils.getScreenWidth(imageView.getContext()) / 3;
            imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * ratio));
        }

        // With padding on, the height is recomputed as LayoutMath.compute(bigSpacing, 2,
        // screenWidth, 3) times the same ratio in place of a plain third of the screen width.
        if ((section.getPaddingEnabled() != null && section.getPaddingEnabled())) {
            if (imageView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                int screenWidth = AppUtils.getScreenWidth(imageView.getContext());
                imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (LayoutMath.compute(bigSpacing, 2, screenWidth, 3) * ratio));
            } else {
                int screenWidth = AppUtils.getScreenWidth(imageView.getContext());
                imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (LayoutMath.compute(bigSpacing, 2, screenWidth, 3) * ratio));
            }
        }

        return imageLayoutParams;
    }

    /**
     * Opens a category's product list with a sort order. When the category is not stored locally
     * it is fetched by id through CheckoutService.fetchInBatches, and SortedCategoryFetchCallback
     * continues with the same reverse flag, sort key and id. Otherwise the sort, showcase id,
     * origin and category id go into a bundle for a new PRODUCT fragment.
     */
    public final void openCategoryWithSort(String id, String sortKey, boolean reverse, ShowcaseItem showcaseItem) {
        EventTracker.getInstance().trackShowcaseItemViewed(id, showcaseItem.getId());
        if (RealmQueries.findCategory(Realm.getDefaultInstance(), id) == null) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(id);
            CheckoutService.fetchInBatches(ids, new SortedCategoryFetchCallback(this, reverse, sortKey, id));
        } else {
            Item sortData = new Item();
            sortData.reverse = reverse;
            // The sort key arrives as its GraphQL name and is converted to
            // ShopifyModels.SortKey.
            sortData.sortKey = ShopifyModels.SortKey.fromGraphQl(sortKey);
            sortData.setActive(false);
            // The tab title event carries the stored category name and is posted before the
            // fragment is shown.
            EventBus.getDefault().post(new TabTitleEvent(RealmQueries.findCategory(Realm.getDefaultInstance(), id).getName()));

            BundleMap bundle = new BundleMap();
            bundle.values.put("sortKey", sortData);
            bundle.values.put("showcaseId", this.showcaseId);
            bundle.values.put("from", "SHOWCASE");
            bundle.values.put("categoryId", id);
            Bundle categoryBundle = bundle.toBundle();

            // The cast requires the hosting activity to be the app's base activity type; any other
            // FragmentActivity throws here.
            BelritoBaseActivity baseActivity = (BelritoBaseActivity) activity;
            BaseFragment fragment = AppUtils.createFragment(FragmentTypes.Type.PRODUCT.toString(), true, baseActivity, categoryBundle);
            // The fragment is shown in R.id.container under the tag "showcase".
            baseActivity.showFragment(R.id.container, baseActivity, fragment, "showcase", (short) 0);

        }

    }

    /**
     * Dispatches on the item type after tracking the view. CATEGORY opens the category; PRODUCT
     * records a selection when the product is stored and opens its detail screen either way; NONE
     * does nothing; URL, LOYALTY and DISCOUNT are handled below, and any other type is ignored.
     * The type must not be null.
     */
    public final void onItemClick(ProductVariant variant, ShowcaseItem item) {
        EventTracker.getInstance().trackShowcaseItemViewed(variant.getId(), item.getId());
        if (variant.getType().equals("CATEGORY")) {
            openCategory(variant.getTargetId());
        } else if (variant.getType().equals("PRODUCT")) {
            Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), variant.getTargetId());
            if (product != null) {
                EventTracker.getInstance().trackItemSelected(product, "Showcase");
            }
            // The detail screen receives a one-element id list, so position 0 is this product.
            String[] productIds = new String[1];
            productIds[0] = variant.getTargetId();
            openProductDetail(productIds);
        } else if (variant.getType().equals("NONE")) {
            // nothing to open
        } else if (variant.getType().equals("URL")) {
            String url = variant.getLink();
            String title = variant.getTitle();
            boolean isStoryMode = variant.isStory();
            // A null openInBrowser counts as false, so links open in the in-app URL activity
            // unless the item asks for the browser; an empty link opens nothing.
            Boolean openInBrowser = variant.getOpenInBrowser() == null ? Boolean.FALSE : variant.getOpenInBrowser();
            if (!TextUtils.isEmpty(url)) {
                if (openInBrowser) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                } else {
                    // The title extra is added only when present, while isStory is always sent.
                    Intent intent = new Intent(activity, CommonShowcaseUrlActivity.class);
                    intent.putExtra("url", url);
                    if (title != null) {
                        intent.putExtra("title", title);
                    }
                    intent.putExtra("isStory", isStoryMode);
                    activity.startActivity(intent);
                }
            }
        } else if (variant.getType().equals("LOYALTY")) {
            Context context = activity;
            // Nothing happens for a loyalty item when the loyalty feature flag is off.
            if (FeatureFlags.isLoyaltyEnabled()) {
                Intent intent = new Intent(context, CommonLoyaltyActivity.class);
                context.startActivity(intent);
            }
        } else if (variant.getType().equals("DISCOUNT")) {
            // The discount code is applied first; a basket with items then opens the basket
            // screen, while an empty basket shows the discount dialog instead.
            String discount = variant.getDiscountCode();
            BelritoApplication.instance.applyDiscountCode(discount, true);
            if (BelritoApplication.instance.getBasketItems().size() > 0) {
                Intent intent = new Intent(activity, CommonBasketActivity.class);
                activity.startActivity(intent);
            } else {
                AlertDialogHelper dialogHelper = new AlertDialogHelper(activity);
                dialogHelper.showDiscountDialog();
            }
        }
    }

    /**
     * Unlike openCategoryWithSort, a category that is not stored locally is ignored here and no
     * fetch is started.
     */
    public final void openCategory(String categoryId) {

        if(RealmQueries.findCategory(Realm.getDefaultInstance(), categoryId) == null){
            return;
        }

        EventBus.getDefault().post(new TabTitleEvent(RealmQueries.findCategory(Realm.getDefaultInstance(), categoryId).getName()));
        BundleMap bundle = new BundleMap();
        bundle.values.put("showcaseId", this.showcaseId);
        bundle.values.put("from", "SHOWCASE");
        bundle.values.put("categoryId", categoryId);
        Bundle categoryBundle = bundle.toBundle();

        // The bundle matches openCategoryWithSort's minus the sortKey entry, and the fragment goes
        // into the same container under the same showcase tag.
        BelritoBaseActivity baseActivity = (BelritoBaseActivity) activity;
        BaseFragment fragment = AppUtils.createFragment(FragmentTypes.Type.PRODUCT.toString(), true, baseActivity, categoryBundle);
        ((BelritoBaseActivity) activity).showFragment(R.id.container, (BelritoBaseActivity) activity, fragment, "showcase", (short) 0);
    }

    /**
     * Opens the product detail screen for the first of the given product ids.
     */
    public final void openProductDetail(String[] productIds) {
        // The target class comes from AppUtils.getActivityClass with the productDetail key.
        // productIds must hold at least one id, since the first is read without a check; the whole
        // array and position 0 go along as extras, and showcaseId only when set.
        Intent intent = new Intent(activity, AppUtils.getActivityClass("productDetail", true));
        if (this.showcaseId != null) {
            intent.putExtra("showcaseId", this.showcaseId);
        }
        intent.putExtra("productId", productIds[0]);
        intent.putExtra("productIdList", productIds);
        intent.putExtra("position", 0);
        activity.startActivity(intent);
    }


    /**
     * Binds a fixed, pre-filtered list of grid cells. Each bind looks the product or category up
     * again by target id, so titles, prices and the sold-out label follow the data stored at bind
     * time.
     */
    public class ShowcaseGridAdapter extends RecyclerView.Adapter {
        public final ShowcaseSectionBuilder builder = ShowcaseSectionBuilder.this;
        public RealmList<ProductVariant> items;
        public FragmentActivity activity;
        public ShowcaseItem showcaseSection;
        /**
         * Scale passed to bindProduct for each product cell: 1, 0.8 or 0.6, taken from the grid
         * size in setupGrid.
         */
        public float itemScale;
        public int columnCount;
        /**
         * The same spacing given to the grid decoration; onCreateViewHolder feeds it into the cell
         * height.
         */
        public int itemSpacing;

        public ShowcaseGridAdapter(final FragmentActivity activity, ShowcaseItem showcaseSection, int column, int spacing, RealmList items, float scaler) {
            this.showcaseSection = showcaseSection;
            this.activity = activity;
            this.itemScale = scaler;
            this.items = items;
            this.columnCount = column;
            this.itemSpacing = spacing;
        }

        @Override
        public int getItemCount() {
            // A list that fails isValid counts as empty rather than being read.
            return items != null && items.isValid() ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ShowcaseGridViewHolder viewHolder = (ShowcaseGridViewHolder) holder;
            final ProductVariant variant = items.get(position);
            String type = variant.getType();

            // Quick add shows only in two-column grids with quickAddEnabled true; a null flag
            // counts as false, so three- and four-column grids never show it.
            viewHolder.quickAddText.setVisibility((this.columnCount == 2
                    && ((showcaseSection.getQuickAddEnabled() == null ? Boolean.FALSE : showcaseSection.getQuickAddEnabled()))
                    ? View.VISIBLE : View.GONE));

            // For priced products the bottom row is set visible again, undoing a hide left on a
            // recycled cell by another item type.
            if ((showcaseSection.isPriceVisible() && type.equals("PRODUCT"))) {
                viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                viewHolder.priceText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.priceText.setVisibility(View.GONE);
            }

            if (variant.getImage() != null && variant.getImage().getUrl() != null) {
                ImageRequest request = ImageLoader.with(viewHolder.itemView.getContext()).loadUrl(variant.getImage().getUrl());
                request.apply(LoadOptions.STANDARD);
                request.errorResId = R.drawable.no_product_icon;
                request.placeholderResId = R.drawable.no_product_icon;
                request.diskCacheMode = DiskCacheMode.SOURCE;
                request.into(viewHolder.image);
            } else {
                ImageRequest request = ImageLoader.with(viewHolder.itemView.getContext()).loadResource(R.drawable.no_product_icon);
                request.apply(LoadOptions.STANDARD);
                request.errorResId = R.drawable.no_product_icon;
                request.placeholderResId = R.drawable.no_product_icon;
                request.into(viewHolder.image);
            }

            if (type.equals("PRODUCT")) {
                Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), variant.getTargetId());
                if (product == null) {
                    viewHolder.titleText.setText("");
                    viewHolder.priceText.setText("");
                    viewHolder.stockText.setVisibility(View.GONE);
                } else {
                    viewHolder.quickAddText.setOnClickListener(new QuickAddClickListener(this, viewHolder, product, position));
                    if (!TextUtils.isEmpty(product.getTitle())) {
                        // The content description carries the title when item titles are hidden,
                        // and title plus formatted price when prices are hidden; when both are
                        // hidden the second overwrites the first.
                        if (!showcaseSection.isItemTitleVisible()) {
                            viewHolder.image.setContentDescription(product.getTitle());
                        }
                        if (!showcaseSection.isPriceVisible()) {
                            viewHolder.image.setContentDescription(product.getTitle() + " " + AppUtils.formatPrice(product.getPrice(), product.getComparePrice(), null, null, true, false));
                        }
                        viewHolder.titleText.setText(product.getTitle());
                    } else {
                        viewHolder.titleText.setText("");
                    }
                    viewHolder.priceText.setText(AppUtils.formatPrice(product.getPrice(), product.getComparePrice(), null, null, true, false));

                    // Same sold-out rule as the banners: the app setting must be explicitly true
                    // and the product must have no available variants.
                    Boolean showSoldOutLabel = RealmQueries.getAppSettings(Realm.getDefaultInstance()).getShowSoldOutLabel();
                    if (showSoldOutLabel != null && showSoldOutLabel && (AppUtils.getAvailableVariants(product.getVariants()).size() < 1)) {
                        viewHolder.stockText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.stockText.setVisibility(View.GONE);
                    }

                    ProductImageHelper.ImageRatioHelper.bindProduct(product, viewHolder.imageRoot, true, this.itemScale);
                }
            } else if (type.equals("CATEGORY")) {
                // Categories never show stock; a missing category blanks the title and hides the
                // price, while a found one shows its name.
                viewHolder.stockText.setVisibility(View.GONE);
                CategoryItem category = RealmQueries.findCategory(Realm.getDefaultInstance(), variant.getTargetId());
                if (category == null) {
                    viewHolder.titleText.setText("");
                    viewHolder.priceText.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(category.getName())) {
                    if (!showcaseSection.isItemTitleVisible()) {
                        viewHolder.image.setContentDescription(category.getName());
                    }
                    viewHolder.titleText.setText(category.getName());
                } else {
                    viewHolder.titleText.setText("");
                }
            } else {
                // Other types show their own title, or hide the title view when it is empty, and
                // never show price or stock.
                if (!TextUtils.isEmpty(variant.getTitle())) {
                    if (!showcaseSection.isItemTitleVisible()) {
                        viewHolder.image.setContentDescription(variant.getTitle());
                    }
                    viewHolder.titleText.setText(variant.getTitle());
                } else {
                    viewHolder.titleText.setVisibility(View.GONE);
                }
                viewHolder.priceText.setVisibility(View.GONE);
                viewHolder.stockText.setVisibility(View.GONE);
            }
            // Hidden item titles override every text choice above.
            if (!showcaseSection.isItemTitleVisible()) {
                viewHolder.titleText.setVisibility(View.GONE);
            }

            // With titles off and no visible price, either because prices are off or because the
            // item is not a product, the bottom row hides and quick add gets 7, 12, 7 and 10 dp
            // margins instead.
            if (!showcaseSection.isItemTitleVisible() && (!showcaseSection.isPriceVisible() || !"PRODUCT".equals(type))) {
                viewHolder.bottomLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams quickAddParams = (LinearLayout.LayoutParams) viewHolder.quickAddText.getLayoutParams();
                quickAddParams.setMargins(AppUtils.dpToPx(viewHolder.itemView.getContext(), 7), AppUtils.dpToPx(viewHolder.itemView.getContext(), 12),
                        AppUtils.dpToPx(viewHolder.itemView.getContext(), 7), AppUtils.dpToPx(viewHolder.itemView.getContext(), 10));
            }

            // Non-clickable sections clear the listener, so a recycled cell does not keep one from
            // an earlier bind.
            if (showcaseSection.isClickable()) {
                viewHolder.layout.setOnClickListener(new GridItemClickListener(this, variant));
            } else {
                viewHolder.layout.setOnClickListener(null);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_showcase_grid, parent, false);

            int width = AppUtils.getScreenWidth(parent.getContext());
            // The base height comes from LayoutMath.compute(columns + 1, spacing, screen width,
            // columns); HORIZONTAL_RECTANGLE keeps two thirds of it and VERTICAL_RECTANGLE one and
            // a half times, each after integer division. For a 500 px base: 166 × 2 = 332 and 250
            // × 3 = 750. SQUARE and other shapes keep the base.
            int height = LayoutMath.compute(this.columnCount + 1, this.itemSpacing, width, this.columnCount);
            if (!showcaseSection.getShape().equals("SQUARE")) {
                if (showcaseSection.getShape().equals("HORIZONTAL_RECTANGLE")) {
                    height = (height / 3) * 2;
                } else if (showcaseSection.getShape().equals("VERTICAL_RECTANGLE")) {
                    height = (height / 2) * 3;
                }
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            int borderWidth = AppUtils.dpToPxExact(activity, 0.6f);
            // Cells get the item_grid_bg border and a 0.6 dp inset around the image when spacing
            // is explicitly true or the last row is incomplete, unless borders are hidden.
            // Example: 7 items in 2 columns qualify through the remainder, 8 items do not.
            if ((showcaseSection.getSpacingEnabled() != null && showcaseSection.getSpacingEnabled()) || (items != null && items.size() > 0 && items.size() % this.columnCount != 0)) {
                if (!showcaseSection.isBorderHidden()) {
                    rootView.setBackground(parent.getContext().getResources().getDrawable(R.drawable.item_grid_bg));
                    imageLayoutParams.setMargins(borderWidth, borderWidth, borderWidth, borderWidth);
                }
            }
            final ImageView rootImageView = rootView.findViewById(R.id.item_img);
            rootImageView.setLayoutParams(imageLayoutParams);
            rootView.setLayoutParams(params);
            final ShowcaseGridViewHolder viewHolder = new ShowcaseGridViewHolder(rootView);

            return viewHolder;
        }

        /**
         * Finds the cell views once and applies the theme color, secondary color and fonts to the
         * quick-add, stock, title and price labels; none of this changes per bind.
         */
        public class ShowcaseGridViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public FrameLayout imageRoot;
            public View layout;
            public LinearLayout bottomLayout;
            public BelritoTextView priceText, titleText, stockText, quickAddText;

            public ShowcaseGridViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.item_img);
                imageRoot = itemView.findViewById(R.id.imageRootLy);
                layout = itemView.findViewById(R.id.layout);
                bottomLayout = itemView.findViewById(R.id.buttomLy);
                titleText = itemView.findViewById(R.id.itemTitleTv);
                priceText = itemView.findViewById(R.id.priceTv);
                stockText = itemView.findViewById(R.id.stockTv);
                quickAddText = itemView.findViewById(R.id.quickAddToCartTv);

                quickAddText.setTextColor(AppUtils.getThemeColor());
                AppUtils.tintBackground(itemView.getContext(), quickAddText.getBackground(), AppUtils.getThemeColor(), 1);
                AppUtils.applySecondaryColor(quickAddText, AppUtils.getSecondaryThemeColor());
                SpacingFontHelper.applyFont(TextStyle.MEDIUM, itemView.getContext(), quickAddText, itemView.getContext(), 0.075f);

                stockText.setFontId(itemView.getContext(), AppUtils.getFontId(itemView.getContext(), TextStyle.DEFAULT.toString()));
                // The stock label gets 12 dp horizontal and 4 dp vertical padding.
                int paddingSize = AppUtils.dpToPx(itemView.getContext(), 12);
                int halfPaddingSize = AppUtils.dpToPx(itemView.getContext(), 4);
                stockText.setPadding(paddingSize, halfPaddingSize, paddingSize, halfPaddingSize);

                FontHelper.applyFont(TextStyle.MEDIUM, itemView.getContext(), titleText, itemView.getContext());
                FontHelper.applyFont(TextStyle.MEDIUM, itemView.getContext(), priceText, itemView.getContext());
            }
        }
    }

    /**
     * Every item has the same size, computed once in the constructor: width from the screen width,
     * padding, item size and spacing, height from the shape. Items are filtered by noProduct the
     * same way as the grid.
     */
    public class ShowcaseHorizontalAdapter extends RecyclerView.Adapter {
        public final ShowcaseSectionBuilder builder = ShowcaseSectionBuilder.this;
        public RealmList<ProductVariant> items;
        public FragmentActivity activity;
        public ShowcaseItem showcaseSection;
        public int itemSpacing, itemWidth, itemHeight;
        public float itemScale;

        public ShowcaseHorizontalAdapter(final FragmentActivity activity, ShowcaseItem showcaseSection, boolean noProduct) {
            this.activity = activity;
            this.showcaseSection = showcaseSection;
            this.items = new RealmList<>();
            // When the first item is a PRODUCT and noProduct is set, any item whose target id has
            // no stored product is dropped; lists led by another type are copied whole.
            if (showcaseSection.getItems() != null && showcaseSection.getItems().size() > 0 && !showcaseSection.getItems().isEmpty() && "PRODUCT".equals(showcaseSection.getItems().get(0).getType())) {
                for (ProductVariant variant : showcaseSection.getItems()) {
                    Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), variant.getTargetId());
                    if (noProduct) {
                        if (product != null) {
                            this.items.add(variant);
                        }
                    } else {
                        this.items.add(variant);
                    }
                }
            } else if (showcaseSection.getItems() != null && showcaseSection.getItems().size() > 0) {
                this.items.addAll(showcaseSection.getItems());
            }

            int padding = 0;
            if ((showcaseSection.getPaddingEnabled() != null && showcaseSection.getPaddingEnabled())) {
                padding = bigSpacing;
            } else {
                padding = 0;
            }
            if (showcaseSection.getSpacingEnabled() != null && showcaseSection.getSpacingEnabled()) {
                // The gap between items is bigSpacing minus mediumSpacing, applied as each image's
                // right margin; spacing off or null gives no gap.
                itemSpacing = bigSpacing - mediumSpacing;
            } else {
                itemSpacing = 0;
            }
            // itemScale keeps the float default 0 when the size is null or unrecognized. SMALL
            // keeps boxScaler at 0.75 but scales product images to 0.6.
            double boxScaler = 0.75;
            if (showcaseSection.getItemSize() != null) {
                switch (showcaseSection.getItemSize()) {
                    case "MEDIUM":
                        this.itemScale = 0.8f;
                        boxScaler = 1.25;
                        break;
                    case "LARGE":
                        this.itemScale = 1;
                        boxScaler = 1.75;
                        break;
                    case "SMALL":
                        this.itemScale = 0.6f;
                        break;
                    default:
                        break;
                }
            }
            // Example on a 1080 px screen with no padding, spacing off and mediumSpacing 16: the
            // default size gives 1080 / 3.25 = 332 − 32 = 300, MEDIUM 392 − 32 = 360, and LARGE
            // 480 − 32 = 448.
            this.itemWidth = (int) ((AppUtils.getScreenWidth(activity) - (2 * padding)) / (4 - boxScaler)) - itemSpacing - (mediumSpacing * 2);
            // SQUARE uses the width as height, VERTICAL_RECTANGLE three halves of it and every
            // other shape two thirds, with integer division first: a width of 300 gives 450 or
            // 200. getShape must not be null.
            if (showcaseSection.getShape().equals("SQUARE")) {
                this.itemHeight = itemWidth;
            } else if (showcaseSection.getShape().equals("VERTICAL_RECTANGLE")) {
                this.itemHeight = (itemWidth / 2) * 3;
            } else {
                this.itemHeight = (itemWidth / 3) * 2;
            }
        }

        @Override
        public int getItemCount() {
            return items != null && items.isValid() ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ShowcaseHorizontalViewHolder viewHolder = (ShowcaseHorizontalViewHolder) holder;
            final ProductVariant variant = items.get(position);
            String type = variant.getType();

            String imageUrl = null;
            if (variant.getImage() != null && variant.getImage().getUrl() != null) {
                imageUrl = variant.getImage().getUrl();
            }

            // The remote image uses the no-product icon as placeholder and error image; a missing
            // URL loads the icon directly.
            if (imageUrl != null) {
                ImageRequest request = ImageLoader.with(viewHolder.itemView.getContext()).from(String.class);
                request.model = imageUrl;
                request.modelSet = true;
                request.diskCacheMode = DiskCacheMode.SOURCE;
                request.apply(LoadOptions.STANDARD);

                request.errorResId = R.drawable.no_product_icon;
                request.placeholderResId = R.drawable.no_product_icon;
                request.applyDefaults();
                request.into(viewHolder.image);
            } else {
                ImageRequest request = ImageLoader.with(viewHolder.itemView.getContext()).loadResource(R.drawable.no_product_icon);
                request.apply(LoadOptions.STANDARD);
                request.errorResId = R.drawable.no_product_icon;
                request.placeholderResId = R.drawable.no_product_icon;
                request.diskCacheMode = DiskCacheMode.SOURCE;
                request.into(viewHolder.image);
            }

            // Product cells read the product again by target id; a missing one blanks title and
            // price and hides the stock label.
            if (variant.getType().equals("PRODUCT")) {
                Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), variant.getTargetId());
                if (product == null) {
                    viewHolder.titleText.setText("");
                    viewHolder.priceText.setText("");
                    viewHolder.stockText.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(product.getTitle())) {
                        if (!showcaseSection.isItemTitleVisible()) {
                            viewHolder.image.setContentDescription(product.getTitle());
                        }
                        if (!showcaseSection.isPriceVisible()) {
                            viewHolder.image.setContentDescription(product.getTitle() + " " + AppUtils.formatPrice(product.getPrice(), product.getComparePrice(), null, null, true, false));
                        }
                        viewHolder.titleText.setText(product.getTitle());
                    } else {
                        viewHolder.titleText.setText("");
                    }
                    viewHolder.priceText.setText(AppUtils.formatPrice(product.getPrice(), product.getComparePrice(), null, null, true, false));

                    Boolean showSoldOutLabel = RealmQueries.getAppSettings(Realm.getDefaultInstance()).getShowSoldOutLabel();
                    if (showSoldOutLabel != null && showSoldOutLabel && (AppUtils.getAvailableVariants(product.getVariants()).size() < 1)) {
                        viewHolder.stockText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.stockText.setVisibility(View.GONE);
                    }

                    ProductImageHelper.ImageRatioHelper.bindProduct(product, viewHolder.imageRoot, true, this.itemScale);
                }
            } else if (variant.getType().equals("CATEGORY")) {
                viewHolder.priceText.setText("");
                viewHolder.stockText.setVisibility(View.GONE);
                CategoryItem category = RealmQueries.findCategory(Realm.getDefaultInstance(), variant.getTargetId());
                if (category == null) {
                    viewHolder.titleText.setText("");
                } else if (!TextUtils.isEmpty(category.getName())) {
                    if (!showcaseSection.isItemTitleVisible()) {
                        viewHolder.image.setContentDescription(category.getName());
                    }
                    viewHolder.titleText.setText(category.getName());
                } else {
                    viewHolder.titleText.setText("");
                }
            } else {
                // Other types set the title visible again when it is non-empty, undoing a hide
                // left on a recycled view.
                viewHolder.stockText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(variant.getTitle())) {
                    viewHolder.titleText.setVisibility(View.VISIBLE);
                    if (!showcaseSection.isItemTitleVisible()) {
                        viewHolder.image.setContentDescription(variant.getTitle());
                    }
                    viewHolder.titleText.setText(variant.getTitle());
                } else {
                    viewHolder.titleText.setVisibility(View.GONE);
                    viewHolder.titleText.setText("");
                }
                viewHolder.priceText.setText("");
            }

            if (showcaseSection.isClickable()) {
                viewHolder.itemView.setOnClickListener(new HorizontalItemClickListener(this, variant));
            }
        }

        @SuppressLint("CutPasteId")
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_showcase_horizantal, parent, false);

            final ImageView rootImageView = rootView.findViewById(R.id.imageView);

            // Images are exactly itemWidth by itemHeight, and the right margin carries the gap
            // between items.
            final FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            imageLayoutParams.setMargins(0, 0, itemSpacing, 0); // right margin with itemSpacing
            rootImageView.setLayoutParams(imageLayoutParams);

            // With the narrow-image flag on, the image root is narrowed to 20 dp less than
            // itemWidth through ProductImageHelper.setImageWidth.
            if (FeatureFlags.isNarrowImageEnabled()) {
                int horizontalImageWidth = itemWidth - AppUtils.dpToPx(rootView.getContext(), 20);
                ProductImageHelper.setImageWidth((ViewGroup) rootView.findViewById(R.id.imageRootLy), horizontalImageWidth);
            }

            ((BelritoTextView) rootView.findViewById(R.id.itemTitleTv)).setWidth(itemWidth);
            // Title and price are both set to itemWidth wide, so text lines up with the image
            // above it.
            if (showcaseSection.isItemTitleVisible()) {
                rootView.findViewById(R.id.itemTitleTv).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.itemTitleTv).setVisibility(View.GONE);
            }
            final ShowcaseHorizontalViewHolder viewHolder = new ShowcaseHorizontalViewHolder(rootView);

            return viewHolder;
        }

        public class ShowcaseHorizontalViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public FrameLayout imageRoot;
            public LinearLayout bottomLayout;
            public BelritoTextView priceText, titleText, stockText;

            public ShowcaseHorizontalViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.imageView);
                imageRoot = itemView.findViewById(R.id.imageRootLy);
                stockText = itemView.findViewById(R.id.stockTv);
                FontHelper.applyFont(TextStyle.DEFAULT, itemView.getContext(), stockText, itemView.getContext());
                titleText = itemView.findViewById(R.id.itemTitleTv);
                priceText = itemView.findViewById(R.id.itemPriceTv);
                bottomLayout = itemView.findViewById(R.id.bottom_layout);
                // Price shows only when prices are on and at least one section item, not
                // necessarily this one, is a PRODUCT; the scan runs for each new holder.
                boolean hasProductInSection = false;
                if (showcaseSection.getItems() != null && showcaseSection.getItems().size() > 0) {
                    for (ProductVariant variant : showcaseSection.getItems()) {
                        if (variant.getType().equals("PRODUCT")) {
                            hasProductInSection = true;
                            break;
                        }
                    }
                }
                if (showcaseSection.isPriceVisible() && hasProductInSection) {
                    priceText.setVisibility(View.VISIBLE);
                } else {
                    priceText.setVisibility(View.GONE);
                }
                priceText.setWidth(itemWidth);
                FontHelper.applyFont(TextStyle.MEDIUM, itemView.getContext(), titleText, itemView.getContext());
                FontHelper.applyFont(TextStyle.MEDIUM, itemView.getContext(), priceText, itemView.getContext());

                // The bottom row shows when either the price or the item title is on.
                if (showcaseSection.isPriceVisible() || showcaseSection.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows up to the first twenty recently viewed products held by the application. Sizes are
     * fixed in the constructor as in the horizontal adapter, but the width ignores padding and the
     * item gap.
     */
    public class ShowcaseRecentlyViewedAdapter extends RecyclerView.Adapter {
        public final ShowcaseSectionBuilder builder = ShowcaseSectionBuilder.this;
        public ArrayList<Product> products;
        public FragmentActivity activity;
        public ShowcaseItem showcaseSection;
        public int itemSpacing, itemWidth, itemHeight;
        public float itemScale;

        public ShowcaseRecentlyViewedAdapter(final FragmentActivity activity, ShowcaseItem showcaseSection) {
            this.activity = activity;
            this.showcaseSection = showcaseSection;
            ArrayList<Product> products = new ArrayList<Product>(BelritoApplication.instance.getRecentlyViewedProducts());
            // Example: 35 stored products keep indices 0 to 19; the subList is copied into a new
            // list so the adapter does not keep a view over the application's list.
            if (products.size() > 20) {
                products = new ArrayList<Product>(products.subList(0, 20));
            }
            this.products = products;


            int marginPadding = 0;
            if (showcaseSection.getPaddingEnabled() != null && showcaseSection.getPaddingEnabled()) {
                marginPadding = smallSpacing;
            }

            if (showcaseSection.getSpacingEnabled() != null && showcaseSection.getSpacingEnabled()) {
                // The gap here is bigSpacing minus smallSpacing, not mediumSpacing as in the
                // horizontal adapter.
                itemSpacing = bigSpacing - smallSpacing;
            } else {
                itemSpacing = 0;
            }
            double boxScaler = 0.75;
            if (showcaseSection.getItemSize() != null) {
                switch (showcaseSection.getItemSize()) {
                    case "MEDIUM":
                        this.itemScale = 0.8f;
                        boxScaler = 1.25;
                        break;
                    case "LARGE":
                        this.itemScale = 1;
                        boxScaler = 1.75;
                        break;
                    case "SMALL":
                        this.itemScale = 0.6f;
                        break;
                    default:
                        break;
                }
            }
            // Example on a 1080 px screen: the default size gives 1080 / 3.25 = 332, MEDIUM 1080 /
            // 2.75 = 392 and LARGE 1080 / 2.25 = 480; the shape then sets the height as in the
            // horizontal adapter.
            this.itemWidth = (int) (AppUtils.getScreenWidth(activity) / (4 - boxScaler));
            if (showcaseSection.getShape().equals("SQUARE")) {
                this.itemHeight = itemWidth;
            } else if (showcaseSection.getShape().equals("VERTICAL_RECTANGLE")) {
                this.itemHeight = (itemWidth / 2) * 3;
            } else {
                this.itemHeight = (itemWidth / 3) * 2;
            }
        }

        @Override
        public int getItemCount() {
            return products == null ? 0 : products.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ShowcaseRecentlyViewedViewHolder viewHolder = (ShowcaseRecentlyViewedViewHolder) holder;
            Product rawProduct = products.get(position);
            // Products for which RealmObject.isValid returns false are not bound.
            if (!RealmObject.isValid(rawProduct)) {
                return;
            }

            String imageUrl = null;
            if (rawProduct.getImageUrl() != null && rawProduct.getImageUrl() != null) {
                imageUrl = rawProduct.getImageUrl();
            }

            if (imageUrl != null) {
                ImageRequest request = ImageLoader.with(viewHolder.itemView.getContext()).from(String.class);
                request.model = imageUrl;
                request.modelSet = true;
                request.diskCacheMode = DiskCacheMode.SOURCE;
                request.apply(LoadOptions.STANDARD);

                request.errorResId = R.drawable.no_product_icon;
                request.placeholderResId = R.drawable.no_product_icon;
                request.applyDefaults();
                request.into(viewHolder.image);
            } else {
                ImageRequest request = ImageLoader.with(viewHolder.itemView.getContext()).loadResource(R.drawable.no_product_icon);
                request.apply(LoadOptions.STANDARD);
                request.errorResId = R.drawable.no_product_icon;
                request.placeholderResId = R.drawable.no_product_icon;
                request.diskCacheMode = DiskCacheMode.SOURCE;
                request.into(viewHolder.image);
            }

            // The product is read again by id; a missing one blanks the text, hides stock and
            // removes the click listener.
            Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), rawProduct.getId());
            if (product == null) {
                viewHolder.titleText.setText("");
                viewHolder.priceText.setText("");
                viewHolder.stockText.setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(null);
            } else {
                if (!TextUtils.isEmpty(product.getTitle())) {
                    if (!showcaseSection.isItemTitleVisible()) {
                        viewHolder.image.setContentDescription(product.getTitle());
                    }
                    if (!showcaseSection.isPriceVisible()) {
                        viewHolder.image.setContentDescription(product.getTitle() + " " + AppUtils.formatPrice(product.getPrice(), product.getComparePrice(), null, null, true, false));
                    }
                    viewHolder.titleText.setText(product.getTitle());
                } else {
                    viewHolder.titleText.setText("");
                }
                viewHolder.priceText.setText(AppUtils.formatPrice(product.getPrice(), product.getComparePrice(), null, null, true, false));

                Boolean showSoldOutLabel = RealmQueries.getAppSettings(Realm.getDefaultInstance()).getShowSoldOutLabel();
                if (showSoldOutLabel != null && showSoldOutLabel && (AppUtils.getAvailableVariants(product.getVariants()).size() < 1)) {
                    viewHolder.stockText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.stockText.setVisibility(View.GONE);
                }

                ProductImageHelper.ImageRatioHelper.bindProduct(product, viewHolder.imageRoot, true, this.itemScale);

                if (showcaseSection.isClickable()) {
                    // The click listener receives the stored rawProduct, not the copy read again
                    // above.
                    viewHolder.itemView.setOnClickListener(new RecentlyViewedClickListener(this, rawProduct));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_showcase_horizantal, parent, false);

            final ImageView rootImageView = rootView.findViewById(R.id.imageView);

            final FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            imageLayoutParams.setMargins(0, 0, itemSpacing, 0);
            rootImageView.setLayoutParams(imageLayoutParams);
            ((BelritoTextView) rootView.findViewById(R.id.itemTitleTv)).setWidth(itemWidth);
            if (showcaseSection.isItemTitleVisible()) {
                rootView.findViewById(R.id.itemTitleTv).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.itemTitleTv).setVisibility(View.GONE);
            }
            final ShowcaseRecentlyViewedViewHolder viewHolder = new ShowcaseRecentlyViewedViewHolder(rootView);

            return viewHolder;
        }

        public class ShowcaseRecentlyViewedViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public FrameLayout imageRoot;
            public BelritoTextView priceText, titleText, stockText;
            public LinearLayout bottomLayout;

            public ShowcaseRecentlyViewedViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.imageView);
                imageRoot = itemView.findViewById(R.id.imageRootLy);
                stockText = itemView.findViewById(R.id.stockTv);
                FontHelper.applyFont(TextStyle.DEFAULT, itemView.getContext(), stockText, itemView.getContext());
                titleText = itemView.findViewById(R.id.itemTitleTv);
                priceText = itemView.findViewById(R.id.itemPriceTv);
                bottomLayout = itemView.findViewById(R.id.bottom_layout);

                // Unlike the horizontal holder, price visibility depends only on the section's
                // price flag, since every item in this list is a product.
                if (showcaseSection.isPriceVisible()) {
                    priceText.setVisibility(View.VISIBLE);
                } else {
                    priceText.setVisibility(View.GONE);
                }
                priceText.setWidth(itemWidth);
                FontHelper.applyFont(TextStyle.MEDIUM, itemView.getContext(), titleText, itemView.getContext());
                FontHelper.applyFont(TextStyle.MEDIUM, itemView.getContext(), priceText, itemView.getContext());

                if (showcaseSection.isPriceVisible()|| showcaseSection.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Pages for setupBanner's auto-scrolling pager. Each page is inflated on demand, added to the
     * container and returned as its own key, which is why isViewFromObject compares by identity.
     */
    public class ShowcaseBannerPagerAdapter extends PagerAdapter {
        /**
         * Right padding added to each page when spacing is on, leaving a bigSpacing gap between
         * neighboring pages.
         */
        public int pageOffset = 0;
        public Context context;
        public RealmList<ProductVariant> items;
        public ShowcaseItem showcaseSection;

        public ShowcaseBannerPagerAdapter(Context context, final ShowcaseItem showcaseSection, boolean noProduct) {
            this.showcaseSection = showcaseSection;
            this.items = new RealmList<>();
            // When the first item is a PRODUCT and noProduct is set, items whose product is not
            // stored are dropped; other lists are copied whole.
            if (showcaseSection.getItems() != null && showcaseSection.getItems().size() > 0) {
                if ("PRODUCT".equals(showcaseSection.getItems().get(0).getType())) {
                    for (ProductVariant variant : showcaseSection.getItems()) {
                        Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), variant.getTargetId());
                        if (noProduct) {
                            if (product != null) {
                                this.items.add(variant);
                            }
                        } else {
                            this.items.add(variant);
                        }
                    }
                } else {
                    this.items.addAll(showcaseSection.getItems());
                }
            }

            this.context = context;
            if (showcaseSection.getSpacingEnabled() != null && showcaseSection.getSpacingEnabled()) {
                pageOffset = bigSpacing;
            }

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return (this.items != null && this.items.isValid()) ? this.items.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ProductVariant variant = items.get(position);

            View layout = null;
            if (!RealmObject.isValid(showcaseSection)) {
                // When RealmObject.isValid(showcaseSection) is false, a blank View is returned without
                // reading the section.
                return new View(container.getContext());
            }
            // A null or INNER position uses item_showcase_slider_banner, whose alphaView shows
            // only for an explicit INNER; other positions use the outer banner layout.
            if (showcaseSection.getContentPosition() == null || (showcaseSection.getContentPosition() != null && showcaseSection.getContentPosition().equalsIgnoreCase("INNER"))) {
                layout = LayoutInflater.from(container.getContext()).inflate(R.layout.item_showcase_slider_banner, container, false);
                if (showcaseSection.getContentPosition() == null) {
                    layout.findViewById(R.id.alphaView).setVisibility(View.GONE);
                } else {
                    layout.findViewById(R.id.alphaView).setVisibility(View.VISIBLE);
                }
            } else {
                layout = LayoutInflater.from(container.getContext()).inflate(R.layout.item_showcase_slider_banner_outter, container, false);
            }

            if (showcaseSection.getSpacingEnabled() != null && showcaseSection.getSpacingEnabled()) {
                layout.setPadding(0, 0, pageOffset, 0);
            } else {
                layout.setPadding(0, 0, 0, 0);
            }

            final ImageView rootImageView = layout.findViewById(R.id.imageView);
            // Only OUTER sizes the image here, with the same shape rules as setupBanner: square by
            // default, or two or four thirds of the width, less two bigSpacing when padded.
            if (showcaseSection.getContentPosition() != null && showcaseSection.getContentPosition().equalsIgnoreCase("OUTER")) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getScreenWidth(container.getContext()));
                if (showcaseSection.getShape().equals("HORIZONTAL_RECTANGLE")) {
                    if ((showcaseSection.getPaddingEnabled() != null && showcaseSection.getPaddingEnabled())) {
                        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((AppUtils.getScreenWidth(container.getContext()) - 2 * bigSpacing) / 3) * 2);
                    } else {
                        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (AppUtils.getScreenWidth(container.getContext()) / 3) * 2);
                    }
                } else if (showcaseSection.getShape().equals("VERTICAL_RECTANGLE")) {
                    if ((showcaseSection.getPaddingEnabled() != null && showcaseSection.getPaddingEnabled())) {
                        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((AppUtils.getScreenWidth(container.getContext()) - 2 * bigSpacing) / 3) * 4);
                    } else {
                        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (AppUtils.getScreenWidth(container.getContext()) / 3) * 4);
                    }
                }
                rootImageView.setLayoutParams(params);
            }

            final FrameLayout imageRoot = layout.findViewById(R.id.imageRootLy);
            BelritoTextView titleText = layout.findViewById(R.id.itemTitleTv);
            BelritoTextView priceText = layout.findViewById(R.id.priceTv);
            LinearLayout bottomLayout = layout.findViewById(R.id.buttomLy);
            BelritoTextView stockText = layout.findViewById(R.id.stockTv);
            priceText.setFontId(container.getContext(), AppUtils.getFontId(container.getContext(), TextStyle.MEDIUM.toString()));
            titleText.setFontId(container.getContext(), AppUtils.getFontId(container.getContext(), TextStyle.MEDIUM.toString()));
            FontHelper.applyFont(TextStyle.DEFAULT, container.getContext(), stockText, container.getContext());
            View shadowView = layout.findViewById(R.id.shadowView);
            if(shadowView != null){
                // When the layout has a shadow view, it is sized to a quarter of the screen height
                // and pinned to the bottom of the page.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getScreenHeight(container.getContext()) / 4);
                params.gravity = Gravity.BOTTOM;
                shadowView.setLayoutParams(params);
            }

            // click
            if (showcaseSection.isClickable()) {
                // The click calls the builder's onItemClick with this page's item and section.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick(variant, showcaseSection);
                    }
                });
            } else {
                layout.setOnClickListener(null);
            }

            // A missing category shows the no-product icon and returns early, skipping the title,
            // price and URL image steps below.
            if (variant.getType().equals("CATEGORY")) {
                CategoryItem category = RealmQueries.findCategory(Realm.getDefaultInstance(), variant.getTargetId());
                if (category == null) {
                    ImageRequest request = ImageLoader.with(this.context).loadResource(R.drawable.no_product_icon);
                    request.diskCacheMode = DiskCacheMode.ALL;
                    request.apply(LoadOptions.STANDARD);
                    request.into(rootImageView);
                    container.addView(layout);
                    return layout;
                }
                if (!TextUtils.isEmpty(category.getName()) && showcaseSection.isItemTitleVisible()) {
                    titleText.setText(category.getName());
                } else {
                    titleText.setVisibility(View.GONE);
                }
                priceText.setVisibility(View.GONE);
                if (!showcaseSection.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.GONE);
                }
                stockText.setVisibility(View.GONE);
            } else if (variant.getType().equals("PRODUCT")) {
                Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), variant.getTargetId());
                // A missing product returns early with blank text and no image request, so the
                // image stays as inflated.
                if (product == null) {
                    titleText.setText("");
                    priceText.setText("");
                    stockText.setVisibility(View.GONE);
                    container.addView(layout);
                    return layout;
                }
                if (!TextUtils.isEmpty(product.getTitle()) && showcaseSection.isItemTitleVisible()) {
                    titleText.setText(product.getTitle());
                } else {
                    titleText.setVisibility(View.GONE);
                }

                // Only INNER uses base_white for both price colors; null and OUTER positions pass
                // null.
                if (showcaseSection.getContentPosition() != null && showcaseSection.getContentPosition().equalsIgnoreCase("INNER")) {
                    priceText.setText(AppUtils.formatPrice(product.getPrice(), product.getComparePrice(), container.getContext().getResources().getColor(R.color.base_white), container.getContext().getResources().getColor(R.color.base_white), true, false));
                } else {
                    priceText.setText(AppUtils.formatPrice(product.getPrice(), product.getComparePrice(), null, null, true, false));
                }
                if (!showcaseSection.isPriceVisible()) {
                    priceText.setVisibility(View.GONE);
                }
                if (!showcaseSection.isPriceVisible() && !showcaseSection.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.GONE);
                }
                Boolean showSoldOutLabel = RealmQueries.getAppSettings(Realm.getDefaultInstance()).getShowSoldOutLabel();
                if (showSoldOutLabel != null && showSoldOutLabel && (AppUtils.getAvailableVariants(product.getVariants()).size() < 1)) {
                    stockText.setVisibility(View.VISIBLE);
                } else {
                    stockText.setVisibility(View.GONE);
                }
                ProductImageHelper.ImageRatioHelper.bindProduct(product, imageRoot, true, 1.2f);
            } else {
                // Other types hide the bottom row when their title is empty or item titles are
                // off.
                if (!TextUtils.isEmpty(variant.getTitle())) {
                    titleText.setText(variant.getTitle());
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                if (!showcaseSection.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.GONE);
                }
                stockText.setVisibility(View.GONE);
            }

            // The page is attached to the container before its image is requested.
            container.addView(layout);

            // Only a null image object falls back to the icon; an image object is passed to
            // loadUrl with whatever URL it holds.
            if (variant.getImage() != null) {
                ImageRequest request = ImageLoader.with(container.getContext()).loadUrl(variant.getImage().getUrl());
                request.errorResId = R.drawable.no_product_icon;
                request.placeholderResId = R.drawable.no_product_icon;
                request.diskCacheMode = DiskCacheMode.ALL;
                request.apply(LoadOptions.STANDARD);
                request.into(rootImageView);
            } else {
                ImageRequest request = ImageLoader.with(container.getContext()).loadResource(R.drawable.no_product_icon);
                request.apply(LoadOptions.STANDARD);
                request.placeholderResId = R.drawable.no_product_icon;
                request.errorResId = R.drawable.no_product_icon;
                request.into(rootImageView);
            }

            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Pages for setupSliderView. getPageWidth makes each page 85% of the pager width, so part of
     * the next page shows at the edge.
     */
    public class ShowcaseSliderPagerAdapter extends PagerAdapter {
        public RealmList<ProductVariant> items;
        public ShowcaseItem showcaseSection;

        public ShowcaseSliderPagerAdapter(Context context, final ShowcaseItem showcaseSection, boolean noProduct) {
            this.showcaseSection = showcaseSection;
            items = new RealmList<>();
            if (showcaseSection.getItems() != null && showcaseSection.getItems().size() > 0) {
                if ("PRODUCT".equals(showcaseSection.getItems().get(0).getType())) {
                    for (ProductVariant variant : showcaseSection.getItems()) {
                        if (noProduct) {
                            Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), variant.getTargetId());
                            if (product != null) {
                                items.add(variant);
                            }
                        } else {
                            items.add(variant);
                        }
                    }
                } else {
                    items.addAll(showcaseSection.getItems());
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return (this.items != null && this.items.isValid()) ? this.items.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ProductVariant variant = items.get(position);

            View layout = null;
            if (showcaseSection.getContentPosition() == null || (showcaseSection.getContentPosition() != null && showcaseSection.getContentPosition().equalsIgnoreCase("INNER"))) {
                layout = LayoutInflater.from(container.getContext()).inflate(R.layout.item_showcase_slider, container, false);
                if (showcaseSection.getContentPosition() == null) {
                    layout.findViewById(R.id.alphaView).setVisibility(View.GONE);
                } else {
                    layout.findViewById(R.id.alphaView).setVisibility(View.VISIBLE);
                }
            } else {
                layout = LayoutInflater.from(container.getContext()).inflate(R.layout.item_showcase_slider_outter, container, false);
            }

            // Padding and spacing both on: bigSpacing on the left and bottom, plus the top when
            // the title is hidden. Padding explicitly off with spacing on: only a right gap. Any
            // other mix, including null flags: no padding.
            if ((showcaseSection.getPaddingEnabled() != null && showcaseSection.getSpacingEnabled() != null) && (showcaseSection.getPaddingEnabled() && showcaseSection.getSpacingEnabled())) {
                if (showcaseSection.isTitleVisible()) {
                    layout.setPadding(bigSpacing, 0, 0, bigSpacing);
                } else {
                    layout.setPadding(bigSpacing, bigSpacing, 0, bigSpacing);
                }
            } else if ((showcaseSection.getPaddingEnabled() != null && !showcaseSection.getPaddingEnabled()) && (showcaseSection.getSpacingEnabled() != null && showcaseSection.getSpacingEnabled())) {
                layout.setPadding(0, 0, bigSpacing, 0);
            } else {
                layout.setPadding(0, 0, 0, 0);
            }

            //padding
            final ImageView rootImageView = layout.findViewById(R.id.imageView);
            int padding = 0;
            if ((showcaseSection.getPaddingEnabled() != null && showcaseSection.getPaddingEnabled())) {
                padding = bigSpacing;
            }

            // OUTER images get the same height as setupSliderView's fixed root: (screen + 2 ×
            // padding) × 0.85 / 2, for example 459 px on a 1080 px screen without padding.
            if (showcaseSection.getContentPosition() != null && showcaseSection.getContentPosition().equalsIgnoreCase("OUTER")) {
                int imageHeight = (int) (((padding * 2) + AppUtils.getScreenWidth(container.getContext())) * 0.85 / 2);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
                rootImageView.setLayoutParams(params);
            }

            BelritoTextView titleText = layout.findViewById(R.id.itemTitleTv);
            BelritoTextView priceText = layout.findViewById(R.id.priceTv);
            final FrameLayout imageRoot = layout.findViewById(R.id.imageRootLy);
            LinearLayout bottomLayout = layout.findViewById(R.id.buttomLy);
            BelritoTextView stockText = layout.findViewById(R.id.stockTv);
            stockText.setFontId(container.getContext(), AppUtils.getFontId(container.getContext(), TextStyle.DEFAULT.toString()));
            titleText.setFontId(container.getContext(), AppUtils.getFontId(container.getContext(), TextStyle.MEDIUM.toString()));
            priceText.setFontId(container.getContext(), AppUtils.getFontId(container.getContext(), TextStyle.MEDIUM.toString()));

            if (variant.getType().equals("CATEGORY")) {
                CategoryItem category = RealmQueries.findCategory(Realm.getDefaultInstance(), variant.getTargetId());
                // A missing category or product returns the page with only fonts set, with no text
                // change and no image request.
                if (category == null) {
                    container.addView(layout);
                    return layout;
                }
                if (!TextUtils.isEmpty(category.getName()) && showcaseSection.isItemTitleVisible()) {
                    titleText.setText(category.getName());
                } else {
                    titleText.setVisibility(View.GONE);
                }
                priceText.setVisibility(View.GONE);
                if (!showcaseSection.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.GONE);
                }
                stockText.setVisibility(View.GONE);
            } else if (variant.getType().equals("PRODUCT")) {
                Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), variant.getTargetId());
                if (product == null) {
                    container.addView(layout);
                    return layout;
                }
                if (!TextUtils.isEmpty(product.getTitle()) && showcaseSection.isItemTitleVisible()) {
                    titleText.setText(product.getTitle());
                } else {
                    titleText.setVisibility(View.GONE);
                }

                // Price colors are base_white for a null or INNER position and default only for a
                // non-null position other than INNER, unlike the banner pager, where null uses the
                // defaults.
                if (showcaseSection.getContentPosition() != null && !showcaseSection.getContentPosition().equalsIgnoreCase("INNER")) {
                    priceText.setText(AppUtils.formatPrice(product.getPrice(), product.getComparePrice(), null, null, true, false));
                } else {
                    priceText.setText(AppUtils.formatPrice(product.getPrice(), product.getComparePrice(), container.getContext().getResources().getColor(R.color.base_white), container.getContext().getResources().getColor(R.color.base_white), true, false));

                }
                if (!showcaseSection.isPriceVisible()) {
                    priceText.setVisibility(View.GONE);
                }
                if (!showcaseSection.isPriceVisible() && !showcaseSection.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.GONE);
                }
                Boolean showSoldOutLabel = RealmQueries.getAppSettings(Realm.getDefaultInstance()).getShowSoldOutLabel();
                if (showSoldOutLabel != null && showSoldOutLabel && (AppUtils.getAvailableVariants(product.getVariants()).size() < 1)) {
                    stockText.setVisibility(View.VISIBLE);
                } else {
                    stockText.setVisibility(View.GONE);
                }
                ProductImageHelper.ImageRatioHelper.bindProduct(product, imageRoot, true, 1.0f);
            } else {
                if (!TextUtils.isEmpty(variant.getTitle())) {
                    titleText.setText(variant.getTitle());
                } else {
                    titleText.setVisibility(View.GONE);
                }
                if (!showcaseSection.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.GONE);
                }
                priceText.setVisibility(View.GONE);
                stockText.setVisibility(View.GONE);
            }

            // Non-clickable sections set no listener; pages are inflated fresh on each call, so
            // none is left from before.
            if (showcaseSection.isClickable()) {
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick(variant, showcaseSection);
                    }
                });
            }

            // A plain rectangle drawable with no color set serves as the placeholder while the
            // image loads.
            GradientDrawable placeholder = new GradientDrawable();
            placeholder.setShape(GradientDrawable.RECTANGLE);

            container.addView(layout);

            ImageRequest imageRequest = null;
            if (variant.getImage() != null) {

                imageRequest = ImageLoader.with(container.getContext()).loadUrl(variant.getImage().getUrl());

                LoadOption loadOption = LoadOptions.STANDARD;
                imageRequest.apply(loadOption);
                imageRequest.placeholderDrawable = placeholder;
                imageRequest.errorResId = R.drawable.no_product_icon;
                imageRequest.diskCacheMode = DiskCacheMode.SOURCE;
                imageRequest.apply(loadOption);
                imageRequest.into(rootImageView);
            } else {
                ImageRequest request = ImageLoader.with(container.getContext()).loadResource(R.drawable.no_product_icon);
                request.apply(LoadOptions.STANDARD);
                request.placeholderDrawable = placeholder;
                request.errorResId = R.drawable.no_product_icon;
                request.into(rootImageView);
            }

            return layout;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page is 85% of the pager width; the fixed heights in setupSliderView use the
            // same 0.85 factor.
            return 0.85f;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Round thumbnails whose size is computed in each holder from the screen width; items are
     * filtered by noProduct like the other adapters.
     */
    public class ShowcaseCircleAdapter extends RecyclerView.Adapter {
        public final ShowcaseSectionBuilder builder = ShowcaseSectionBuilder.this;
        public RealmList<ProductVariant> items;
        public ShowcaseItem showcaseSection;

        public ShowcaseCircleAdapter(final ShowcaseItem showcaseSection, boolean noProduct) {
            this.showcaseSection = showcaseSection;
            items = new RealmList<>();
            if (showcaseSection.getItems() != null && showcaseSection.getItems().size() > 0 && !showcaseSection.getItems().isEmpty() && "PRODUCT".equals(showcaseSection.getItems().get(0).getType())) {
                for (ProductVariant variant : showcaseSection.getItems()) {
                    Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), variant.getTargetId());
                    if (noProduct) {
                        if (product != null) {
                            items.add(variant);
                        }
                    } else {
                        items.add(variant);
                    }
                }
            } else {
                // Any list whose first item is not a PRODUCT is copied whole.
                this.items.addAll(showcaseSection.getItems());
            }
        }

        @Override
        public int getItemCount() {
            // Any exception while reading the size is swallowed and counts as zero items.
            try {
                return (items != null) ? items.size() : 0;
            } catch (Exception error) {
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ShowcaseCircleViewHolder viewHolder = (ShowcaseCircleViewHolder) holder;
            final ProductVariant variant = items.get(position);
            String type = variant.getType();

            if (variant.getImage() != null && variant.getImage().getUrl() != null) {
                ImageRequest request = ImageLoader.with(viewHolder.itemView.getContext()).loadUrl(variant.getImage().getUrl());
                // Both the remote image and the fallback icon are cropped to a circle with
                // CircleCropTransformation.
                request.transform(new CircleCropTransformation(viewHolder.itemView.getContext()));
                request.apply(LoadOptions.STANDARD);
                request.errorResId = R.drawable.no_product_icon;
                request.placeholderResId = R.drawable.no_product_icon;
                request.diskCacheMode = DiskCacheMode.SOURCE;
                request.into(viewHolder.image);
            } else {
                ImageRequest request = ImageLoader.with(viewHolder.itemView.getContext()).loadResource(R.drawable.no_product_icon);
                request.apply(LoadOptions.STANDARD);
                request.placeholderResId = R.drawable.no_product_icon;
                request.transform(new CircleCropTransformation(viewHolder.itemView.getContext()));
                request.diskCacheMode = DiskCacheMode.SOURCE;
                request.into(viewHolder.image);
            }

            if (type.equals("PRODUCT")) {
                Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), variant.getTargetId());
                if (product == null) {
                    viewHolder.titleText.setText("");
                    viewHolder.priceText.setText("");
                    viewHolder.stockText.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(product.getTitle())) {
                        if (!showcaseSection.isItemTitleVisible()) {
                            viewHolder.image.setContentDescription(product.getTitle());
                        }
                        if (!showcaseSection.isPriceVisible()) {
                            viewHolder.image.setContentDescription(product.getTitle() + " " + AppUtils.formatPrice(product.getPrice(), product.getComparePrice(), null, null, true, false));
                        }
                        viewHolder.titleText.setText(product.getTitle());
                    } else {
                        viewHolder.titleText.setText("");
                    }
                    viewHolder.priceText.setText(AppUtils.formatPrice(product.getPrice(), product.getComparePrice(), null, null, true, false));
                    Boolean showSoldOutLabel = RealmQueries.getAppSettings(Realm.getDefaultInstance()).getShowSoldOutLabel();
                    if (showSoldOutLabel != null && showSoldOutLabel && (AppUtils.getAvailableVariants(product.getVariants()).size() < 1)) {
                        viewHolder.stockText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.stockText.setVisibility(View.GONE);
                    }
                    // Products bind into the circle's root layout at a fixed 0.6 scale.
                    ProductImageHelper.ImageRatioHelper.bindProduct(product, viewHolder.rootLayout, true, 0.6f);
                }
            } else if (type.equals("CATEGORY")) {
                CategoryItem category = RealmQueries.findCategory(Realm.getDefaultInstance(), variant.getTargetId());
                if (category == null) {
                    viewHolder.titleText.setText("");
                    viewHolder.priceText.setText("");
                    viewHolder.stockText.setVisibility(View.GONE);
                    // A missing category returns before the click step, so no listener is set for
                    // it.
                    return;
                }

                if (!TextUtils.isEmpty(category.getName())) {
                    if (!showcaseSection.isItemTitleVisible()) {
                        viewHolder.image.setContentDescription(category.getName());
                    }
                    viewHolder.titleText.setText(category.getName());
                } else {
                    viewHolder.titleText.setText("");
                }
                viewHolder.priceText.setText("");
                viewHolder.stockText.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(variant.getTitle())) {
                    viewHolder.titleText.setText(variant.getTitle());
                } else {
                    viewHolder.titleText.setText("");
                }
                viewHolder.priceText.setText("");
                viewHolder.stockText.setVisibility(View.GONE);
            }

            // click
            if (showcaseSection.isClickable()) {
                viewHolder.layout.setOnClickListener(new CircleItemClickListener(this, variant));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_showcase_circle, parent, false);

            // Same product-in-section price rule as the horizontal holder, checked when each
            // holder is created; item titles follow the section flag.
            boolean hasProductInSection = false;
            if (showcaseSection.getItems() != null && showcaseSection.getItems().size() > 0) {
                for (ProductVariant variant : showcaseSection.getItems()) {
                    if (variant.getType().equals("PRODUCT")) {
                        hasProductInSection = true;
                        break;
                    }
                }
            }
            if (showcaseSection.isPriceVisible() && hasProductInSection) {
                rootView.findViewById(R.id.itemPriceTv).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.itemPriceTv).setVisibility(View.GONE);
            }

            if (showcaseSection.isItemTitleVisible()) {
                rootView.findViewById(R.id.itemTitleTv).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.itemTitleTv).setVisibility(View.GONE);
            }

            final ShowcaseCircleViewHolder viewHolder = new ShowcaseCircleViewHolder(rootView);

            return viewHolder;
        }

        public class ShowcaseCircleViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public View layout;
            public RelativeLayout rootLayout;
            public BelritoTextView priceText, titleText, stockText;

            public ShowcaseCircleViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.item_img);
                FrameLayout imageRoot = itemView.findViewById(R.id.imageRootLy);
                layout = itemView.findViewById(R.id.layout);
                rootLayout = itemView.findViewById(R.id.rootLy);
                titleText = itemView.findViewById(R.id.itemTitleTv);
                priceText = itemView.findViewById(R.id.itemPriceTv);
                FontHelper.applyFont(TextStyle.MEDIUM, itemView.getContext(), titleText, itemView.getContext());
                FontHelper.applyFont(TextStyle.MEDIUM, itemView.getContext(), priceText, itemView.getContext());
                stockText = itemView.findViewById(R.id.stockTv);
                FontHelper.applyFont(TextStyle.DEFAULT, itemView.getContext(), stockText, itemView.getContext());

                // padding here is the item gap, bigSpacing when spacing is on; it becomes the
                // right margin and also shrinks the width.
                int padding = 0;
                if (showcaseSection.getSpacingEnabled() != null && showcaseSection.getSpacingEnabled()) {
                    padding = bigSpacing;
                }
                // Width is LayoutMath.compute(edge padding, 2, screen width, 4) less two
                // mediumSpacing and padding / 4 × 3 with integer division; bigSpacing 40 removes
                // 30 px, and 42 removes 30 as well.
                int width = LayoutMath.compute((showcaseSection.getPaddingEnabled() != null && showcaseSection.getPaddingEnabled()) ? bigSpacing : 0, 2, AppUtils.getScreenWidth(itemView.getContext()), 4) - (mediumSpacing * 2) - (padding / 4 * 3);

                // The same width is used for both sides, keeping each circle square.
                FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(width, width);
                imageLayoutParams.setMargins(0, 0, padding, 0);
                priceText.setWidth(width);
                rootLayout.setLayoutParams(imageLayoutParams);
            }
        }
    }

    /**
     * Items for the center-zoom carousel; every item gets one size computed in the constructor
     * from the shape and getItemScale.
     */
    public class ShowcaseCarouselAdapter extends RecyclerView.Adapter {
        public final ShowcaseSectionBuilder builder = ShowcaseSectionBuilder.this;
        public RealmList<ProductVariant> items;
        public FragmentActivity activity;
        public ShowcaseItem showcaseSection;
        public int itemSpacing, itemWidth, itemHeight;


        public ShowcaseCarouselAdapter(final FragmentActivity activity, ShowcaseItem showcaseSection, boolean noProduct) {
            this.activity = activity;
            this.showcaseSection = showcaseSection;
            this.items = new RealmList<>();
            if (showcaseSection.getItems() != null && showcaseSection.getItems().size() > 0 && !showcaseSection.getItems().isEmpty() && "PRODUCT".equals(showcaseSection.getItems().get(0).getType())) {
                for (ProductVariant variant : showcaseSection.getItems()) {
                    Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), variant.getTargetId());
                    if (noProduct) {
                        if (product != null) {
                            this.items.add(variant);
                        }
                    } else {
                        this.items.add(variant);
                    }
                }
            } else if (showcaseSection.getItems() != null && showcaseSection.getItems().size() > 0) {
                this.items.addAll(showcaseSection.getItems());
            }

            // spacing is always mediumSpacing in the width formula, while itemSpacing is the 4 dp
            // side margin used only when spacing is on.
            int spacing = mediumSpacing;
            int padding = 0;
            if ((showcaseSection.getPaddingEnabled() != null && showcaseSection.getPaddingEnabled())) {
                padding = bigSpacing;
            }
            if (showcaseSection.getSpacingEnabled() != null && showcaseSection.getSpacingEnabled()) {
                itemSpacing = AppUtils.dpToPx(activity, 4);
            } else {
                itemSpacing = 0;
            }
            double boxScaler = getItemScale(showcaseSection);
            if (showcaseSection.getShape().equals("SQUARE")) {
                // Example on 1080 px with no padding, mediumSpacing 16 and spacing off: 1080 / 2 −
                // 32 = 508 for the default size. All three shapes compute the same width and
                // differ only in height.
                this.itemWidth = (int) ((AppUtils.getScreenWidth(activity) - (2 * padding)) / (4 - boxScaler) - ((spacing * 2) + itemSpacing / 2));
                this.itemHeight = itemWidth;
            } else if (showcaseSection.getShape().equals("VERTICAL_RECTANGLE")) {
                this.itemWidth = (int) ((AppUtils.getScreenWidth(activity) - (2 * padding)) / (4 - boxScaler) - ((spacing * 2) + itemSpacing / 2));
                this.itemHeight = (itemWidth / 2) * 3;
            } else {
                this.itemWidth = (int) ((AppUtils.getScreenWidth(activity) - (2 * padding)) / (4 - boxScaler) - ((spacing * 2) + itemSpacing / 2));
                this.itemHeight = (itemWidth / 3) * 2;
            }
        }

        @Override
        public int getItemCount() {
            return items != null && items.isValid() ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ShowcaseCarouselViewHolder viewHolder = (ShowcaseCarouselViewHolder) holder;
            final ProductVariant variant = items.get(position);
            String type = variant.getType();

            String imageUrl = null;
            if (variant.getImage() != null && variant.getImage().getUrl() != null) {
                imageUrl = variant.getImage().getUrl();
            }

            if (imageUrl != null) {
                ImageRequest request = ImageLoader.with(viewHolder.itemView.getContext()).from(String.class);
                request.model = imageUrl;
                request.modelSet = true;
                request.diskCacheMode = DiskCacheMode.SOURCE;
                request.apply(LoadOptions.STANDARD);
                request.errorResId = R.drawable.no_product_icon;
                request.placeholderResId = R.drawable.no_product_icon;
                request.applyDefaults();
                request.into(viewHolder.image);
            } else {
                ImageRequest request = ImageLoader.with(viewHolder.itemView.getContext()).loadResource(R.drawable.no_product_icon);
                request.apply(LoadOptions.STANDARD);
                request.placeholderResId = R.drawable.no_product_icon;
                request.diskCacheMode = DiskCacheMode.SOURCE;
                request.into(viewHolder.image);
            }

            // Same text rules as the horizontal adapter, with products bound at a fixed 1.0 scale.
            if (variant.getType().equals("PRODUCT")) {
                Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), variant.getTargetId());
                if (product == null) {
                    viewHolder.titleText.setText("");
                    viewHolder.priceText.setText("");
                    viewHolder.stockText.setVisibility(View.GONE);
                } else {

                    if (!TextUtils.isEmpty(product.getTitle())) {
                        if (!showcaseSection.isItemTitleVisible()) {
                            viewHolder.image.setContentDescription(product.getTitle());
                        }
                        if (!showcaseSection.isPriceVisible()) {
                            viewHolder.image.setContentDescription(product.getTitle() + " " + AppUtils.formatPrice(product.getPrice(), product.getComparePrice(), null, null, true, false));
                        }
                        viewHolder.titleText.setText(product.getTitle());
                    } else {
                        viewHolder.titleText.setText("");
                    }
                    viewHolder.priceText.setText(AppUtils.formatPrice(product.getPrice(), product.getComparePrice(), null, null, true, false));
                    Boolean showSoldOutLabel = RealmQueries.getAppSettings(Realm.getDefaultInstance()).getShowSoldOutLabel();
                    if (showSoldOutLabel != null && showSoldOutLabel && (AppUtils.getAvailableVariants(product.getVariants()).size() < 1)) {
                        viewHolder.stockText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.stockText.setVisibility(View.GONE);
                    }
                    ProductImageHelper.ImageRatioHelper.bindProduct(product, viewHolder.imageRoot, true, 1.0f);
                }
            } else if (variant.getType().equals("CATEGORY")) {
                viewHolder.priceText.setText("");
                viewHolder.stockText.setVisibility(View.GONE);
                CategoryItem category = RealmQueries.findCategory(Realm.getDefaultInstance(), variant.getTargetId());
                if (category == null) {
                    viewHolder.titleText.setText("");
                } else if (!TextUtils.isEmpty(category.getName())) {
                    if (!showcaseSection.isItemTitleVisible()) {
                        viewHolder.image.setContentDescription(category.getName());
                    }
                    viewHolder.titleText.setText(category.getName());
                } else {
                    viewHolder.titleText.setText("");
                }
            } else {
                viewHolder.stockText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(variant.getTitle())) {
                    if (!showcaseSection.isItemTitleVisible()) {
                        viewHolder.image.setContentDescription(variant.getTitle());
                    }
                    viewHolder.titleText.setText(variant.getTitle());
                } else {
                    viewHolder.titleText.setText("");
                }
                viewHolder.priceText.setText("");
            }

            // click
            if (showcaseSection.isClickable()) {
                viewHolder.itemView.setOnClickListener(new CarouselItemClickListener(this, variant));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_showcase_carousel, parent, false);

            final ImageView rootImageView = rootView.findViewById(R.id.imageView);

            final FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            // The 4 dp margin goes on both sides of the image, unlike the horizontal adapter's
            // right-only gap.
            imageLayoutParams.setMargins(itemSpacing, 0, itemSpacing, 0);
            rootImageView.setLayoutParams(imageLayoutParams);

            ((BelritoTextView) rootView.findViewById(R.id.itemTitleTv)).setWidth(itemWidth);
            if (showcaseSection.isItemTitleVisible()) {
                rootView.findViewById(R.id.itemTitleTv).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.itemTitleTv).setVisibility(View.GONE);
            }
            // Narrow-image mode shrinks the image root to 20 dp less than itemWidth.
            if (FeatureFlags.isNarrowImageEnabled()) {
                int horizontalImageWidth = itemWidth - AppUtils.dpToPx(rootView.getContext(), 20);
                ProductImageHelper.setImageWidth((ViewGroup) rootView.findViewById(R.id.imageRootLy), horizontalImageWidth);
            }

            final ShowcaseCarouselViewHolder viewHolder = new ShowcaseCarouselViewHolder(rootView);

            return viewHolder;
        }

        public class ShowcaseCarouselViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public FrameLayout imageRoot;
            public BelritoTextView priceText, titleText, stockText;
            public LinearLayout bottomLayout;

            public ShowcaseCarouselViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.imageView);
                imageRoot = itemView.findViewById(R.id.imageRootLy);
                stockText = itemView.findViewById(R.id.stockTv);
                FontHelper.applyFont(TextStyle.DEFAULT, itemView.getContext(), stockText, itemView.getContext());
                titleText = itemView.findViewById(R.id.itemTitleTv);
                priceText = itemView.findViewById(R.id.itemPriceTv);
                bottomLayout = itemView.findViewById(R.id.bottom_layout);
                // Price shows only with prices on and at least one section item of type PRODUCT;
                // the bottom row shows when price or item title is on.
                boolean hasProductInSection = false;
                if (showcaseSection.getItems() != null && showcaseSection.getItems().size() > 0) {
                    for (ProductVariant variant : showcaseSection.getItems()) {
                        if (variant.getType().equals("PRODUCT")) {
                            hasProductInSection = true;
                            break;
                        }
                    }
                }
                if (showcaseSection.isPriceVisible() && hasProductInSection) {
                    priceText.setVisibility(View.VISIBLE);
                } else {
                    priceText.setVisibility(View.GONE);
                }
                priceText.setWidth(itemWidth);
                FontHelper.applyFont(TextStyle.MEDIUM, itemView.getContext(), titleText, itemView.getContext());
                FontHelper.applyFont(TextStyle.MEDIUM, itemView.getContext(), priceText, itemView.getContext());

                if (showcaseSection.isPriceVisible() || showcaseSection.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }
    }

}
