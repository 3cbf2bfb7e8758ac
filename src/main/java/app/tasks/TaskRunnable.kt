package app.tasks

import analytics.AlertDialogHelper
import analytics.AnalyticsTracker
import analytics.AppUtils
import analytics.ParseUtils
import analytics.RealmQueries
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.View
import callbacks.CheckoutCallback
import com.belrito.BelritoApplication
import com.belrito.base.activity.CommonLoginActivity
import com.belrito.base.activity.chat.MessageScreenActivity
import com.belrito.base.fragment.CommonReviewFragment
import events.LoginCompletedEvent
import handlers.LoginResultHandler
import io.realm.Realm
import io.realm.RealmList
import io.swagger.client.model.ShowcaseDTO
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import media.ProductChatEvent
import model.CountdownTimer
import model.ProductVariant
import model.ShowcaseGroup
import model.ShowcaseItem
import model.ShowcaseSection
import app.checkout.request.CheckoutService
import app.checkout.request.ClearAndRefreshCallback
import request.ClearCallback
import request.DataManager
import app.checkout.request.ResultCallback
import com.belrito.R

/**
 * One Runnable serving several unrelated tasks, chosen by taskType. The meaning of target and
 * payload depends on that type, and each branch casts them without checking, so a mismatched pair
 * throws ClassCastException. Any taskType outside 0..4 falls to the last branch, which needs a
 * List target and a ResultCallback payload.
 */
class TaskRunnable(val target: Any?, val payload: Any?, val taskType: Int) : Runnable {

    override fun run() {
        when (taskType) {
            TOKEN_REFRESHED -> {
                // Facebook SDK's token refresh, merged here from the library; the app has no Facebook SDK.
            }
            // Acquiring is skipped when the manager has no outstanding prepare calls or the
            // reference was already released. After acquiring, the reference is added to the
            // manager's preacquiredSessionReferences collection.
            PREACQUIRE_DRM_SESSION -> {
                // ExoPlayer's DRM session preacquire, merged here from the library; it reads the
                // library's private members, and ExoPlayer does it itself.
            }
            // A null payload array means the login failed. The error path hides the loading view
            // and calls onLoginError. A non-null array is treated as success, and its contents are
            // never read.
            LOGIN_RESULT -> {
                val gso = target as CommonLoginActivity
                if ((payload as Array<*>?) != null) {
                    // The login button is re-enabled on every success route before routing by
                    // action.
                    gso.loginButton.setEnabled(true)
                    if (!TextUtils.isEmpty(gso.action)) {
                        gso.loadingView.setVisibility(View.GONE)
                        // The chat route starts the screen given by activityFor and copies four
                        // product extras from the incoming intent. It does not finish the login
                        // screen, and it does not track LoginCompletedEvent.
                        if ("serviceManager" == gso.action) {
                            AppUtils.trackEvent(BelritoApplication.instance.tracker, ChatLoginEvent.INSTANCE)
                            val chatClass: Class<*> = AppUtils.activityFor(AppUtils.currentSettings(), true)
                            val messageScreenIntent = Intent(gso, chatClass)
                            messageScreenIntent.putExtra("productId", gso.intent.getStringExtra("productId"))
                            messageScreenIntent.putExtra("categoryId", gso.intent.getStringExtra("categoryId"))
                            messageScreenIntent.putExtra("shopifyProductId", gso.intent.getStringExtra("shopifyProductId"))
                            messageScreenIntent.putExtra("shopifyVariantId", gso.intent.getStringExtra("shopifyVariantId"))
                            gso.startActivity(messageScreenIntent)
                        } else {
                            val action = gso.action
                            // The "loyalty" route returns RESULT_OK to the caller and closes
                            // without tracking the login event.
                            if (action != null && action.equals("loyalty")) {
                                gso.setResult(Activity.RESULT_OK)
                                gso.finish()
                            } else if (!TextUtils.isEmpty(gso.redirect)) {
                                gso.finish()
                                // finish() runs first, and the follow-up task is posted 100 ms
                                // later. Handler() binds to the current thread's Looper, so this
                                // route must run on a thread that has one.
                                Handler().postDelayed(com.facebook.login.j_2(gso, 1), 100L)
                            } else {
                                AnalyticsTracker.getInstance().logEvent("login")
                                // The customer may be absent or have an empty access token, and in
                                // that case no checkout call is made.
                                val realm = Realm.getDefaultInstance()
                                val customer = RealmQueries.getCustomer(realm)
                                if (customer != null && !TextUtils.isEmpty(customer.getAccessToken())) {
                                    gso.loadingView.setVisibility(View.VISIBLE)
                                    val accessToken = customer.getAccessToken()
                                    val loginCallback = com.appsflyer.internal.a_2(gso, 3)
                                    // When there is no cart, the line items are updated. When a
                                    // cart exists, the customer is tied to it. Both calls receive the
                                    // same loginCallback.
                                    if (BelritoApplication.instance.cart == null) {
                                        CheckoutService.updateLineItems(CheckoutCallback(accessToken, loginCallback, 1))
                                    } else {
                                        CheckoutService.associateCustomer { success, results -> loginCallback.onResult(success, *results) }
                                    }
                                }
                                realm.close()
                            }
                            // Tracked on the loyalty-less default and redirect routes, after the
                            // branch above has run.
                            AppUtils.trackEvent(BelritoApplication.instance.tracker, LoginCompletedEvent.INSTANCE)
                        }
                    } else if (gso.intent.getStringExtra("type") != null && gso.intent.getStringExtra("type").equals("productDetail")) {
                        AppUtils.trackEvent(BelritoApplication.instance.tracker, ProductChatEvent.INSTANCE)
                        gso.loadingView.setVisibility(View.GONE)
                        val messageScreenIntent = Intent(gso, MessageScreenActivity::class.java)
                        messageScreenIntent.putExtra("type", "productDetail")
                        if (!TextUtils.isEmpty(gso.productId)) {
                            messageScreenIntent.putExtra("productId", gso.productId)
                        }
                        gso.startActivity(messageScreenIntent)
                        gso.finish()
                    } else {
                        // With no action and no productDetail type, only the LoginResultHandler
                        // event is tracked, and the screen stays open.
                        AppUtils.trackEvent(BelritoApplication.instance.tracker, LoginResultHandler(gso))
                    }
                } else {
                    gso.loadingView.setVisibility(View.GONE)
                    gso.onLoginError()
                }
            }
            // The alert shows the first element of the payload array. A null payload shows an
            // empty message, and a non-null array must hold at least one element. The submit
            // button and progress view are reset so the review can be sent again.
            SUBMIT_REVIEW_FAILED -> {
                val reviewFragment = target as CommonReviewFragment.Listener
                val messages = payload as Array<*>?
                AlertDialogHelper(reviewFragment.`this$0`.requireContext()).showIconAlert(R.drawable.warning_icon,
                        reviewFragment.`this$0`.getString(R.string.alert_title_warning).uppercase(Locale.getDefault()),
                        if (messages != null) messages[0] as String? else "",
                        reviewFragment.`this$0`.getString(R.string.button_title_ok).uppercase(Locale.getDefault()), null, false)
                reviewFragment.`this$0`.submitButton.setEnabled(true)
                reviewFragment.`this$0`.progressView.setVisibility(View.GONE)
            }
            // The raw response is saved as JSON under "multiShowcaseJson" before any check. A null
            // list is stored as the text "null", and an empty list is stored as "[]".
            SHOWCASE_RESPONSE -> {
                val showcaseCallback = target as DataManager.ShowcaseCallback
                val result = payload as List<ShowcaseDTO>?
                val dataManager = showcaseCallback.`this$0`
                val gson = dataManager.getGson()
                dataManager.preferences
                        .edit()
                        .putString("multiShowcaseJson", gson.toJson(result))
                        .apply()
                // A null or empty response still replaces the stored showcases, with an empty list
                // and ClearCallback. A non-empty response uses ClearAndRefreshCallback instead.
                if (result != null && result.size > 0) {
                    val showcases: RealmList<ShowcaseSection> = RealmList<ShowcaseSection>()
                    for (showcase in result) {
                        val temp = ShowcaseSection()
                        temp.id = showcase.c()
                        temp.type = showcase.g().toString()
                        // Missing Boolean flags from the DTO are stored as false, not null. The
                        // same rule applies to visible, active, hidden, fullWidth, showButton,
                        // hasShadow and showTimer below.
                        if (showcase.a() != null) {
                            temp.active = showcase.a()
                        } else {
                            temp.active = false
                        }
                        if (showcase.f() != null) {
                            temp.visible = showcase.f()
                        } else {
                            temp.visible = false
                        }
                        if (showcase.b() != null) {
                            if (showcase.b() == null) temp.groups = null else {
                                val showcaseGroups: RealmList<ShowcaseGroup> = RealmList<ShowcaseGroup>()
                                for (group in showcase.b()) {
                                    val g = ShowcaseGroup()
                                    g.id = group.a()
                                    showcaseGroups.add(g)
                                }
                                temp.groups = showcaseGroups
                            }
                        }
                        if (showcase.d() != null) {
                            val showcaseItems: RealmList<ShowcaseItem> = RealmList<ShowcaseItem>()
                            for (itemDto in showcase.d()) {
                                val item = ShowcaseItem()
                                item.id = itemDto.m()
                                // Each item keeps its parent section id so it can be matched to
                                // its section.
                                item.showcaseId = temp.id
                                if (itemDto.a() != null) {
                                    item.title = itemDto.a()
                                }
                                if (itemDto.g() != null) {
                                    item.visibleFrom = itemDto.g().toString()
                                }
                                if (itemDto.o() != null) {
                                    item.subtitle = itemDto.o()
                                }
                                if (itemDto.u() != null) {
                                    item.description = itemDto.u()
                                }
                                if (itemDto.B() != null) {
                                    // sortOrder is stored as text, so a value of 3 becomes "3".
                                    item.sortOrder = "" + itemDto.B()
                                }
                                if (itemDto.E() != null) {
                                    if (itemDto.E() != null) {
                                        item.type = itemDto.E().toString()
                                    } else {
                                        item.type = ""
                                    }
                                }
                                if (itemDto.F() != null) {
                                    item.visibleUntil = itemDto.F().toString()
                                }
                                if (itemDto.n() != null) {
                                    val showcaseItemDetailDto = itemDto.n()
                                    val productVariants = RealmList<ProductVariant>()
                                    for (variant in showcaseItemDetailDto) {
                                        val p = ProductVariant()
                                        p.id = variant.c()
                                        if (variant.d() != null) {
                                            p.image = ParseUtils.toModel(variant.d())
                                        }
                                        if (variant.f() != null) {
                                            p.title = variant.f()
                                        }
                                        if (variant.g() != null) {
                                            p.subtitle = variant.g()
                                        }
                                        if (variant.h() != null) {
                                            p.targetValue = AppUtils.parseValue(variant.h())
                                        }
                                        if (variant.m() != null) {
                                            if (variant.m() != null) {
                                                p.targetType = variant.m().toString()
                                            } else {
                                                p.targetType = ""
                                            }
                                        }
                                        if (variant.n() != null) {
                                            p.description = variant.n()
                                        }
                                        if (variant.e() != null) {
                                            p.active = variant.e()
                                        } else {
                                            p.active = false
                                        }
                                        // A label is set only when its text form is non-empty.
                                        // Otherwise the model keeps its default.
                                        if (variant.l() != null && !TextUtils.isEmpty(variant.l().toString())) {
                                            p.label = variant.l().toString()
                                        }
                                        p.offer = variant.a()
                                        p.productId = variant.b()
                                        // Remember the first offer seen for each product of a discount item
                                        if (!TextUtils.isEmpty(p.getType())
                                                && p.getType()
                                                        .equals("DISCOUNT")
                                        ) {
                                            // This map lives on the application and is only added
                                            // to here, so offers from earlier responses remain.
                                            // The first offer wins for each product. For example,
                                            // discount variants for product "p1" with offers "A"
                                            // and then "B" leave "p1" mapped to "A".
                                            val application = BelritoApplication.instance
                                            val offer = p.offer
                                            val productId = p.productId
                                            if (!TextUtils.isEmpty(offer) && !TextUtils.isEmpty(productId)) {
                                                if (application.productOfferMap == null) {
                                                    application.productOfferMap = HashMap()
                                                }
                                                if (!application.productOfferMap.containsKey(productId)) {
                                                    application.productOfferMap.put(productId, offer)
                                                }
                                            }
                                        }
                                        if (variant.i() != null) {
                                            p.hidden = variant.i()
                                        } else {
                                            p.hidden = false
                                        }
                                        // An empty or missing quantity becomes "1".
                                        p.quantity = if (!TextUtils.isEmpty(variant.t())) variant.t() else "1"
                                        if (variant.o() != null) {
                                            p.textColor = variant.o()
                                        }
                                        if (variant.r() != null) {
                                            p.backgroundColor = variant.r()
                                        }
                                        if (variant.s() != null) {
                                            p.titleFont = variant.s()
                                        }
                                        if (variant.u() != null) {
                                            p.subtitleFont = variant.u()
                                        }
                                        if (variant.p() != null) {
                                            p.buttonColor = variant.p()
                                        }
                                        if (variant.q() != null) {
                                            p.buttonTextColor = variant.q()
                                        }
                                        // A video entry's stream and how it plays; a URL entry's page.
                                        p.link = variant.link
                                        p.aspectRatio = variant.aspectRatio
                                        p.scaleMode = variant.scaleMode
                                        p.autoPlay = variant.autoPlay
                                        p.loop = variant.loop
                                        p.showControls = variant.showControls
                                        p.showRestart = variant.showRestart
                                        p.muted = variant.muted ?: false
                                        p.story = variant.isStory ?: false
                                        p.openInBrowser = variant.openInBrowser
                                        productVariants.add(p)
                                    }
                                    item.items = productVariants
                                }
                                // Items with a button but no title type get placeholder product entries
                                if (itemDto.E() != null && !itemDto.E().getValue().equals("TITLE") && !TextUtils.isEmpty(itemDto.v())) {
                                    // This replaces any details built from itemDto.n() above. It
                                    // creates itemDto.p() placeholder entries, or none when that
                                    // count is null. For example, a count of 4 gives four
                                    // "PRODUCT" entries whose targetValue is null.
                                    val productListItems = RealmList<ProductVariant>()
                                    for (i in 0 until (itemDto.p() ?: 0)) {
                                        val productListItem = ProductVariant()
                                        productListItem.id = (itemDto.m()
                                                + System.currentTimeMillis() + i)
                                        productListItem.targetValue = null
                                        productListItem.targetType = "PRODUCT"
                                        productListItems.add(productListItem)
                                    }
                                    item.items = productListItems
                                }
                                if (itemDto.w() != null) {
                                    item.titleColor = itemDto.w()
                                }
                                if (itemDto.j() != null) {
                                    item.subtitleColor = itemDto.j()
                                }
                                if (itemDto.f() != null) {
                                    item.imageUrl = itemDto.f()
                                }
                                if (itemDto.x() != null) {
                                    item.target = itemDto.x()
                                }
                                item.viewAllTarget = itemDto.viewAllTarget
                                item.sortKey = itemDto.sortKey
                                item.isSortAscending = itemDto.sortAscending
                                if (itemDto.t() != null) {
                                    item.alignment = itemDto.t().toString()
                                } else {
                                    item.alignment = ""
                                }
                                if (itemDto.s() != null && !TextUtils.isEmpty(itemDto.s().e())) {
                                    item.separatorImage = ParseUtils.toModel(itemDto.s())
                                }
                                if (itemDto.i() != null) {
                                    item.fullWidth = itemDto.i()
                                } else {
                                    item.fullWidth = false
                                }
                                if (itemDto.G() != null) {
                                    item.contentPosition = itemDto.G().toString()
                                } else {
                                    item.contentPosition = ""
                                }
                                if (itemDto.r() != null) {
                                    item.shape = itemDto.r().toString()
                                } else {
                                    item.shape = ""
                                }
                                if (itemDto.C() != null) {
                                    item.searchBarStyle = itemDto.C().toString()
                                } else {
                                    item.searchBarStyle = ""
                                }
                                // The fonts store the enum's value, or null when absent, and they
                                // overwrite any earlier setting.
                                item.titleFont = if (itemDto.A() != null) itemDto.A().value else null
                                item.subtitleFont = if (itemDto.D() != null) itemDto.D().value else null
                                if (!TextUtils.isEmpty(itemDto.c())) {
                                    item.buttonColor = itemDto.c()
                                }
                                if (itemDto.z() != null) {
                                    item.showButton = itemDto.z()
                                } else {
                                    item.showButton = false
                                }
                                if (!TextUtils.isEmpty(itemDto.v())) {
                                    item.buttonText = AppUtils.parseValue(itemDto.v())
                                }
                                if (!TextUtils.isEmpty(itemDto.d())) {
                                    item.buttonTextColor = itemDto.d()
                                }
                                if (itemDto.e() != null) {
                                    item.hasShadow = itemDto.e()
                                } else {
                                    item.hasShadow = java.lang.Boolean.FALSE
                                }
                                if (itemDto.p() != null) {
                                    item.itemCount = itemDto.p()
                                }
                                if (itemDto.k() != null) {
                                    item.showTimer = itemDto.k()
                                } else {
                                    item.showTimer = false
                                }
                                // Only the first detail entry supplies the item's background
                                // colour and countdown date. A null or empty details list leaves
                                // both unset.
                                if (itemDto.n() != null && itemDto.n().size > 0 && itemDto.n().get(0).k() != null) {
                                    item.timerTextColor = itemDto.n().get(0).k()
                                }
                                if (itemDto.n() != null && itemDto.n().size > 0 && itemDto.n().get(0).j() != null) {
                                    item.endDate = itemDto.n().get(0).j().toString()
                                }
                                if (itemDto.h() != null) {
                                    item.marginTop = itemDto.h().toString()
                                }
                                if (itemDto.q() != null) {
                                    item.marginBottom = itemDto.q().toString()
                                }
                                if (itemDto.b() != null) {
                                    item.borderColor = itemDto.b()
                                }
                                if (itemDto.l() != null) {
                                    item.hideWhenFinished = itemDto.l()
                                }
                                showcaseItems.add(item)
                            }
                            temp.items = showcaseItems
                        }
                        if (showcase.e() != null && showcase.e().a() != null) {
                            temp.paddingTop = showcase.e().a().toString()
                        }
                        if (showcase.e() != null && showcase.e().b() != null) {
                            temp.paddingBottom = showcase.e().b().toString()
                        }
                        showcases.add(temp)
                    }
                    // Collect countdown timers that point to a category
                    for (showcase in result) for (itemDto in showcase.d() ?: emptyList()) {
                        if (itemDto.E() != null && itemDto.E().toString()
                                        .equals("SHOWCASE_COUNTDOWNTIMER")
                        ) {
                            for (detail in itemDto.n() ?: emptyList()) {
                                if (detail.m() != null && detail.m().toString()
                                                .equals("CATEGORY")
                                        && itemDto.y()
                                        && itemDto.n() != null
                                ) {
                                    val application = BelritoApplication.instance
                                    // The date and colour always come from the item's first
                                    // detail, with fixed fallbacks when they are missing. The
                                    // target value comes from the matching detail itself.
                                    val timer = CountdownTimer(if (itemDto.n().get(0)
                                                    .j() != null
                                    ) itemDto.n().get(0).j().toString() else "2020-01-15T18:23:00.707+03:00",
                                            if (itemDto.n().get(0)
                                                            .k() != null
                                            ) itemDto.n().get(0).k() else "#404040",
                                            AppUtils.parseValue(detail.h()),
                                            if (itemDto.l() != null) itemDto.l() else false
                                    )
                                    // The timer list is created on first use and only appended to
                                    // here, so timers from repeated responses add up.
                                    if (application.countDownList == null) {
                                        application.countDownList = ArrayList()
                                    }
                                    application.countDownList.add(timer)
                                }
                            }
                        }
                    }
                    Realm.getDefaultInstance().close()
                    // The stored showcase sections are replaced with the newly built list, and the
                    // callback is tagged "showcase".
                    RealmQueries.clearAndAddAll(showcases, ClearAndRefreshCallback(dataManager, "showcase"))
                } else {
                    val showcases: RealmList<ShowcaseSection> = RealmList<ShowcaseSection>()
                    Realm.getDefaultInstance().close()
                    RealmQueries.clearAndAddAll(showcases, ClearCallback(dataManager, "showcase"))
                }
            }
            else -> {
                // The list is saved first, then success is reported with the same list. This
                // branch always passes true.
                val objects = target as List<*>
                val resultCallback = payload as ResultCallback
                RealmQueries.saveItems(objects)
                resultCallback.onResult(true, objects)
            }
        }
    }

    /**
     * These values are the taskType codes passed to the constructor, and each one selects a branch
     * in run().
     */
    companion object {
        private const val TOKEN_REFRESHED = 0
        private const val PREACQUIRE_DRM_SESSION = 1
        private const val LOGIN_RESULT = 2
        private const val SUBMIT_REVIEW_FAILED = 3
        private const val SHOWCASE_RESPONSE = 4
    }
}
