/*
 * Shows a two-column grid of products for one of several list sources read from the "from"
 * argument, with an empty state, a sort panel and an optional quick sort bar. onCreateView binds
 * the views, builds the adapter and sort list, fills the empty-state texts per source and then
 * calls fetchInitialData, which picks a loader from sourceType and the query. A chosen sort option
 * or a RefreshEvent resets the paging state and loads again through the same path. Event-bus
 * subscriptions, active between onStart and onStop, handle search suggestions, the filter panel
 * toggle, product taps and refreshes. onResume reloads favorites and settles which of the quick
 * sort bar and the empty state are visible.
 */
package com.belrito.theme1.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.animation.Animator
import com.belrito.base.R as BaseR
import org.greenrobot.eventbus.EventBus as EventDispatcher
import categorylisteners.FilterCallbackHolder
import categorylisteners.FilterItemListener
import categorylisteners.ScrollListener
import categorylisteners.SuggestionClickListener
import com.appsflyer.AppsFlyerLib
import com.belrito.BelritoApplication
import com.belrito.base.adapter.CommonSortListAdapter
import com.belrito.base.fragment.BaseListFragment
import com.belrito.base.util.FragmentFunction
import com.belrito.base.view.GridSpacingItemDecoration
import com.belrito.base.view.BelritoTextView
import com.belrito.base.view.ShopneyCountdownTimer
import com.belrito.base.view.ShopneyProgressBar
import com.belrito.base.view.ShopneyQuickSortView
import com.belrito.theme1.adapter.Theme1ItemListAdapter
import analytics.AnalyticsTracker
import analytics.AppUtils
import analytics.EventTracker
import analytics.FilterCallback
import analytics.ItemSelectListener
import core.ProductListListener
import analytics.RealmQueries
import events.FilterEvent
import event.RefreshEvent
import filters.FilterParser
import fonts.FontHelper
import imageloader.ImageLoader
import io.realm.Realm
import io.realm.RealmQuery
import analytics.payload.BasePayload
import analytics.payload.CustomerProperties
import analytics.payload.KlaviyoTracker
import fonts.FontHelper as SpacedFontHelper
import model.FeatureFlags
import model.Product
import model.Item as SortOption
import model.TextStyle
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import productevents.ProductSelectedEvent
import requests.ProductListCallback
import app.checkout.request.CheckoutService
import app.ui.callbacks.LoadMoreCallback
import requests.ProductService
import screens.CountdownTimerListener
import screens.SearchHost
import screens.TrackerUtils
import searchevents.SearchEvent
import skeleton.RecyclerSkeleton
import skeleton.Skeleton
import com.belrito.theme1.R
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import java.util.ArrayList
import java.util.Locale

@FragmentFunction
open class Theme1CategoryFragment : BaseListFragment() {
    @JvmField
    var rootView: View? = null
    @JvmField
    var products: ArrayList<Product>? = null
    @JvmField
    var sourceType: String? = null
    @JvmField
    var noProductLayout: LinearLayout? = null
    @JvmField
    var noProductParent: View? = null
    @JvmField
    var noProductImage: ImageView? = null
    @JvmField
    var noProductTitle: BelritoTextView? = null
    @JvmField
    var noProductInfo: BelritoTextView? = null
    @JvmField
    var noProductButton: BelritoTextView? = null
    @JvmField
    var menuName: String? = null
    @JvmField
    var gridLayoutManager: GridLayoutManager? = null
    @JvmField
    var pastVisibleItems: Int = 0
    @JvmField
    var visibleItemCount: Int = 0
    @JvmField
    var totalItemCount: Int = 0
    @JvmField
    var progressBar: ShopneyProgressBar? = null
    @JvmField
    var skeletonScreen: Skeleton? = null
    @JvmField
    var sortRootLayout: LinearLayout? = null
    @JvmField
    var rootLayout: LinearLayout? = null
    @JvmField
    var searchAndSortAlphaView: View? = null
    @JvmField
    var sortTextView: BelritoTextView? = null
    @JvmField
    var quickSortView: ShopneyQuickSortView? = null
    @JvmField
    var quickSortListener: FilterCallback? = null
    @JvmField
    var animationDuration: Int = 750
    @JvmField
    var keepSortKey: Boolean = false

    /**
     * Starts the first load for the current source; a null sourceType does nothing at all.
     */
    fun fetchInitialData() {
        if (sourceType != null) {
            products = ArrayList()
            // ALL_PRODUCT, CATEGORY, SHOWCASE and ALL_COLLECTION all fall to the else branch
            // below; of the rest only SEARCH and RECENTLY_VIEWED load here, and any other type,
            // such as FAVORITES, just gets a new empty list (onResume fills favorites).
            if (sourceType != "ALL_PRODUCT" && sourceType != "CATEGORY" && sourceType != "SHOWCASE"
                && sourceType != "ALL_COLLECTION"
            ) {
                if (sourceType == "SEARCH") {
                    val recyclerView = this.recyclerView
                    if (recyclerView != null) {
                        // Placeholder rows are drawn over the recycler until results arrive;
                        // skeletonScreen keeps the handle so loadCategoryProducts can hide it.
                        val builder = RecyclerSkeleton.Builder(recyclerView)
                        builder.adapter = adapter
                        builder.layoutRes = R.layout.item_skeleton_news
                        skeletonScreen = builder.show()
                    }
                    loadSearchResults()
                } else if (sourceType == "RECENTLY_VIEWED") {
                    // Recently viewed products come straight from the application object, so no
                    // request is made and the empty state is decided right away.
                    val list = BelritoApplication.instance.getRecentlyViewedProducts()
                    products = list
                    val itemAdapter = adapter as Theme1ItemListAdapter
                    itemAdapter.products = list
                    itemAdapter.notifyDataSetChanged()
                    // Needs noProductLayout, so this only works once onCreateView has bound the
                    // empty-state views, which it does before calling this method.
                    if (products!!.size < 1) {
                        noProductLayout!!.visibility = View.VISIBLE
                    } else {
                        noProductLayout!!.visibility = View.GONE
                    }
                }
            } else {
                // Both values are read again on every reload so resetAdapter picks up the
                // arguments the fragment was opened with.
                menuId = arguments!!.getString("menuId")
                menuName = arguments!!.getString("menuName")
                val recyclerView = this.recyclerView
                if (recyclerView != null) {
                    val builder = RecyclerSkeleton.Builder(recyclerView)
                    builder.adapter = adapter
                    builder.layoutRes = R.layout.item_skeleton_news
                    skeletonScreen = builder.show()
                }
                // A non-empty query means one category or collection; with none, the whole
                // catalogue is loaded.
                if (!TextUtils.isEmpty(query)) {
                    loadCategoryProducts()
                } else {
                    loadAllProducts()
                }
            }
        }
    }

    /**
     * Runs the fade of the dimming overlay and the slide down of the panel in parallel with the
     * same duration; each view is set to GONE only when its own animation ends, so it stays
     * visible while it moves.
     */
    fun hideSortPanel() {
        val fadeOut = YoYo.with(Techniques.FadeOut)
        fadeOut.duration(animationDuration.toLong())
        fadeOut.withListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                searchAndSortAlphaView?.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        fadeOut.playOn(searchAndSortAlphaView)
        val slideOut = YoYo.with(Techniques.SlideOutDown)
        slideOut.duration(animationDuration.toLong())
        slideOut.withListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                sortRootLayout!!.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        slideOut.playOn(sortRootLayout)
    }

    /**
     * Binds the sort panel for browsing sources; SEARCH, RECENTLY_VIEWED and FAVORITES return
     * early, so their sortAdapter stays null until a FilterEvent builds one.
     */
    fun setupSortList() {
        val source = sourceType
        if (source != null && (source == "SEARCH" || sourceType == "RECENTLY_VIEWED" || sourceType == "FAVORITES")) {
            return
        }
        sortRootLayout = rootView!!.findViewById(R.id.sortByListLy)
        searchAndSortAlphaView = rootView!!.findViewById(R.id.search_and_sort_alpha_view)
        if (!keepSortKey) {
            // Restores the option the list was opened with; a missing argument leaves sortKey null
            // and falls through to the default below.
            sortKey = arguments!!.getSerializable("sortKey") as SortOption?
        }
        // ALL_PRODUCT gets the sort list built with the first flag set; every other source gets
        // the one built with both flags false, the same choice onCreateView makes for the quick
        // sort bar.
        val sortList: ArrayList<SortOption> =
            if (sourceType == "ALL_PRODUCT") getSortList(true, false) else getSortList(false, false)
        if (sortKey == null) {
            // With no saved key the first option becomes the default, so sortList must not be
            // empty here.
            sortKey = sortList[0]
        }
        sortAdapter = CommonSortListAdapter(getFragmentContext(), sourceType, sortKey, sortList, object : ItemSelectListener {
            // Runs when the user taps a row of the sort list: it first mirrors the choice on the
            // quick sort bar, if one is attached, then stores the option and reloads.
            override fun onItemSelected(selected: SortOption) {
                val listener = quickSortListener
                if (listener != null) {
                    // Keep the quick sort buttons in step with the option picked in the list
                    val view = (listener as FilterCallbackHolder).fragment.quickSortView!!
                    val title = selected.title
                    // The bar maps list positions to buttons as index 0 to orange, 3 to red and 1
                    // to blue; for example, a picked option whose title equals sortList[3]'s title
                    // matches the red button, and a title matching none of the three clears the
                    // bar.
                    val matched: View? = if (title == (view.sortList[0] as SortOption).title) {
                        view.orangeOption
                    } else if (title == (view.sortList[3] as SortOption).title) {
                        view.redOption
                    } else if (title == (view.sortList[1] as SortOption).title) {
                        view.blueOption
                    } else {
                        null
                    }
                    if (matched != null) {
                        val viewListener = view.listener
                        if (viewListener != null) {
                            (viewListener as FilterCallbackHolder).onSortChanged(false)
                        }
                        // Every button other than the matched one gets the neutral background; the
                        // matched one gets its own colour and becomes selectedOption, unless it is
                        // already selected, in which case it keeps its current look.
                        for (optionView in view.optionViews) {
                            if (optionView.id == matched.id) {
                                val selectedOption = view.selectedOption
                                if (selectedOption != null && selectedOption.id == optionView.id) {
                                    continue
                                }
                                val id = matched.id
                                if (id == view.orangeOption.id) {
                                    optionView.background = ContextCompat.getDrawable(
                                        view.context,
                                        BaseR.drawable.rounded_quick_sort_bg2_orange
                                    )
                                } else if (id == view.redOption.id) {
                                    optionView.background = ContextCompat.getDrawable(
                                        view.context,
                                        BaseR.drawable.rounded_quick_sort_bg2_red
                                    )
                                } else if (id == view.blueOption.id) {
                                    optionView.background = ContextCompat.getDrawable(
                                        view.context,
                                        BaseR.drawable.rounded_quick_sort_bg2_blue
                                    )
                                }
                                view.selectedOption = matched
                                continue
                            }
                            optionView.background =
                                ContextCompat.getDrawable(view.context, BaseR.drawable.rounded_quick_sort_bg1)
                        }
                    } else {
                        // No button stands for the picked option, so all buttons return to neutral
                        // and none is marked selected.
                        val iterator = view.optionViews.iterator()
                        while (iterator.hasNext()) {
                            iterator.next().background =
                                ContextCompat.getDrawable(view.context, BaseR.drawable.rounded_quick_sort_bg1)
                            view.selectedOption = null
                        }
                    }
                    (quickSortListener as FilterCallbackHolder).onSortChanged(false)
                }
                val fragment: BaseListFragment = this@Theme1CategoryFragment
                // sortKey must be set before reloading because both loadFilteredProducts and the
                // loaders reached from resetAdapter read it.
                fragment.sortKey = selected
                if (fragment.isSearchMode()) {
                    // Search paging starts at 0 or 1 depending on the backend flag, so the
                    // filtered load always asks for the first page again.
                    if (FeatureFlags.usesZeroPageIndex()) {
                        page = 0
                    } else {
                        page = 1
                    }
                    loadFilteredProducts(progressBar, true, sortKey, quickSortListener)
                } else {
                    // Outside search mode the list is rebuilt from scratch: cursor and page are
                    // cleared and fetchInitialData runs again with the new sortKey.
                    resetAdapter()
                }
                hideSortPanel()
            }
        })
        val sortRecyclerView: RecyclerView = rootView!!.findViewById(R.id.sortRv)
        sortRecyclerView.layoutManager = LinearLayoutManager(getFragmentContext())
        sortRecyclerView.adapter = sortAdapter
        // Tapping the panel's outer layout closes it, and the sort label opens it; sortTextView is
        // only bound in onCreateView for the same sources that reach this line.
        sortRootLayout!!.setOnClickListener { hideSortPanel() }
        sortTextView!!.setOnClickListener { showSortPanel() }
    }

    /**
     * Loads one page of the whole catalogue from the current cursor and sortKey; results arrive
     * through the listener from createProductListListener.
     */
    fun loadAllProducts() {
        progressBar!!.visibility = View.VISIBLE
        ProductService.fetchAllProducts(
            getFragmentContext() as Activity,
            cursor,
            sortKey,
            createProductListListener(),
            null
        )
    }

    fun loadCategoryProducts() {
        progressBar!!.visibility = View.VISIBLE
        // The categoryId argument switches to batch loading; without it the category is fetched by
        // query with the current sort and filter data.
        if (arguments?.getString("categoryId") != null) {
            // A list opened with a collection's id pages through the backend's catalogue, the
            // collection stored first; its first page replaces the list.
            skeletonScreen?.hide()
            skeletonScreen = null
            // resetAdapter sets page to 0, so the first call after a reset raises it to 1 and
            // tells the callback to replace the list; later calls pass false.
            page += 1
            CheckoutService.fetchInBatches(arrayListOf(query), LoadMoreCallback(this, progressBar!!, page == 1))
            return
        }
        ProductService.fetchCategoryProducts(
            getFragmentContext() as Activity,
            cursor,
            query,
            createProductListListener(),
            sortKey,
            null,
            filterData
        )
    }

    /**
     * Each loader asks for a new listener here, so a subclass that overrides it changes how
     * results reach every list source.
     */
    open fun createProductListListener(): ProductListListener {
        return ProductListCallback(this)
    }

    /**
     * Swaps in a fresh adapter over the current products, clears the cursor and page, and restarts
     * loading; the new adapter is not attached to recyclerView here.
     */
    fun resetAdapter() {
        adapter = Theme1ItemListAdapter(getFragmentContext(), products, sourceType)
        cursor = null
        page = 0
        fetchInitialData()
    }

    /**
     * The hosting activity must implement SearchHost, otherwise the cast fails; the search runs
     * there with this fragment's page, cursor and sort.
     */
    fun loadSearchResults() {
        progressBar!!.visibility = View.VISIBLE
        (activity as SearchHost).searchProducts(page, cursor, sortKey, createProductListListener())
    }

    /**
     * Both views are made visible before their animations start so the fade and slide have
     * something to draw; there is no end listener because nothing has to change once they finish.
     */
    fun showSortPanel() {
        searchAndSortAlphaView!!.visibility = View.VISIBLE
        val fadeIn = YoYo.with(Techniques.FadeIn)
        fadeIn.duration(animationDuration.toLong())
        fadeIn.playOn(searchAndSortAlphaView)
        sortRootLayout!!.visibility = View.VISIBLE
        val slideIn = YoYo.with(Techniques.SlideInUp)
        slideIn.duration(animationDuration.toLong())
        slideIn.playOn(sortRootLayout)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_category_theme1, container, false)
        // Read first because almost every step below branches on it.
        sourceType = arguments!!.getString("from")
        if (!TextUtils.isEmpty(sourceType) && "RECENTLY_VIEWED" == sourceType) {
            EventTracker.getInstance()
            // When Klaviyo is active a recently viewed event is built with empty base and customer
            // payloads; if building it throws, event becomes null and that null is still passed to
            // encode and track.
            if (FeatureFlags.isKlaviyoActive()) {
                var event: JSONObject?
                try {
                    event = KlaviyoTracker.createEvent("Recently-Viewed Viewed")
                    event!!.put("properties", KlaviyoTracker.toJson(BasePayload()))
                    event.put(
                        "customer_properties", KlaviyoTracker.toJson(CustomerProperties())
                    )
                } catch (e: Exception) {
                    event = null
                }
                KlaviyoTracker.track(KlaviyoTracker.encode(event))
            }
        }
        recyclerView = rootView!!.findViewById(R.id.recyclerView)
        val controlsSource = sourceType
        // Search, favorites and recently viewed lists have no sort, search or filter bar, so this
        // block only runs for browsing sources or when "from" is missing.
        if (controlsSource == null || (controlsSource != "SEARCH" && sourceType != "FAVORITES" && sourceType != "RECENTLY_VIEWED")) {
            recyclerView!!.requestLayout()
            rootLayout = rootView!!.findViewById(R.id.rootLy)
            sortTextView = rootView!!.findViewById(R.id.sortTv)
            val searchTextView: BelritoTextView = rootView!!.findViewById(R.id.searchTv)
            val textStyle = TextStyle.MEDIUM
            sortTextView!!.applyFont(getFragmentContext(), AppUtils.getFontName(getFragmentContext(), textStyle.toString()))
            searchTextView.applyFont(
                getFragmentContext(), AppUtils.getFontName(getFragmentContext(), textStyle.toString())
            )
            searchTextView.setOnClickListener { activity?.onSearchRequested() }
            // The header row starts hidden and is shown only when a countdown or the quick sort
            // bar is added below.
            rootLayout!!.visibility = View.GONE
            val filterView: BelritoTextView = rootView!!.findViewById(
                R.id.filterTv
            )
            filterTextView = filterView
            FontHelper.apply(textStyle, getFragmentContext(), filterView, getFragmentContext())
            addFilterView(filterTextView)
            // The quick sort bar reads indices 0, 1 and 3, so the sort list needs at least four
            // options; orange starts out selected with its coloured background.
            val sortList: ArrayList<SortOption> =
                if (sourceType == "ALL_PRODUCT") getSortList(true, false) else getSortList(
                    false,
                    false
                )
            val shopneyQuickSortView = ShopneyQuickSortView(getFragmentContext())
            shopneyQuickSortView.sortList = sortList
            shopneyQuickSortView.orangeText.text = sortList[0].title
            shopneyQuickSortView.redText.text = sortList[3].title
            shopneyQuickSortView.blueText.text = sortList[1].title
            shopneyQuickSortView.selectedOption = shopneyQuickSortView.orangeOption
            shopneyQuickSortView.selectedOption!!.background =
                ContextCompat.getDrawable(shopneyQuickSortView.context, BaseR.drawable.rounded_quick_sort_bg2_orange)
            quickSortView = shopneyQuickSortView
            // A countdown for this category takes the header's place, so the quick sort bar is not
            // added in that case.
            if (AppUtils.hasCategoryCountdown(query)) {
                val headerLayout = rootLayout
                val countdownView: View = (getFragmentContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
                ) as LayoutInflater).inflate(BaseR.layout.countdown_category_layout, null)
                val shopneyCountdownTimer: ShopneyCountdownTimer =
                    countdownView.findViewById(BaseR.id.countdownTimer)
                shopneyCountdownTimer.setType(2)
                // The timer starts only when the countdown has an end date; hideWhenFinished must
                // be present and true for the timer to hide on finish, the divider to be removed
                // and a listener to be attached, otherwise the listener is null.
                if (AppUtils.findCountdown(BelritoApplication.instance.countdowns, query).endDate != null) {
                    val countdown = AppUtils.findCountdown(BelritoApplication.instance.countdowns, query)
                    val countdownTimerListener: CountdownTimerListener?
                    if (countdown.hideWhenFinished != null) {
                        val hidingCountdown = AppUtils.findCountdown(BelritoApplication.instance.countdowns, query)
                        if (hidingCountdown.hideWhenFinished!!) {
                            val finishedCountdown = AppUtils.findCountdown(BelritoApplication.instance.countdowns, query)
                            shopneyCountdownTimer.setHideWhenFinished(finishedCountdown.hideWhenFinished!!)
                            countdownView.findViewById<View>(BaseR.id.countdownTimer_divider).visibility =
                                View.GONE
                            countdownTimerListener = CountdownTimerListener(countdownView)
                        } else {
                            countdownTimerListener = null
                        }
                    } else {
                        countdownTimerListener = null
                    }
                    val colorCountdown = AppUtils.findCountdown(BelritoApplication.instance.countdowns, query)
                    shopneyCountdownTimer.setTextColor(colorCountdown.textColor)
                    shopneyCountdownTimer.setCountdownTimerListener(countdownTimerListener)
                    val endCountdown = AppUtils.findCountdown(BelritoApplication.instance.countdowns, query)
                    shopneyCountdownTimer.start(endCountdown.endDate)
                }
                // The timer is given two thirds of the screen width, for example 720 px on a 1080
                // px screen.
                val width: Int = AppUtils.getScreenWidth(getFragmentContext()) * 2 / 3
                val layoutParams: ViewGroup.LayoutParams = shopneyCountdownTimer.layoutParams
                layoutParams.width = width
                shopneyCountdownTimer.layoutParams = layoutParams
                headerLayout!!.addView(countdownView)
                headerLayout.visibility = View.VISIBLE
            } else if (!isSearchMode() && RealmQueries.getAppSettings(
                    Realm.getDefaultInstance()
                ).isQuickSortEnabled()
            ) {
                // Quick sort is added only outside search mode and when the app settings enable
                // it; the holder is both the bar's listener and the quickSortListener the sort
                // list uses to keep the bar in step.
                rootLayout!!.addView(quickSortView)
                rootLayout!!.visibility = View.VISIBLE
                val filterCallbackHolder = FilterCallbackHolder(this)
                quickSortListener = filterCallbackHolder
                quickSortView!!.setQuickSortListener(filterCallbackHolder)
            }
        }
        menuName = arguments!!.getString("menuName")
        progressBar = rootView!!.findViewById(R.id.progressBar)
        sortRootLayout = rootView!!.findViewById(R.id.sortByListLy)
        val sortListTitle: BelritoTextView = rootView!!.findViewById(
            R.id.sortListTitleTv
        )
        FontHelper.apply(TextStyle.MEDIUM, context, sortListTitle, context)
        searchAndSortAlphaView = rootView!!.findViewById(R.id.search_and_sort_alpha_view)
        products = ArrayList()
        // Zero spacing, so the decoration adds no gap between the two columns.
        val spacing: Int = AppUtils.dpToPx(getFragmentContext(), 0)
        val manager = GridLayoutManager(getFragmentContext(), 2)
        gridLayoutManager = manager
        recyclerView!!.layoutManager = manager
        recyclerView!!.addItemDecoration(GridSpacingItemDecoration(2, spacing, true))
        val itemAdapter = Theme1ItemListAdapter(getFragmentContext(), products, sourceType)
        adapter = itemAdapter
        recyclerView!!.adapter = itemAdapter
        // Scrolling is handed to a listener built with this fragment; the @JvmField scroll
        // counters are public so it can use them.
        recyclerView!!.addOnScrollListener(ScrollListener(this))
        // Must run after rootView, progressBar and sortRootLayout are bound, because it reads the
        // sort views and its listener uses the progress bar.
        setupSortList()
        noProductLayout = rootView!!.findViewById(R.id.noProductLayout)
        noProductParent = rootView!!.findViewById(R.id.no_product_parent_ly)
        noProductImage = rootView!!.findViewById(R.id.noProductIv)
        noProductTitle = rootView!!.findViewById(R.id.noProductTv)
        noProductInfo = rootView!!.findViewById(R.id.noProductInfoTv)
        noProductButton = rootView!!.findViewById(R.id.noProductBtn)
        FontHelper.apply(TextStyle.MEDIUM, getFragmentContext(), noProductTitle, getFragmentContext())
        FontHelper.apply(TextStyle.DEFAULT, getFragmentContext(), noProductInfo, getFragmentContext())
        SpacedFontHelper.apply(TextStyle.MEDIUM, getFragmentContext(), noProductButton, getFragmentContext(), 0.125f)
        AppUtils.applyButtonBackground(noProductButton, AppUtils.getThemeColor())
        noProductButton!!.setTextColor(AppUtils.getButtonTextColor())
        noProductButton!!.setOnClickListener { activity?.onBackPressed() }
        // The generic placeholder image loads first; favorites, recently viewed and search replace
        // it with their own image below.
        ImageLoader.with(getFragmentContext()).load(
            R.drawable.no_product_place_holder
        ).into(noProductImage)
        if (sourceType == "FAVORITES") {
            ImageLoader.with(getFragmentContext()).load(
                R.drawable.no_favourite_place_holder
            ).into(noProductImage)
            noProductTitle!!.text = getString(R.string.empty_page_title_favorites).uppercase(
                Locale.getDefault()
            )
            noProductInfo!!.text = getString(R.string.empty_page_message_favorites)
            noProductButton!!.text =
                getString(R.string.empty_page_buton_title_start_browsing).uppercase(
                    Locale.getDefault()
                )
        } else if (sourceType == "RECENTLY_VIEWED") {
            noProductTitle!!.text = getString(R.string.empty_page_title_recently_viewed).uppercase(
                Locale.getDefault()
            )
            noProductInfo!!.text = getString(R.string.empty_page_message_recently_viewed)
            ImageLoader.with(getFragmentContext()).load(
                R.drawable.no_recently_place_holder
            ).into(noProductImage)
            noProductButton!!.text =
                getString(R.string.empty_page_buton_title_start_browsing).uppercase(
                    Locale.getDefault()
                )
        } else if (sourceType == "SEARCH") {
            noProductTitle!!.text = getString(R.string.empty_page_title_search_no_result).uppercase(
                Locale.getDefault()
            )
            noProductInfo!!.text = getString(R.string.empty_page_message_search)
            noProductButton!!.visibility = View.GONE
            ImageLoader.with(getFragmentContext()).load(
                R.drawable.no_search_icon
            ).into(noProductImage)
        } else if (sourceType == "ALL_PRODUCT") {
            noProductButton!!.visibility = View.GONE
        } else if (sourceType == "CATEGORY" || sourceType == "ALL_COLLECTION") {
            // The message names the list: the menu name when given, otherwise the name of the
            // category found by query; the placeholder token in the string resource is replaced
            // with the name in upper case.
            if (menuName != null) {
                noProductInfo!!.text =
                    getString(R.string.empty_page_message_no_items_in).replace(
                        "\u00a3#$", menuName!!.uppercase(Locale.getDefault())
                    )
            } else if (!TextUtils.isEmpty(query) && RealmQueries.findCategory(
                    Realm.getDefaultInstance(), query
                ) != null && !TextUtils.isEmpty(
                    RealmQueries.findCategory(
                        Realm.getDefaultInstance(), query
                    )!!.getName()
                )
            ) {
                noProductInfo!!.text =
                    getString(R.string.empty_page_message_no_items_in).replace(
                        "\u00a3#$",
                        RealmQueries.findCategory(
                            Realm.getDefaultInstance(), query
                        )!!.getName()!!
                            .uppercase(Locale.getDefault())
                    )
            }
            noProductButton!!.visibility = View.GONE
        }
        // Runs only after all empty-state views are bound, since the recently viewed branch sets
        // noProductLayout's visibility straight away.
        fetchInitialData()
        val tracker: AnalyticsTracker = AnalyticsTracker.getInstance()
        activity
        val source = sourceType
        if (source != null) {
            // Search results log no screen; recently viewed goes through TrackerUtils, favorites
            // and every other source log their list screen directly.
            when (source) {
                "SEARCH" -> Unit
                "RECENTLY_VIEWED" -> {
                    val recentlyList: AnalyticsTracker.ScreenName =
                        AnalyticsTracker.ScreenName.RECENTLY_LIST
                    TrackerUtils.withScreen(recentlyList, tracker).trackScreenEvent(recentlyList.toString(), null)
                }
                "FAVORITES" -> tracker.trackScreen(AnalyticsTracker.ScreenName.FAVORITES_LIST.toString())
                else -> tracker.trackScreen(AnalyticsTracker.ScreenName.PRODUCT_LIST.toString())
            }
        }
        val loggedSource = sourceType
        // Only browsing sources with a query log a list view. A query with no local category but a
        // menu name is logged by the query; a query with neither returns early and skips
        // AppsFlyer; a known category is logged by its id and name.
        if (loggedSource != null && loggedSource != "FAVORITES" && sourceType != "RECENTLY_VIEWED" && !TextUtils.isEmpty(
                query
            )
        ) {
            EventTracker.getInstance()
            val query: String? = this.query
            val name: String? = menuName
            val category = RealmQueries.findCategory(Realm.getDefaultInstance(), query)
            if (category == null && !TextUtils.isEmpty(name)) {
                AnalyticsTracker.getInstance().logCollectionView(query)
                AnalyticsTracker.getInstance().logCategoryView(query)
                AnalyticsTracker.getInstance().logListView(query)
                KlaviyoTracker.trackCollectionView(query, name)
            } else if (category == null) {
                return rootView
            } else {
                KlaviyoTracker.trackCollectionView(
                    category.getId(), category.getName()
                )
                AnalyticsTracker.getInstance().logCollectionView(
                    category.getId()
                )
                AnalyticsTracker.getInstance().logCategoryView(
                    category.getId()
                )
                AnalyticsTracker.getInstance().logListView(
                    category.getId()
                )
            }
            AnalyticsTracker.getInstance()
            if (FeatureFlags.isAppsFlyerActive()) {
                // The content name prefers the local category's name over the menu name, and the
                // query is sent as the content id whenever it is non-empty.
                val eventValues = HashMap<String, Any?>()
                if (!TextUtils.isEmpty(query) && RealmQueries.findCategory(
                        Realm.getDefaultInstance(), query
                    ) != null
                ) {
                    eventValues["af_content"] = RealmQueries.findCategory(
                        Realm.getDefaultInstance(), query
                    )!!.getName()
                } else if (!TextUtils.isEmpty(name)) {
                    eventValues["af_content"] = name
                }
                if (!TextUtils.isEmpty(query)) {
                    eventValues["af_content_id"] = query
                }
                AppsFlyerLib.getInstance().logEvent(
                    BelritoApplication.instance.applicationContext, "af_list_view", eventValues
                )
            }
        } else if (sourceType == "FAVORITES") {
            EventTracker.getInstance()
            AnalyticsTracker.getInstance().trackScreenEvent(AnalyticsTracker.ScreenName.FAVORITES_LIST.toString(), null)
        }
        return rootView
    }

    /**
     * Drops view and state references and detaches the adapter from the recycler before the base
     * class is destroyed.
     */
    override fun onDestroy() {
        if (adapter != null) {
            adapter = null
        }
        val recyclerView = this.recyclerView
        if (recyclerView != null) {
            recyclerView.adapter = null
            this.recyclerView = null
        }
        skeletonScreen = null
        progressBar = null
        rootView = null
        noProductLayout = null
        noProductButton = null
        noProductTitle = null
        noProductImage = null
        menuId = null
        noProductInfo = null
        gridLayoutManager = null
        rootLayout = null
        searchAndSortAlphaView = null
        sortKey = null
        sortTextView = null
        quickSortListener = null
        quickSortView = null
        super.onDestroy()
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * A non-empty query turns the empty state into a suggestion: the quoted placeholder is
     * replaced by the HTML-escaped query in bold, and the button gets a listener built from the
     * event.
     */
    fun onEvent(searchEvent: SearchEvent) {
        if (!TextUtils.isEmpty(searchEvent.query)) {
            val suggestion: String =
                getString(R.string.search_no_result_text_suggestion).replace(
                    "\"\u00a3#$\"", StringBuilder("<b>\"").append(TextUtils.htmlEncode(searchEvent.query)).append("\"</b>")
                        .toString()
                )
            noProductInfo!!.text = Html.fromHtml(suggestion)
            noProductButton!!.setOnClickListener(SuggestionClickListener(searchEvent))
            noProductButton!!.isAllCaps = false
            // The template is upper-cased before the raw query goes in, so the query keeps its own
            // case; for example the query "shoes" stays lower case inside an upper-case label, and
            // isAllCaps false stops the view from upper-casing it again.
            val buttonText: String = getString(R.string.search_filter_search_button).uppercase(
                Locale.getDefault()
            )
                .replace("\u00a3#$", searchEvent.query!!)
            noProductButton!!.text = buttonText
            noProductButton!!.visibility = View.VISIBLE
        } else {
            // An empty query hides the button and restores the plain no-results message.
            noProductButton!!.visibility = View.GONE
            noProductInfo!!.setOnClickListener(null)
            noProductInfo!!.text = getString(R.string.empty_page_message_search)
        }
    }

    override fun onResume() {
        super.onResume()
        val source = sourceType
        // Favorites are read again from Realm on every resume into a new list and adapter, so
        // items changed on other screens show up when the user returns.
        if (source != null && source == "FAVORITES") {
            val favorites = ArrayList<Product>()
            products = favorites
            favorites.addAll(
                RealmQueries.getFavoriteProducts(Realm.getDefaultInstance())
            )
            val itemAdapter = Theme1ItemListAdapter(getFragmentContext(), products, sourceType)
            adapter = itemAdapter
            recyclerView!!.adapter = itemAdapter
            if (products!!.size > 0) {
                noProductLayout!!.visibility = View.GONE
            } else {
                noProductLayout!!.visibility = View.VISIBLE
            }
        }
        if (!AppUtils.hasCategoryCountdown(query) && quickSortView != null && RealmQueries.getAppSettings(
                Realm.getDefaultInstance()
            ).isQuickSortEnabled()
        ) {
            quickSortView!!.visibility = View.VISIBLE
        }
        // Only for search with filters or the zero-based paging backend: items in the base list or
        // in the adapter hide the empty state; otherwise, in search mode, it is shown with the
        // filter message.
        if ((FeatureFlags.isFilterActive() || FeatureFlags.usesZeroPageIndex()) && "SEARCH" == sourceType) {
            val items = this.items
            if (items != null && items.size > 0) {
                noProductLayout!!.visibility = View.GONE
            } else {
                if (isSearchMode()) {
                    noProductLayout!!.visibility = View.VISIBLE
                }
                if (FeatureFlags.usesZeroPageIndex()) {
                    val adapter = this.adapter
                    if (adapter != null && (adapter as Theme1ItemListAdapter).products != null &&
                        adapter.products!!.size > 0
                    ) {
                        noProductLayout!!.visibility = View.GONE
                    } else if (isSearchMode()) {
                        noProductLayout!!.visibility = View.VISIBLE
                    }
                }
                noProductTitle!!.text = getString(R.string.empty_page_title_search_no_result).uppercase(
                    Locale.getDefault()
                )
                noProductInfo!!.text = getString(R.string.empty_page_message_filter)
                // The empty state fills both sides. The 50 dp top margin keeps it below the
                // controls.
                val layoutParams: ViewGroup.MarginLayoutParams =
                    CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutParams.setMargins(0, AppUtils.dpToPx(getFragmentContext(), 50), 0, 0)
                noProductParent!!.layoutParams = layoutParams
                noProductLayout!!.setOnClickListener(null)
            }
        }
        // Without filters, a search in progress hides the quick sort bar, and the return skips the
        // visibility step below.
        if (!FeatureFlags.isFilterActive() && query != null && isSearchMode()) {
            val layout: FrameLayout? = quickSortView
            if (layout != null) {
                layout.visibility = View.GONE
                return
            }
        }
        if (!AppUtils.hasCategoryCountdown(query) && quickSortView != null && RealmQueries.getAppSettings(
                Realm.getDefaultInstance()
            ).isQuickSortEnabled()
        ) {
            quickSortView!!.visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        // Unregistering first means register never finds the fragment already subscribed, even
        // when onStart runs again without a matching onStop.
        EventDispatcher.getDefault().unregister(this)
        EventDispatcher.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        EventDispatcher.getDefault().unregister(this)
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Builds the sort adapter on first use for sources that setupSortList skipped, then toggles
     * the sort panel open or closed.
     */
    fun onEvent(filterEvent: FilterEvent) {
        val filters: JSONObject? = filterEvent.filters
        val eventType: String? = filterEvent.type
        if (sortAdapter == null) {
            var sortList: ArrayList<SortOption>? = null
            // CATEGORY and SEARCH build a fixed list and default to its first option; FILTER
            // parses the options out of the event's JSON and keeps the current sortKey; any other
            // type leaves the list null.
            if (eventType == "CATEGORY") {
                sortList = getSortList(false, false)
                sortKey = sortList[0]
            } else if (eventType == "SEARCH") {
                sortList = getSortList(false, true)
                sortKey = sortList[0]
            } else if (eventType == "FILTER") {
                sortList = FilterParser.parseSortOptions(filters)
            }
            val recyclerView: RecyclerView =
                rootView!!.findViewById(R.id.sortRv)
            recyclerView.layoutManager = LinearLayoutManager(getFragmentContext())
            val newSortAdapter = CommonSortListAdapter(
                getFragmentContext(),
                eventType,
                sortKey,
                sortList,
                FilterItemListener(this)
            )
            sortAdapter = newSortAdapter
            recyclerView.adapter = newSortAdapter
            sortRootLayout!!.setOnClickListener { hideSortPanel() }
        }
        // The panel's visibility decides the action, so the same event opens a closed panel and
        // closes an open one.
        if (sortRootLayout!!.visibility == View.VISIBLE) {
            hideSortPanel()
        } else {
            showSortPanel()
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Opens the product detail screen for the tapped id, always passing 0 as the position.
     */
    fun onEvent(productSelectedEvent: ProductSelectedEvent) {
        val productId = productSelectedEvent.productId
        val intent = Intent(getFragmentContext(), AppUtils.getActivityClass("productDetail", true))
        intent.putExtra("productId", productId)
        intent.putExtra("position", 0)
        getFragmentContext().startActivity(intent)
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Rebuilds the sort list before reloading so that setupSortList resets sortKey, unless
     * keepSortKey is set, before resetAdapter fetches with it.
     */
    fun onEvent(refreshEvent: RefreshEvent) {
        setupSortList()
        resetAdapter()
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
