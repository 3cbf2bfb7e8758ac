/*
 * Builds a product detail screen for one product, found in Realm by the "productId" intent extra.
 * onCreate finishes at once when no product matches. Otherwise onCreate wires every view in one
 * pass: prices, a CommonVariant that owns variant selection, product info tabs, size chart,
 * reviews, customization, and recommended and recently viewed lists, several of which are filled
 * later by network callbacks. Tab content waits on two CompletionFlag objects, one for missing
 * pages and one for missing metaobjects, and the local code calls ProductInfoTabLoader.onComplete
 * only when both are set. EventBus subscribers handle variant, media, video and cart events, and
 * onResume sends a product-view event to each active analytics integration.
 */
package com.belrito.theme1.activity


import action.AddFirstVariantToCartEvent

import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.airbnb.lottie.LottieAnimationView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.appsflyer.AppsFlyerLib
import com.fatboyindustrial.gsonjodatime.Converters
import com.fatboyindustrial.gsonjodatime.DateTimeConverter
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.GsonBuilder
import com.belrito.BelritoApplication
import com.belrito.base.CommonVariant
import com.belrito.base.R as BaseR
import com.belrito.base.VariantTypeRunnable
import com.belrito.base.activity.BaseProductDetailActivity
import com.belrito.base.activity.VideoFullscreenActivity
import com.belrito.base.activity.Theme2ShowPhotoActivity
import com.belrito.base.adapter.ProductDetailImagePagerAdapter
import com.belrito.base.adapter.RecommendedProductsAdapter
import com.belrito.base.model.Media
import com.belrito.base.util.ActivityFunction
import com.belrito.base.view.BelritoTextView
import com.belrito.base.view.ShopneyChatButton
import com.belrito.base.view.ShopneyFavoriteView
import com.belrito.theme1.R

import detail.PagerPositionRunnable
import detail.RecommendedProductsListener
import detail.ReviewListener
import detail.SummaryLayoutListener

import event.CartUpdatedEvent
import event.HidePagerIndicatorEvent
import event.MediaSelectedEvent
import event.VariantDeselectEvent
import event.VariantSelectEvent
import event.VideoFullscreenEvent

import helper.KiwiErrorListener
import helper.KiwiResponseListener
import helper.MetaobjectResultListener
import helper.PageContentsCallback
import helper.ProductInfoTabLoader

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.ContentMetadata
import io.realm.Realm
import io.swagger.client.api.IntegrationEndpointsApi
import io.swagger.client.model.ThemeConfigDTO

import java.lang.reflect.Field
import java.util.Collections
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.internal.Ref

import analytics.payload.CustomerProperties
import analytics.payload.KlaviyoTracker as KlaviyoHelper
import analytics.payload.ProductPayload as ProductProperties

import me.zhanghai.android.materialratingbar.MaterialRatingBar

import model.TextStyle as FontType
import model.FeatureFlags as Integrations
import model.InventoryFlag
import model.Product
import model.ShareState
import model.SizeChartListToken
import model.Variant

import network.KiwiSizeChartCallback
import network.MetaobjectCallback
import network.MetaobjectQuery
import network.RecommendedProductsCallback
import network.ReviewCallback
import network.ShopifyRequests

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import recommendation.RecommendedProductsQuery

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

import servicestate.CompletionFlag

import sizechart.SizeChart

import image.ImageManager
import imagecache.CacheStrategy
import imageoptions.ImageOptions

import analytics.AnalyticsTracker as AnalyticsManager
import util.AnimationEndListener
import analytics.AppUtils as CommonFunctions
import analytics.EventTracker as ProductEventTracker
import analytics.ProductImageLoader as ProductImageHelper
import analytics.RealmQueries
import analytics.DialogOrSizeGuideClickListener

/**
 * Views and state shared between onCreate, the EventBus handlers and the lifecycle callbacks. Some
 * lateinit fields, such as the customize views and activityResultLauncher, are only assigned after
 * the product lookup. When onCreate returns early because the product is missing, those fields
 * stay unassigned.
 */
@ActivityFunction
class Theme1ProductDetailActivity : BaseProductDetailActivity() {
    var webView: WebView? = null
    /**
     * Set once in onCreate from Realm. The lifecycle and event code checks it for null or relies
     * on onCreate having finished when it was null.
     */
    var product: Product? = null
    @JvmField var productId: String? = null
    lateinit var linearLayoutTabs: LinearLayout
    lateinit var frameLayoutVariant : FrameLayout
    lateinit var viewGroupVariantBg: ViewGroup
    /**
     * Holds the variant from the latest VariantSelectEvent and is cleared by VariantDeselectEvent,
     * so it is null until the user picks a variant.
     */
    var currentVariant: Variant? = null
    lateinit var scrollView: NestedScrollView
    var animationView: LottieAnimationView? = null
    lateinit var addToCartParent: ViewGroup
    lateinit var addToCartRoot:ViewGroup
    var favoriteView: ShopneyFavoriteView? = null
    var sharedFlag: ShareState? = null
    lateinit var customizeLy: LinearLayout
    lateinit var customizeTv: BelritoTextView
    lateinit var customizeIv: ImageView
    var commonVariant: CommonVariant? = null
    lateinit var recommendedRecycler:RecyclerView
    lateinit var recommendedLayoutManager:LinearLayoutManager
    lateinit var recommendedTitle: BelritoTextView
    lateinit var recommendedAdapter: RecommendedProductsAdapter
    lateinit var noRecommendedView:View
    /**
     * Set in onCreate to a flag that is true when at least one variant ends up with non-empty
     * inventory text; CommonVariant receives that value.
     */
    var variantStockFlag: InventoryFlag? = null
    lateinit var instalmentLayout: LinearLayout
    lateinit var instalmentTitle: BelritoTextView
    lateinit var instalmentImage: ImageView
    /**
     * Read from the pager after ProductImageHelper.load has run. It stays null if the pager has no
     * adapter, and every use checks for that. It supplies the media list for URL lookups and the
     * video players that are paused and released.
     */
    var imagePagerAdapter: ProductDetailImagePagerAdapter? = null
    lateinit var scrollingPagerIndicator: ScrollingPagerIndicator
    /**
     * Registered near the end of onCreate, which the Activity Result API requires to happen before
     * the activity starts. It is used by the VideoFullscreenEvent handler.
     */
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Points into whichever stock layout onCreate picks, either the no-variant one or the variant
     * one. CommonVariant is given the same views.
     */
    var variantQuantityTv:BelritoTextView? = null
    var variantQuantityIv:ImageView? = null
    lateinit var imageRootLy:FrameLayout
    lateinit var productNameTv:BelritoTextView
    lateinit var priceTv:BelritoTextView
    lateinit var salePriceTv:BelritoTextView
    lateinit var unitPriceTv:BelritoTextView
    lateinit var addToCartTv:BelritoTextView
    lateinit var viewPager: ViewPager
    lateinit var quantityTv:BelritoTextView
    lateinit var amountTv:BelritoTextView
    lateinit var vendorTv:BelritoTextView
    lateinit var plusIv:ImageView
    lateinit var minusIv:ImageView
    var quantity = 1
    var isQuantityHidden = false
    lateinit var chatButton: FrameLayout
    lateinit var animationImage: ImageView
    /**
     * Backing list for recommendedAdapter; the adapter is built over this same list instance, so
     * items added to it later can be shown after the adapter is notified.
     */
    var recommendedProducts = ArrayList<Product>()
    /**
     * Evaluated while the activity is constructed, before onCreate, from the theme settings in the
     * default Realm instance; onCreate only reads it.
     */
    var hideQuantityRow = RealmQueries.getThemeSettings(Realm.getDefaultInstance()).hideQuantity()

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the slide-in animation applies to this activity's entry;
        // onPause sets the reverse pair.
        overridePendingTransition(BaseR.anim.slide_in_right, BaseR.anim.slide_out_left)
        super.onCreate(savedInstanceState)
        CommonFunctions.setupWindow(this)
        this.setContentView(R.layout.activity_product_detail_theme1)
        prepareLayout()
        // The id is used for the Realm product lookup below and again as the resource id for the
        // review request.
        this.productId = this.intent.getStringExtra("productId")
        val quantityRoot = findViewById<ViewGroup>(R.id.quantityRoot)
        // When the theme hides quantities, the divider is hidden along with the row so no stray
        // line remains.
        if(hideQuantityRow) {
            quantityRoot.visibility = View.GONE
            findViewById<View>(R.id.quantityDivider).visibility = View.GONE
        }
        recommendedRecycler = findViewById(R.id.relatedProductsRecycler)
        recommendedTitle = findViewById(R.id.recommendedProductsRecyclerTitle)
        recommendedTitle.setFont(this@Theme1ProductDetailActivity,CommonFunctions.getFont(this@Theme1ProductDetailActivity,FontType.DEFAULT.toString()))
        recommendedTitle.text = CommonFunctions.formatTitle(resources.getString(R.string.recommended_products_title))
        // The recommended list scrolls horizontally. Its adapter wraps recommendedProducts, which
        // starts empty and is filled by the recommendation callback further down.
        recommendedLayoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        recommendedAdapter = RecommendedProductsAdapter(this@Theme1ProductDetailActivity,recommendedProducts)
        noRecommendedView = findViewById(R.id.noRecommendedView)
        recommendedRecycler.layoutManager = recommendedLayoutManager
        recommendedRecycler.adapter = recommendedAdapter
        vendorTv = findViewById(R.id.vendorTv)
        vendorTv.setFont(this@Theme1ProductDetailActivity,CommonFunctions.getFont(this@Theme1ProductDetailActivity,FontType.DEFAULT.toString()))
        val viewGroupToolbar = findViewById<ViewGroup>(R.id.toolbar)
        addToCartParent = findViewById(R.id.addToCartRootLy)
        animationView = findViewById(R.id.addToCartAnimation)
        favoriteView = findViewById(R.id.favoriteLv)
        priceTv = findViewById(R.id.price)
        instalmentLayout = findViewById(R.id.instalment_layout)
        instalmentTitle = findViewById(R.id.instalment_title)
        instalmentImage = findViewById(R.id.instalment_image)
        // The favorite view plays the "favorite.json" animation; its state is set from the product
        // after the lookup.
        favoriteView!!.setAnimation("favorite.json")
        salePriceTv = findViewById(R.id.salePrice)
        unitPriceTv = findViewById(R.id.unitPrice)
        addToCartRoot = findViewById(R.id.summaryLy)
        productNameTv = findViewById(R.id.product_name)
        val shareBtn = findViewById<ImageView>(R.id.share)
        animationImage = findViewById(R.id.animationImage)
        val backBtn = findViewById<FrameLayout>(R.id.backBtn)
        val menuButton = findViewById<FrameLayout>(R.id.menu_button)
        viewPager = findViewById(R.id.image_pager)
        scrollingPagerIndicator = findViewById(R.id.titles)
        addToCartTv = findViewById(R.id.addtoCart)
        val feedbackBtn = findViewById<ImageView>(R.id.feedback)
        ShopneyChatButton.setImageDrawableByType(this@Theme1ProductDetailActivity, feedbackBtn)
        quantityTv = findViewById(R.id.quantity_tv)
        amountTv = findViewById(R.id.amount)
        // The quantity display starts at 1; onActivityResult resets it to "1" for request code 700
        // with RESULT_OK.
        amountTv.text = "1"
        plusIv = findViewById(R.id.plus)
        minusIv = findViewById(R.id.minus)
        chatButton = findViewById(R.id.chat_button)
        val cartButton = findViewById<FrameLayout>(R.id.cart_button)
        linearLayoutTabs = findViewById(R.id.product_info_tabs)
        frameLayoutVariant = findViewById(R.id.variant_layout)
        viewGroupVariantBg = findViewById(R.id.variant_bg)
        scrollView = findViewById(R.id.detail_scroll)
        imageRootLy = findViewById(R.id.imageRootLy)
        productNameTv.setFont(this@Theme1ProductDetailActivity,CommonFunctions.getFont(this@Theme1ProductDetailActivity,FontType.MEDIUM.toString()))
        quantityTv.setFont(this@Theme1ProductDetailActivity,CommonFunctions.getFont(this@Theme1ProductDetailActivity,FontType.DEFAULT.toString()))
        salePriceTv.setFont(this@Theme1ProductDetailActivity,CommonFunctions.getFont(this@Theme1ProductDetailActivity,FontType.DEFAULT.toString()))
        unitPriceTv.setFont(this@Theme1ProductDetailActivity,CommonFunctions.getFont(this@Theme1ProductDetailActivity,FontType.DEFAULT.toString()))
        priceTv.setFont(this@Theme1ProductDetailActivity,CommonFunctions.getFont(this@Theme1ProductDetailActivity,FontType.DEFAULT.toString()))
        addToCartTv.setTextColor(CommonFunctions.getButtonTextColor())
        addToCartTv.setFont(this@Theme1ProductDetailActivity,CommonFunctions.getFont(this@Theme1ProductDetailActivity,FontType.DEFAULT.toString()))
        addToCartTv.setSpacing(0.125f)
        amountTv.setFont(this@Theme1ProductDetailActivity,CommonFunctions.getFont(this@Theme1ProductDetailActivity,FontType.DEFAULT.toString()))
        addToCartTv.setBackgroundDrawable(resources.getDrawable(BaseR.drawable.login_button_bg))
        CommonFunctions.applyButtonBackground(addToCartTv, CommonFunctions.getThemeColor())
        favoriteView!!.setOnClickListener { v: View? -> favoriteBtnClicked(this) }
        shareBtn.setOnClickListener { shareBtnClicked(this) }
        backBtn.visibility = View.VISIBLE
        menuButton.visibility = View.GONE

       // The feedback button is shown only when the app settings enable feedback; its click opens
       // the chat activity either way.
       if(RealmQueries.getAppSettings(Realm.getDefaultInstance()).isFeedbackEnabled()) {
            feedbackBtn.visibility = View.VISIBLE
       } else {
            feedbackBtn.visibility = View.GONE
       }
        feedbackBtn.setOnClickListener{
            val intent = Intent(this@Theme1ProductDetailActivity, ShopneyChatActivity::class.java)
            startActivity(intent)
        }

        chatButton.visibility = View.GONE
        backBtn.setOnClickListener { l: View? -> finish() }
        // If no product matches the id, the activity closes and returns here, so everything below
        // can use product!! safely within onCreate.
        product = RealmQueries.findProduct(Realm.getDefaultInstance(), productId)
        if (product == null) {
            finish()
            return
        } else {
            // The WebView is created in code rather than from the layout. It is handed to the tab
            // loader or to setupProductInfo, resumed and paused with the activity, and destroyed
            // in onDestroy.
            webView = WebView(this)
            // With product tabs enabled, tab content may need pages and metaobjects that are not
            // yet in Realm. Both kinds of missing ids are gathered and fetched, and the loader
            // starts once both flags are complete.
            if (RealmQueries.getThemeSettings(Realm.getDefaultInstance()).isProductTabsEnabled()) {
                linearLayoutTabs.setPadding(
                    0, 0, 0,
                    CommonFunctions.dpToPx(this, 8)
                )
                val productInfoTabLoader = ProductInfoTabLoader(this, product!!, webView!!, linearLayoutTabs)
                // Both flags are passed to the page callback and to every metaobject listener, so
                // whichever fetch finishes second can see that the other is done.
                val pagesLoaded = CompletionFlag()
                val metaobjectsLoaded = CompletionFlag()
                val missingPageIds = ArrayList<String>()
                val tabConfig = RealmQueries.getThemeSettings(Realm.getDefaultInstance()).getProductDetailConfig()
                // Runs only when the product detail config has a non-empty tab list; otherwise no
                // page ids are collected and the page flag is set as complete below.
                if ((if (tabConfig != null) tabConfig.getProductTabs() else null) != null && !tabConfig!!.getProductTabs()!!.isEmpty()) {
                    val currentTabConfig = RealmQueries.getThemeSettings(Realm.getDefaultInstance()).getProductDetailConfig()
                    val productTabs = currentTabConfig?.getProductTabs()
                    if (productTabs != null) {
                        for (productTab in productTabs) {
                            if ("PAGEID" == productTab.getType()) {
                                val pageId = "gid://shopify/Page/" + productTab.getContent()!!.getPageId().toString()
                                val page = RealmQueries.findPage(pageId)
                                if (page == null) missingPageIds.add(pageId)
                            } else if ("PAGEREF_METAFIELD" == productTab.getType()) {
                                val ownerType = productTab.getContent()!!.getOwnerType()!!
                                val metafieldKey = productTab.getContent()!!.getKey()!!
                                val metafieldPageId = getMetafieldPageId(product, ownerType, metafieldKey)
                                if (!TextUtils.isEmpty(metafieldPageId) && RealmQueries.findPage(
                                        metafieldPageId
                                    ) == null
                                ) {
                                    missingPageIds.add(metafieldPageId!!)
                                }
                            }
                        }
                    }
                }
                // All missing pages go out in one fetch. PageContentsCallback receives both flags
                // and the loader so it can finish the handshake.
                if (missingPageIds.isNotEmpty()) {
                    ShopifyRequests.fetchPages(missingPageIds,
                        PageContentsCallback(this,
                            pagesLoaded,
                            metaobjectsLoaded,
                            productInfoTabLoader
                        )
                    )
                } else {
                    // The metaobject step runs after this one, so at this point the loader
                    // normally starts later, from the metaobject branch or its listeners, rather
                    // than here.
                    pagesLoaded.completed = true
                    if (metaobjectsLoaded.completed) {
                        productInfoTabLoader.onComplete(true)
                    }
                }
                // Ids come from product tags as described below, so a product without such tags
                // leaves this list empty and takes the else branch.
                val missingMetaobjectIds = ArrayList<String>()
                // Tags that contain both "__tab" and ":" name a metaobject by the segment after
                // the first colon. For example, "x__tab:abc:def" yields "gid://shopify/Metaobject/abc". Only ids not
                // already stored in Realm are queried.
                for (tag in product!!.getTagList()) {
                    if (tag!!.contains("__tab") && tag.contains(":")) {
                        val metaobjectId = "gid://shopify/Metaobject/" + tag.split(":")[1]
                        val metaobject =
                            RealmQueries.findMetaobject(metaobjectId)
                        if (metaobject == null) {
                            missingMetaobjectIds.add(metaobjectId)
                        }
                    }
                }
                if (missingMetaobjectIds.isNotEmpty()) {
                    // One counter is shared by every listener created in the loop. It starts at
                    // the number of missing ids, for example 3 when three metaobjects are missing.
                    // The Ref wrapper lets all listeners hold the same reference.
                    val pendingMetaobjects = Ref.ObjectRef<AtomicInteger>()
                    pendingMetaobjects.element = AtomicInteger(missingMetaobjectIds.size)
                    for (metaobjectId in missingMetaobjectIds) {
                        val metaobjectListener = MetaobjectResultListener(
                            this,
                            pendingMetaobjects,
                            metaobjectsLoaded,
                            pagesLoaded,
                            productInfoTabLoader
                        )
                        // Each metaobject is requested with its own GraphQL query, so the requests
                        // run independently and can complete in any order.
                        val query = shopify.ShopifyModels.query(CommonFunctions.queryDirectives(), MetaobjectQuery(metaobjectId))
                        BelritoApplication.instance.graphClient().queryGraph(query).enqueue(MetaobjectCallback(metaobjectListener))
                    }
                } else {
                    // With nothing to fetch, this flag completes at once. Example: with no missing
                    // pages and no missing metaobjects, the page flag is set above, its check for
                    // the metaobject flag does not pass, then this line sets the metaobject flag,
                    // sees the page flag, and calls onComplete(true) once.
                    metaobjectsLoaded.completed = true
                    if (pagesLoaded.completed) {
                        productInfoTabLoader.onComplete(true)
                    }
                }
            } else {
                // With tabs disabled, product info is rendered directly, with no page or
                // metaobject fetching.
                setupProductInfo(product, webView, linearLayoutTabs)
            }
            // The instalment row starts from the product's minimum price; onVariantSelectEvent
            // recomputes it with the selected variant's price.
            setupInstalment(instalmentLayout,product!!.getMinPrice(),product!!.getCurrency(),instalmentTitle,instalmentImage)
            val productVariants = product!!.getVariants()
            val hasStockFlag = InventoryFlag()
            val shopConfig = RealmQueries.getThemeSettings(Realm.getDefaultInstance())
            // May be null. In that case no variant with a known quantity gets stock text.
            val stockThreshold = shopConfig.getStockThreshold()

            // For each variant with a known quantity, the stock text is set when the quantity is
            // from 1 to the threshold, and cleared otherwise. Example: with threshold 5, quantity
            // 3 gives the "stock left" string with 3, while quantity 0 or 8 gives null. The write
            // is wrapped in a Realm transaction, which Realm requires for changes to objects it
            // manages.
            for (productVariant in productVariants) {
                if (productVariant.getQuantityAvailable() != null) {
                    val stockQuantity = productVariant.getQuantityAvailable().toInt()
                Realm.getDefaultInstance().executeTransaction { productVariant.inventoryInfo = if (stockThreshold != null && stockQuantity in 1..stockThreshold) getString(R.string.stock_left, stockQuantity) else null }
                }
                // Variants with no quantity keep whatever inventory text they already had. Any
                // non-empty text, new or old, marks the product as having inventory info.
                if (!TextUtils.isEmpty(productVariant.getInventoryInfo())) {
                    hasStockFlag.hasInventoryInfo = true
                }
            }
            variantStockFlag = hasStockFlag
            val variantQuantityLayout = findViewById<ViewGroup>(R.id.variant_quantity_layout)
            val noVariantStockLayout = findViewById<ViewGroup>(R.id.no_variant_stock_layout)
            // A product counts as having no real variants when it has exactly one variant whose
            // first selected option has an empty value, or when isSingleVariantProduct says so.
            // The same test is repeated to pick CommonVariant's stock layout and to hide the
            // selector and size chart, so all three copies must change together.
            if (product!!.getVariants().size == 1 && product!!.getVariants()
                        .get(0).getSelectedOptions() != null && product!!.getVariants().get(0).getSelectedOptions().size > 0 && TextUtils.isEmpty(
                    product!!.getVariants().get(0).getSelectedOptions().get(0).getValue()
                ) || CommonFunctions.isSingleVariantProduct(
                    product!!
                )
            ) {
                noVariantStockLayout.visibility = View.VISIBLE
                variantQuantityTv = noVariantStockLayout.findViewById(R.id.variantQuantityTv)
                variantQuantityIv = noVariantStockLayout.findViewById(R.id.variantQuantityIv)
            } else {
                variantQuantityLayout.visibility = View.VISIBLE
                variantQuantityTv = variantQuantityLayout.findViewById(R.id.variantQuantityTv)
                variantQuantityIv = variantQuantityLayout.findViewById(R.id.variantQuantityIv)
            }
            // Whichever layout was chosen, the quantity text view exists here. The non-null
            // assertion relies on both layouts containing variantQuantityTv.
            variantQuantityTv!!.setFont(
                this@Theme1ProductDetailActivity,
                CommonFunctions.getFont(this@Theme1ProductDetailActivity, FontType.DEFAULT.toString())
            )
            if (!TextUtils.isEmpty(product!!.getTitle())) {
                productNameTv.text = product!!.getTitle()
            }
            // With a compare-at price, the old price is shown struck through and the sale price is
            // colored. Without one, the old price is hidden and the sale price is start-aligned in
            // another color.
            if (!TextUtils.isEmpty(product!!.getFormattedCompareAtPrice())) {
                priceTv.visibility = View.VISIBLE
                priceTv.text = product!!.getFormattedCompareAtPrice()
                priceTv.paintFlags = priceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                salePriceTv.setTextColor(resources.getColor(R.color.base_dark_pink))
            } else {
                priceTv.visibility = View.GONE
                salePriceTv.gravity = Gravity.START
                salePriceTv.setTextColor(resources.getColor(R.color.color_69))
            }
            // The sale price row is shown only when a formatted price exists, independent of the
            // compare-at branch above.
            if (!TextUtils.isEmpty(product!!.getFormattedPrice())) {
                salePriceTv.visibility = View.VISIBLE
                salePriceTv.text = product!!.getFormattedPrice()
            } else {
                salePriceTv.visibility = View.GONE
            }

            favoriteView!!.setFavorite(product!!.isFavorite())
            // CommonVariant is given the price, stock, vendor and add-to-cart views so it can
            // update them itself when the variant selection changes; this activity only reads the
            // result through the select and deselect events.
            val variant = CommonVariant(getActivityContext(), product!!)
            commonVariant = variant
            variant.addToCartButton = addToCartTv
            variant.salePriceText = salePriceTv
            variant.unitPriceText = unitPriceTv
            variant.priceText = priceTv
            variant.variantQuantityText = variantQuantityTv
            variant.variantQuantityImage = variantQuantityIv
            variant.vendorText = vendorTv
            variant.hasInventoryInfo = variantStockFlag!!.hasInventoryInfo

            if (product!!.getVariants().size == 1 && product!!.getVariants()
                        .get(0).getSelectedOptions() != null && product!!.getVariants().get(0).getSelectedOptions().size > 0 && TextUtils.isEmpty(
                    product!!.getVariants().get(0).getSelectedOptions().get(0).getValue()
                ) || CommonFunctions.isSingleVariantProduct(
                    product!!
                )
            ) {
                variant.stockLayout = findViewById(R.id.no_variant_stock_layout)
            } else {
                variant.stockLayout = findViewById(R.id.variant_quantity_layout)
            }

            val rootVariantLayout: ViewGroup = frameLayoutVariant
            // The non-null assertion requires the theme settings to define a selector type. The
            // BLOCK type is built here row by row; every other type is delegated to
            // setupVariantLayout.
            val variantSelectorType = RealmQueries.getThemeSettings(Realm.getDefaultInstance()).getVariantSelectorType()!!
            if (variantSelectorType == ThemeConfigDTO.VariantSelectorTypeEnum.BLOCK.value) {
                variant.variantType = "type1"
                val variantTypesLayout = LinearLayout(variant.context)
                variantTypesLayout.orientation = LinearLayout.VERTICAL
                variantTypesLayout.gravity = Gravity.CENTER
                // The divider is added before any type rows, so it sits at the top of the variant
                // block.
                val divider = LayoutInflater.from(variant.context).inflate(BaseR.layout.layout_divider, variantTypesLayout, false)
                rootVariantLayout.addView(variantTypesLayout)
                variantTypesLayout.addView(divider)
                for (variantType in variant.product.getVariantTypes()) {
                    // One row per variant type, with a horizontal RecyclerView for that type's
                    // options. The RecyclerView is filled 200 ms later on the main looper by
                    // VariantTypeRunnable, which receives both the row and the container.
                    val variantTypeView = LayoutInflater.from(variant.context)
                        .inflate(BaseR.layout.item_variant_type_1, variantTypesLayout, false) as LinearLayout
                    val variantTypeTv = variantTypeView.findViewById<BelritoTextView>(BaseR.id.variantTypeTv)
                    val variantContext = variant.context
                    variantTypeTv.setFont(variantContext, CommonFunctions.getFont(variantContext, FontType.DEFAULT.toString()))
                    variantTypeTv.text = variantType!!.getName()
                    val variantInfoRv = variantTypeView.findViewById<RecyclerView>(BaseR.id.variantInfoRv)
                    variantInfoRv.layoutManager = LinearLayoutManager(variant.context, LinearLayoutManager.HORIZONTAL, false)
                    Handler(Looper.getMainLooper()).postDelayed(
                        VariantTypeRunnable(variantInfoRv, variant, variantType, variantTypesLayout, variantTypeView), 200
                    )
                }
                // This runs right away, before the delayed runnables above, so the views
                // CommonVariant owns are updated before the option lists are filled.
                variant.updateVariantViews()
                val stockLayout = variant.stockLayout
                // Spacing depends on stock visibility. A hidden stock layout gives the variant
                // block 20 dp of bottom padding; a visible one gets 20 dp of top padding instead.
                if (stockLayout != null && stockLayout.visibility != View.VISIBLE) {
                    rootVariantLayout.setPadding(
                        rootVariantLayout.paddingLeft, rootVariantLayout.paddingTop, rootVariantLayout.paddingRight,
                        CommonFunctions.dpToPx(variant.context, 20)
                    )
                } else {
                    val visibleStockLayout = variant.stockLayout
                    if (visibleStockLayout != null && visibleStockLayout.visibility == View.VISIBLE) {
                        visibleStockLayout.setPadding(
                            visibleStockLayout.paddingLeft,
                            CommonFunctions.dpToPx(variant.context, 20),
                            visibleStockLayout.paddingRight,
                            visibleStockLayout.paddingBottom
                        )
                    }
                }
            } else {
                variant.setupVariantLayout(rootVariantLayout)
            }
            plusIv.setOnClickListener{
                plusBtnClicked()
            }
            minusIv.setOnClickListener {
                minusBtnClicked()
            }

            if ((product!!.getVariants().size == 1 && product!!.getVariants()
                    .get(0).getSelectedOptions() != null && product!!.getVariants().get(0).getSelectedOptions().size > 0 && TextUtils.isEmpty(
                    product!!.getVariants().get(0).getSelectedOptions().get(0).getValue()
                ) || CommonFunctions.isSingleVariantProduct(
                    product!!
                ))
            ) {
                // Without real variants there is nothing to select and no size chart to show, so
                // both rows are hidden.
                frameLayoutVariant.visibility = View.GONE
                findViewById<View>(R.id.sizeChartLy).visibility = View.GONE
            } else {
                frameLayoutVariant.visibility = View.VISIBLE
                val sizeChartLy = findViewById<ViewGroup>(R.id.sizeChartLy)
                // Size charts are considered only when the "sizechart" integration is active;
                // otherwise the row stays hidden.
                if (Integrations.isActive("sizechart")) {
                    val sizeChartProduct = product
                    var selectedSizeChart: SizeChart? = null
                    // Size charts only apply to products that have real variant options
                    if (sizeChartProduct != null && !(sizeChartProduct.getVariants() != null
                                && sizeChartProduct.getVariants().size == 1
                                && sizeChartProduct.getVariants()[0].getSelectedOptions() != null
                                && sizeChartProduct.getVariants()[0].getSelectedOptions().size > 0
                                && TextUtils.isEmpty(sizeChartProduct.getVariants()[0].getSelectedOptions()[0].getValue()))
                    ) {
                        val sizeChartsJson =
                            Integrations.getData("sizechart", "sizeCharts")
                        // The charts come from integration settings as JSON and are parsed with a
                        // Joda DateTime adapter. A parse failure yields null, which leaves
                        // selectedSizeChart null and hides the row.
                        var sizeCharts: ArrayList<SizeChart>? = ArrayList()
                        if (!TextUtils.isEmpty(sizeChartsJson)) {
                            sizeCharts = try {
                                val listType = SizeChartListToken().type
                                val gsonBuilder = GsonBuilder()
                                gsonBuilder.registerTypeAdapter(Converters.DATE_TIME_TYPE, DateTimeConverter())
                                gsonBuilder.create().fromJson<ArrayList<SizeChart>>(sizeChartsJson, listType)
                            } catch (_: Exception) {
                                null
                            }
                            if (sizeCharts != null && sizeCharts.size != 0) {
                                // The "kiwi" provider always takes the first chart; other
                                // providers take the first chart whose rules match this product,
                                // in list order.
                                if (Integrations.isProvider("kiwi")) {
                                    selectedSizeChart = sizeCharts.get(0)
                                } else {
                                    for (sizeChart in sizeCharts) {
                                        val matched = Integrations.matchesProduct(
                                            sizeChartProduct,
                                            null,
                                            sizeChart.getRules(),
                                            sizeChart.getMatchType()
                                        )
                                        if (matched) {
                                            selectedSizeChart = sizeChart
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Clearing the listener along with hiding the row keeps a hidden row from
                    // reacting to taps.
                    if (selectedSizeChart == null) {
                        sizeChartLy.visibility = View.GONE
                        sizeChartLy.setOnClickListener(null)
                    } else {
                        if (Integrations.isProvider("kiwi")) {
                            val kiwiProduct = product!!
                            // For "kiwi", the request URL carries the shop domain, joined
                            // collection ids and tags, numeric product id, vendor, type and a
                            // fixed source. It is passed through kiwiUrl and stored on the chart
                            // before the request reads it back.
                            val builder = Uri.Builder()
                                .scheme("https")
                                .authority("app.kiwisizing.com")
                                .appendPath("size")
                                .appendQueryParameter(
                                    "shop",
                                    RealmQueries.shopSettings(Realm.getDefaultInstance()).getDomain()
                                )
                                .appendQueryParameter(
                                    "collections",
                                    joinIds(kiwiProduct.getCollections())
                                )
                                .appendQueryParameter("tags", joinIds(kiwiProduct.getTagList()))
                                .appendQueryParameter(
                                    "product",
                                    CommonFunctions.getNumericId(graph.GraphId(kiwiProduct.getId()))
                                        .toString()
                                )
                                .appendQueryParameter(
                                    "vendor",
                                    kiwiProduct.getVendor()
                                )
                                .appendQueryParameter("type", kiwiProduct.getProductType())
                                .appendQueryParameter("source", "storeapp")
                            val sizeChartUrl = CommonFunctions.kiwiUrl(builder.build())
                            selectedSizeChart.setUrl(sizeChartUrl)
                            val kiwiCallback = KiwiSizeChartCallback(this, sizeChartLy, selectedSizeChart)
                            val url = selectedSizeChart.getUrl()
                            // The response and error listeners both report to the same
                            // KiwiSizeChartCallback, which holds the size chart row and the chosen
                            // chart.
                            val request: Request<String> = StringRequest(Request.Method.GET, url,
                                    KiwiResponseListener(kiwiCallback, 0),
                                    KiwiErrorListener(kiwiCallback, 0)
                            )
                            // Timeout 30 000 ms, one retry, backoff multiplier 1.0, so the retry
                            // uses the same timeout.
                            request.setRetryPolicy(DefaultRetryPolicy(30000, 1, 1.0f))
                            // The request queue is created lazily on first use and then reused for
                            // later size chart requests.
                            if (requestQueue == null) {
                                requestQueue = Volley.newRequestQueue(getActivityContext())
                            }
                            val queue = requestQueue
                            if (queue != null) {
                                queue.add(request)
                            }
                        } else {
                            // Other providers already have a URL in the chart, so the row is set
                            // up right away with no network request.
                            setupSizeChart(sizeChartLy, selectedSizeChart)

                        }
                    }
                } else {
                    sizeChartLy.visibility = View.GONE
                }
            }
            // The add-to-cart animation uses "addtocart.json"; AnimationEndListener is given the
            // same view so it can react when the animation ends.
            val addToCartAnimation = animationView
            if (addToCartAnimation != null) {
                addToCartAnimation.setAnimation("addtocart.json")
                addToCartAnimation.addAnimatorListener(AnimationEndListener(addToCartAnimation))
            }
            addToCartTv.setOnClickListener { v: View? -> addToCartBtnClicked(this) }
            // The image loader sets up the pager, so the adapter is read only after this call. The
            // nullable cast gives null when the pager has no adapter.
            ProductImageHelper.load(product, imageRootLy, false, 1.0f)
            imagePagerAdapter = viewPager.adapter as ProductDetailImagePagerAdapter?
        }

        // SummaryLayoutListener is told about every global layout pass of the summary layout.
        addToCartRoot.viewTreeObserver.addOnGlobalLayoutListener(SummaryLayoutListener(this))

        val reviewCountTextView = findViewById<TextView>(R.id.comment_number)
        val reviewRatingLayout = findViewById<LinearLayout>(R.id.ratingBarLinearLayoutRB)
        val ratingBar = findViewById<MaterialRatingBar>(R.id.rating)

        // Reviews start hidden with a zero count and rating; the bar only displays values, in
        // steps of 0.1. ReviewListener receives these views to fill in later.
        reviewRatingLayout.visibility = View.GONE
        ratingBar.setIsIndicator(true)
        ratingBar.isActivated = false
        ratingBar.setStepSize(0.1f)
        reviewCountTextView.text = "(" + 0 + ")"
        ratingBar.rating = 0f
        // Each review request carries a random UUID in the default headers, and the same id goes
        // to ReviewCallback so the response can be matched to it. Any exception is swallowed,
        // which leaves the review row hidden.
        if (Integrations.isActive("review")) {
            val productResourceId = productId
            val reviewListener = ReviewListener(this@Theme1ProductDetailActivity,reviewRatingLayout,reviewCountTextView,ratingBar)
            try {
                val application = BelritoApplication.instance
                val apiClient = application.apiClient
                val apiEndpoints = IntegrationEndpointsApi(apiClient)
                apiClient.setApiKey(application.apiKey)
                val reqId = UUID.randomUUID().toString()
                apiEndpoints.apiClient.defaultHeaders["x-shopney-request-id"] = reqId
                apiEndpoints.getReviewsAsync(productResourceId, ReviewCallback(productResourceId, reqId, reviewListener))
            } catch (_: Exception) {
            }
        }
        customizeLy = findViewById(R.id.customizeLy)
        customizeTv = findViewById(R.id.customizeTv)
        customizeIv = findViewById(R.id.customizeIv)
        customizeTv.setFont(this@Theme1ProductDetailActivity,CommonFunctions.getFont(this@Theme1ProductDetailActivity,FontType.MEDIUM.toString()))
        customizeTv.setTextColor(CommonFunctions.getThemeColor())
        customizeIv.setColorFilter(CommonFunctions.getThemeColor(), PorterDuff.Mode.SRC_IN)
        // Customization is offered only for products tagged "zakeke-product-tag", not tagged
        // "zakeke-design-tag", and available for sale. The same test is repeated in both variant
        // event handlers.
        if (Integrations.isZakekeActive() && product!!.getTagList()
                .contains("zakeke-product-tag") && !product!!.getTagList()
                .contains("zakeke-design-tag") && product!!.isAvailableForSale()
        ) {
            // Add to cart is hidden only when the setting is exactly the string "true".
            if ("true" == Integrations.getSetting("zakeke", "hideAddToCart")) {
                addToCartParent.visibility = View.GONE
            }
            val productNumericId = CommonFunctions.getNumericId(graph.GraphId(product!!.getId())).toString()
            customizeLy.setOnClickListener{ openZakekeDesigner(this@Theme1ProductDetailActivity,productNumericId) }
        } else {
            customizeLy.visibility = View.GONE
            addToCartParent.visibility = View.VISIBLE
        }
        // The viewed product is moved to the end of the shared list by removing and re-adding it,
        // so it appears once and last. Any exception replaces the list with a new one that holds
        // only this product.
        val belritoApplication = BelritoApplication.instance
        try {
            if (product != null) {
                if (belritoApplication.viewedProducts != null) {
                    if (belritoApplication.viewedProducts!!.contains(product)) {
                        belritoApplication.viewedProducts!!.remove(product)
                    }
                    belritoApplication.viewedProducts!!.add(product!!)
                }
            }
        } catch (ex: Exception) {
            belritoApplication.viewedProducts = ArrayList<Product>()
            belritoApplication.viewedProducts!!.add(product!!)
        }
        // When the caller asks for an entry animation, the product image covers the pager briefly,
        // as handled further down.
        val forAnimation = intent.getBooleanExtra("animation", false)
        if (product == null) {
            finish()
        } else {
            // Recommendations come from a GraphQL query by product id. RecommendedProductsListener
            // receives the results; when the feature is off, the whole section is hidden.
            if (RealmQueries.getThemeSettings(Realm.getDefaultInstance()).isRecommendedProductsEnabled()) {
                val id = graph.GraphId(product!!.getId())
                val recommendedProductsListener = RecommendedProductsListener(this)
                val query = shopify.ShopifyModels.query(
                    CommonFunctions.queryDirectives(),
                    RecommendedProductsQuery(id)
                )
                BelritoApplication.instance.graphClient().queryGraph(query).enqueue(
                    RecommendedProductsCallback(query, recommendedProductsListener)
                )
            } else {
                val relatedLayout = findViewById<View>(R.id.recommendedLy)
                relatedLayout.visibility = View.GONE
            }
        }

       // Recently viewed shows the app's recent products minus this one, capped at 20. Example: 25
       // recent products that include this one leave 24, and the first 20 are shown. When the list
       // is empty after removal, the section stays visible but its title is hidden.
       if(RealmQueries.getAppSettings(Realm.getDefaultInstance()).isRecentlyViewedEnabled()) {
            val application = BelritoApplication.instance
            application.getRecentProducts()
           if (application.getRecentProducts().size > 0) {
                val recentlyViewedRecycler = findViewById<RecyclerView>(R.id.recentlyViewedRecycler)
                recentlyViewedRecycler.layoutManager =
                    LinearLayoutManager(
                        this@Theme1ProductDetailActivity,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                val recentlyViewedTitle =
                    findViewById<BelritoTextView>(R.id.recentlyViewedRecyclerTitle)
                recentlyViewedTitle.setFont(
                    this@Theme1ProductDetailActivity,
                    CommonFunctions.getFont(this@Theme1ProductDetailActivity, FontType.DEFAULT.toString())
                )
                findViewById<View>(R.id.recentlyViewedLy).visibility = View.VISIBLE
                findViewById<View>(R.id.recentlyViewedRecycler).visibility = View.VISIBLE
                val productList = ArrayList<Product>()
                productList.addAll(application.getRecentProducts())
                productList.remove(product)
                if (productList.size > 0) {
                    recentlyViewedTitle.visibility = View.VISIBLE
                } else {
                    recentlyViewedTitle.visibility = View.GONE
                }
                var subProducts = productList
                if (productList.size > 20) {
                    subProducts = ArrayList<Product>(productList.subList(0, 20))
                }
                val adapter =
                    RecommendedProductsAdapter(this@Theme1ProductDetailActivity, subProducts)
                recentlyViewedRecycler.adapter = adapter
           } else {
                val recentlyViewedLayout = findViewById<View>(R.id.recentlyViewedLy)
                recentlyViewedLayout.visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.recentlyViewedLy).visibility = View.GONE
        }
        // The entry image is loaded without disk caching over a pager dimmed to 0.1 alpha. After
        // 800 ms the overlay is hidden and the pager is fully opaque again.
        if (forAnimation) {
            val requestBuilder = ImageManager.with(
                this
            ).load(product!!.getImageUrl())
            requestBuilder.diskCacheStrategy =
                CacheStrategy.NONE
            requestBuilder.apply(ImageOptions.DEFAULT)
            requestBuilder.into(animationImage)
            viewPager.alpha = 0.1f
            getHandler().postDelayed({
                animationImage.visibility = View.GONE
                viewPager.alpha = 1f
            }, 800)
        } else {
            animationImage.visibility = View.GONE
        }
        // When fullscreen video returns data, the current page's player seeks to the returned
        // "media_position" (default 0) so playback continues from where it stopped.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.data != null) {
                val child = getViewPagerChild(viewPager)
                val player = (child as RelativeLayout).findViewById<PlayerView>(R.id.video_player)
                    .player as ExoPlayer?
                if (player != null) {
                    player.seekTo(result.data!!.getLongExtra("media_position", 0L))
                }
            }
        }
    }

    /**
     * Finds the view for the pager's current item by reading each child's page position from
     * ViewPager.LayoutParams by reflection and skipping decor views. It returns null when no child
     * matches or when reflection fails.
     */
    private fun getViewPagerChild(viewPager: ViewPager): View? {
        var pageChild: View? = null
        try {
            val currentItem = viewPager.currentItem
            var i = 0
            val count = viewPager.childCount
            while (i < count) {
                val child = viewPager.getChildAt(i)
                val lp = child.layoutParams as ViewPager.LayoutParams
                // The page position is only kept in a non-public field
                val positionField: Field = lp::class.java.getDeclaredField("position")
                positionField.isAccessible = true
                val pagePosition = positionField[lp] as Int
                if (!lp.isDecor && currentItem == pagePosition) {
                    pageChild = child
                    break
                }
                i++
            }
        } catch (_: NoSuchFieldException) {
        } catch (_: IllegalArgumentException) {
        } catch (_: IllegalAccessException) {
        }
        return pageChild
    }

    /** Shows a Kiwi Sizing chart's row, as [setupSizeChart]; a tap opens it in the size guide (DialogOrSizeGuideClickListener). */
    fun showSizeChart(viewGroup: ViewGroup, sizeChart: SizeChart) {
        // A view keeps only one click listener, so the listener set here replaces the
        // WebPageActivity listener that setupSizeChart installs.
        setupSizeChart(viewGroup, sizeChart)
        viewGroup.setOnClickListener(DialogOrSizeGuideClickListener(this, sizeChart, 1))
    }

    /**
     * Fills the size chart row and makes it visible. The title and image views are looked up on
     * the activity, not inside viewGroup. With no image URL the image is hidden; with no title the
     * layout's text stays. A tap opens WebPageActivity with the chart URL and title.
     */
    fun setupSizeChart(viewGroup: ViewGroup, sizeChart: SizeChart) {
        val sizeChartTv = findViewById<BelritoTextView>(R.id.sizeChartTv)
        val sizeChartIv = findViewById<ImageView>(R.id.sizeChartIv)
        if (!TextUtils.isEmpty(sizeChart.getImageUrl())) {
            ImageManager.with(this).load(sizeChart.getImageUrl()).into(sizeChartIv)
        } else {
            sizeChartIv.visibility = View.GONE
        }
        sizeChartTv.setFont(this, CommonFunctions.getFont(this, FontType.DEFAULT.toString()))
        sizeChartTv.paintFlags = sizeChartTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        viewGroup.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(sizeChart.getTitle())) {
            sizeChartTv.text = sizeChart.getTitle()
        }
        viewGroup.setOnClickListener { v: View? ->
            val intent = Intent(this@Theme1ProductDetailActivity, WebPageActivity::class.java)
            intent.putExtra("google_form", sizeChart.getUrl())
            intent.putExtra("title", sizeChart.getTitle())
            startActivity(intent)
        }
    }

    /**
     * Resources are released before super.onDestroy: the WebView is destroyed, the favorite view
     * reference is dropped, and every non-null pager video player is released.
     */
    public override fun onDestroy() {
        if (webView != null) {
            webView!!.destroy()
            webView = null
        }
        if (favoriteView != null) {
            favoriteView = null
        }
        if (this.imagePagerAdapter != null) {
            if (this.imagePagerAdapter!!.players != null && this.imagePagerAdapter!!.players.size > 0) {
                for (player in this.imagePagerAdapter!!.players) {
                    player?.release()
                }
            }
        }
        super.onDestroy()
    }

    /**
     * Selects the pager page whose media URL matches the event URL; nothing happens for an empty
     * URL, a missing adapter or no match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectedEvent) {
        if (!TextUtils.isEmpty(event.url)) {
            if (this.imagePagerAdapter != null) {
                val mediaPosition =
                    findMediaPosition(this.imagePagerAdapter!!.mediaList, event.url)
                if (mediaPosition != null) {
                    viewPager.setCurrentItem(mediaPosition)
                }
            }
        }
    }

    // Matches media by URL, ignoring any query string
    private fun findMediaPosition(mediaList: List<Media>?, url: String?): Int? {
        if (mediaList != null && url != null) {
            // Only the part before "?" is compared. For example, "a.jpg?w=1" matches a media URL
            // "a.jpg?w=2", and indexOf gives that media's position in the list.
            val baseUrl = url.split("?")[0]
            for (media in mediaList) {
                if (media.getUrl() != null) {
                    val mediaUrl = media.getUrl()
                    if (baseUrl == mediaUrl.split("?")[0]) {
                        return mediaList.indexOf(media)
                    }
                }
            }
        }
        return null
    }

    /**
     * Clears the selection and, under the customization test, shows the customize row again, which
     * a previous unavailable variant may have hidden.
     */
    @Subscribe
    fun onVariantDeselectEvent(event: VariantDeselectEvent) {
        currentVariant = null
        if (Integrations.isZakekeActive() && product!!.getTagList()
                .contains("zakeke-product-tag") && !product!!.getTagList()
                .contains("zakeke-design-tag") && product!!.isAvailableForSale()
        ) {
            customizeLy.visibility = View.VISIBLE
        }
    }


    /**
     * Recomputes the instalment from the variant's price. The customize row is hidden for a
     * variant that cannot be sold, and shown otherwise when the customization test passes.
     */
    @Subscribe
    fun onVariantSelectEvent(event: VariantSelectEvent) {
        currentVariant = event.variant
        setupInstalment(instalmentLayout,currentVariant!!.getPrice() ,currentVariant!!.getCurrency() ,instalmentTitle,instalmentImage)
        if (!currentVariant!!.isAvailableForSale()) {
            customizeLy.visibility = View.GONE
        } else if (Integrations.isZakekeActive() && product!!.getTagList()
                .contains("zakeke-product-tag") && !product!!.getTagList()
                .contains("zakeke-design-tag") && product!!.isAvailableForSale()
        ) {
            customizeLy.visibility = View.VISIBLE
        }
        if (currentVariant!!.getInventoryInfo() != null) {
            val cartQuantity =
                BelritoApplication.instance.getCartQuantities()[currentVariant!!.getId()]
        }
    }

    /**
     * Resumes the WebView, then reports a product view to each analytics integration that is
     * active. With no product, nothing is sent.
     */
    public override fun onResume() {
        super.onResume()
        if (webView != null) {
            webView!!.onResume()
        }
        ProductEventTracker.getInstance()
        val viewedProduct = product
        if (viewedProduct != null) {
            // The screen name joins the product-detail screen type and the product title with "/";
            // the payload then carries the title as product name.
            AnalyticsManager.getInstance().setScreen(
                AnalyticsManager.ScreenType.PRODUCT_DETAIL.toString() + "/" + viewedProduct.getTitle()
            )
            val screenManager = AnalyticsManager.getInstance()
            val productTitle = viewedProduct.getTitle()
            val payload = screenManager.payload
            payload.setProductName(productTitle)
            screenManager.sendPayload(payload)

            val facebookManager = AnalyticsManager.getInstance()
            val contentId = viewedProduct.getId()
            viewedProduct.getTitle()
            val currency = viewedProduct.getCurrency()
            val price = viewedProduct.getPrice()
            // The Facebook event needs both the integration and a non-empty app id; a null price
            // is logged as 0.0.
            if (Integrations.isFacebookActive() && !TextUtils.isEmpty(Integrations.getFacebookAppId())) {
                val bundle = Bundle()
                bundle.putString("fb_content_id", contentId)
                bundle.putString("fb_currency", currency)
                val value: Double = price ?: 0.0
                facebookManager.facebookLogger.logEvent("fb_mobile_content_view", value, bundle)
            }
            if (Integrations.isKlaviyoActive()) {
                // If building the Klaviyo event throws, event becomes null and that null is what
                // gets encoded and tracked.
                var event: JSONObject?
                try {
                    event = KlaviyoHelper.createEvent("Product Viewed")
                    event.put("properties", KlaviyoHelper.toJson(ProductProperties(viewedProduct)))
                    event.put("customer_properties", KlaviyoHelper.toJson(CustomerProperties()))
                } catch (e: Exception) {
                    event = null
                }
                KlaviyoHelper.track(KlaviyoHelper.encode(event))
            }

            AnalyticsManager.getInstance()
            if (Integrations.isProductTrackerActive()) {
                // A compare-at price counts only when it is non-null and non-zero. With one, price
                // is the compare-at price and discountedPrice is the current price. Example:
                // compare 50, price 40 gives price 50 and discountedPrice 40; compare 0 gives
                // price 40 and discountedPrice null.
                val hasCompareAtPrice = viewedProduct.getComparePrice() != null &&
                        viewedProduct.getComparePrice().toDouble() != 0.0
                val productTracker = braze.BrazeHelper.getInstance()
                val trackedId = viewedProduct.getId()
                val trackedPrice: Double =
                    if (hasCompareAtPrice) viewedProduct.getComparePrice() else viewedProduct.getPrice()
                val discountedPrice: Double? = if (hasCompareAtPrice) viewedProduct.getPrice() else null
                val trackedCurrency = viewedProduct.getCurrency()
                val map = HashMap<String, Any?>()
                map["entity"] = "products"
                map["id"] = trackedId
                map["variant"] = null
                map["price"] = trackedPrice
                map["discountedPrice"] = discountedPrice
                map["currency"] = trackedCurrency
                map["supplierId"] = null
                map["path"] = null
                productTracker.logCustomEvent("productDetail", map)
            }

            val adjustManager = AnalyticsManager.getInstance()
            val adjustActive = Integrations.isAdjustActive()
            val emptyValue = ""
            // The Adjust event uses the "product_view" token and is sent only when the token map
            // exists. It follows the same price rule, but with no compare-at price the discounted
            // price is an empty string.
            if (adjustActive) {
                val hasCompareAtPrice = viewedProduct.getComparePrice() != null &&
                        viewedProduct.getComparePrice().toDouble() != 0.0
                if (adjustManager.adjustTokens != null) {
                    val event = AdjustEvent(adjustManager.adjustTokens["product_view"])
                    val adjustProductId = viewedProduct.getId()
                    event.addCallbackParameter("productId", adjustProductId)
                    event.addPartnerParameter("productId", adjustProductId)
                    val adjustPrice =
                        (if (hasCompareAtPrice) viewedProduct.getComparePrice() else viewedProduct.getPrice()).toString()
                    event.addCallbackParameter("price", adjustPrice)
                    event.addPartnerParameter("price", adjustPrice)
                    val adjustDiscountedPrice = if (hasCompareAtPrice) {
                        viewedProduct.getPrice().toString()
                    } else {
                        ""
                    }
                    event.addCallbackParameter("discountedPrice", adjustDiscountedPrice)
                    event.addPartnerParameter("discountedPrice", adjustDiscountedPrice)
                    val adjustCurrency = viewedProduct.getCurrency()
                    event.addCallbackParameter("currency", adjustCurrency)
                    event.addPartnerParameter("currency", adjustCurrency)
                    Adjust.trackEvent(event)
                }
            }

            AnalyticsManager.getInstance()
            // The Branch item takes the product id as canonical id and puts prices into custom
            // metadata as strings by the same compare-at rule, with an empty string when there is
            // no discount.
            if (Integrations.isBranchActive()) {
                val hasCompareAtPrice = viewedProduct.getComparePrice() != null &&
                        viewedProduct.getComparePrice().toDouble() != 0.0
                val branchObject = BranchUniversalObject()
                branchObject.setTitle("PRODUCT VIEW")
                branchObject.setCanonicalIdentifier(viewedProduct.getId())
                branchObject.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                branchObject.setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                val metadata = ContentMetadata()
                val branchProductId = viewedProduct.getId()
                metadata.customMetadata["productId"] = branchProductId
                val branchPrice =
                    (if (hasCompareAtPrice) viewedProduct.getComparePrice() else viewedProduct.getPrice()).toString()
                metadata.customMetadata["price"] = branchPrice
                val branchDiscountedPrice =
                    if (hasCompareAtPrice) viewedProduct.getPrice().toString() else emptyValue
                metadata.customMetadata["discountedPrice"] = branchDiscountedPrice
                val branchCurrency = viewedProduct.getCurrency()
                metadata.customMetadata["currency"] = branchCurrency
                branchObject.setContentMetadata(metadata)
                (if (hasCompareAtPrice) viewedProduct.getComparePrice() else viewedProduct.getPrice()).toDouble()
                io.branch.referral.util.CurrencyType.valueOf(viewedProduct.getCurrency())
                val branchEvent = io.branch.referral.util.BranchEvent(io.branch.referral.util.BRANCH_STANDARD_EVENT.VIEW_ITEM)
                branchEvent.addContentItems(branchObject)
                branchEvent.setCustomerEventAlias("PRODUCT VIEW")
                branchEvent.logEvent(BelritoApplication.instance.applicationContext)
            }

            AnalyticsManager.getInstance()
            // Each AppsFlyer key is added only when its value is non-null, so absent fields are
            // left out rather than sent as null.
            if (Integrations.isAppsFlyerActive()) {
                val map = HashMap<String, Any?>()
                if (viewedProduct.getId() != null) {
                    map["af_content_id"] = viewedProduct.getId()
                }
                if (viewedProduct.getTitle() != null) {
                    map["af_content"] = viewedProduct.getTitle()
                }
                if (viewedProduct.getPrice() != null) {
                    map["af_price"] = viewedProduct.getPrice()
                }
                if (viewedProduct.getCurrency() != null) {
                    map["af_currency"] = viewedProduct.getCurrency()
                }
                if (viewedProduct.getProductType() != null) {
                    map["af_content_type"] = viewedProduct.getProductType()
                }
                AppsFlyerLib.getInstance()
                    .logEvent(BelritoApplication.instance.applicationContext, "af_content_view", map)
            }

            val firebaseManager = AnalyticsManager.getInstance()
            // Firebase reports the minimum price both as the event value and in an item bundle
            // with quantity 1.
            if (Integrations.isFirebaseActive()) {
                val bundle = Bundle()
                bundle.putString("currency", viewedProduct.getCurrency())
                bundle.putDouble("value", viewedProduct.getMinPrice())
                bundle.putParcelable(
                    "items",
                    firebaseManager.createItemBundle(viewedProduct.getId(), viewedProduct.getTitle(), 1, viewedProduct.getMinPrice())
                )
                firebaseManager.firebaseAnalytics.logEvent("view_item", bundle)
            }
        }
    }

    /**
     * The WebView and all pager video players are paused before super.onPause, and the reverse
     * slide pair is set for the exit transition.
     */
    public override fun onPause() {
        if (webView != null) {
            webView!!.onPause()
        }
        if (imagePagerAdapter != null) {
            imagePagerAdapter!!.pausePlayers()
        }
        super.onPause()
        overridePendingTransition(BaseR.anim.slide_in_left, BaseR.anim.slide_out_right)
    }

    /**
     * Pauses the players again on stop.
     */
    public override fun onStop() {
        if (imagePagerAdapter != null) {
            imagePagerAdapter!!.pausePlayers()
        }
        super.onStop()
    }
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The photo viewer returns the last shown position. The pager is moved there 100 ms later
        // by PagerPositionRunnable, after this callback has returned.
        if (requestCode == Theme2ShowPhotoActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            val position = data!!.getIntExtra("lastPosition", 0)
            android.os.Handler()
                .postDelayed(PagerPositionRunnable(this@Theme1ProductDetailActivity, position), 100)
        } else if (requestCode == 700) {
            if (resultCode == RESULT_OK) {
                amountTv.text = "1"
            }
        }
    }

    /**
     * Adds the product's first variant with quantity 1, whatever currentVariant is, then posts
     * CartUpdatedEvent so cart views can refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddFirstVariantToCartEvent) {
        if (product != null) {
            BelritoApplication.instance.addToCart(product!!.getVariants()[0].getId(), 1)
            org.greenrobot.eventbus.EventBus.getDefault().post(CartUpdatedEvent())
        }
    }

    /**
     * Hides the pager dots for the rest of this screen's life; no handler here shows them again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HidePagerIndicatorEvent) {
        scrollingPagerIndicator.visibility = View.GONE
    }

    /**
     * Opens fullscreen video with the media and its current position. The launcher's callback in
     * onCreate seeks the pager's player to the position that comes back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoFullscreenEvent) {
        val intent = Intent(getActivityContext(), VideoFullscreenActivity::class.java)
        intent.putExtra("media", event.media)
        intent.putExtra("media_position", event.position)
        activityResultLauncher.launch(intent)
    }

    companion object {
        const val REQUEST_CODE_LOGIN = 0
        const val DEFAULT_STATE = 0
    }
}
