/*
 * Runs one deferred task chosen by an integer task type, casting target and payload to different
 * objects for each type. A login result sends the login screen on to chat, loyalty, a redirect, a
 * checkout sync or error handling. A failed review submission shows an alert and restores the
 * form. A showcase response is cached as JSON, mapped into Realm section, item and variant models,
 * and stored, while discount offers and category countdown timers are recorded on the application
 * instance. Any other type saves a list and reports success, and the caller must pass the objects
 * each branch casts to.
 */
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
import app.ui.callbacks.CheckoutUpdatedListener
import callbacks.CheckoutCallback
import com.belrito.BelritoApplication
import com.belrito.base.activity.CommonLoginActivity
import com.belrito.base.activity.chat.MessageScreenActivity
import com.belrito.base.fragment.CommonReviewFragment
import events.LoginCompletedEvent
import handlers.LoginScreenViewEvent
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
 * target and payload are untyped, and each task type reads them differently. For login results the
 * target is the login activity, and a non-null payload array means success. For review failures
 * the target is the fragment listener and the payload holds optional messages. For showcase
 * responses the target is the showcase callback and the payload is the DTO list. For any other
 * type the target is a list to save and the payload is its result callback.
 */
class TaskRunnable(val target: Any?, val payload: Any?, val taskType: Int) : Runnable {

    /**
     * The work runs on whatever thread runs this Runnable, but the redirect path builds a Handler
     * with the default constructor, which needs a Looper on that thread.
     */
    override fun run() {
        when (taskType) {
            TOKEN_REFRESHED -> {
                // Facebook SDK's token refresh: the app has no Facebook SDK, so nothing is done.
            }
            PREACQUIRE_DRM_SESSION -> {
                // ExoPlayer's DRM session preacquire: ExoPlayer does it itself, so nothing is done
                // here.
            }
            LOGIN_RESULT -> {
                // A target of the wrong type throws ClassCastException here, before the payload is
                // checked.
                val activity = target as CommonLoginActivity
                // Only whether the payload is null decides success; this branch never reads the
                // array's elements.
                if ((payload as Array<*>?) != null) {
                    // The login button is enabled again on every successful result, whichever
                    // screen follows.
                    activity.loginButton.setEnabled(true)
                    if (!TextUtils.isEmpty(activity.action)) {
                        activity.loadingView.setVisibility(View.GONE)
                        // The serviceManager action opens chat and keeps the login activity open,
                        // and LoginCompletedEvent is not tracked on this path.
                        if ("serviceManager" == activity.action) {
                            AppUtils.trackEvent(BelritoApplication.instance.tracker, ChatLoginEvent.INSTANCE)
                            // The chat screen class comes from AppUtils.activityFor with the
                            // current settings, so the intent below targets whatever class that
                            // call returns.
                            val chatClass: Class<*> = AppUtils.activityFor(AppUtils.currentSettings(), true)
                            val messageScreenIntent = Intent(activity, chatClass)
                            // The four product and category extras are copied straight from the
                            // intent that opened the login screen, and a missing extra is passed
                            // on as null.
                            messageScreenIntent.putExtra("productId", activity.intent.getStringExtra("productId"))
                            messageScreenIntent.putExtra("categoryId", activity.intent.getStringExtra("categoryId"))
                            messageScreenIntent.putExtra("shopifyProductId", activity.intent.getStringExtra("shopifyProductId"))
                            messageScreenIntent.putExtra("shopifyVariantId", activity.intent.getStringExtra("shopifyVariantId"))
                            activity.startActivity(messageScreenIntent)
                        } else {
                            val action = activity.action
                            // action is non-empty here, and the loyalty action returns RESULT_OK
                            // to the screen that started this one for a result.
                            if (action != null && action.equals("loyalty")) {
                                activity.setResult(Activity.RESULT_OK)
                                activity.finish()
                            } else if (!TextUtils.isEmpty(activity.redirect)) {
                                // The activity finishes first and the redirect runs 100 ms later
                                // on this thread's looper, so LoginRedirectRunnable receives an
                                // activity that is already finishing.
                                activity.finish()
                                Handler().postDelayed(LoginRedirectRunnable(activity, 1), 100L)
                            } else {
                                // On the default path, login is logged, and only a stored customer
                                // with a non-empty access token shows the loading view and syncs
                                // the checkout. Without such a customer the screen is left as it
                                // is.
                                AnalyticsTracker.getInstance().logEvent("login")
                                val realm = Realm.getDefaultInstance()
                                val customer = RealmQueries.getCustomer(realm)
                                if (customer != null && !TextUtils.isEmpty(customer.getAccessToken())) {
                                    activity.loadingView.setVisibility(View.VISIBLE)
                                    val accessToken = customer.getAccessToken()
                                    val loginCallback = CheckoutUpdatedListener(activity, 3)
                                    // When there is no cart, the line items are updated. When a
                                    // cart exists, the customer is tied to it. Both calls receive the
                                    // same loginCallback.
                                    if (BelritoApplication.instance.cart == null) {
                                        // The token was read into a plain string above, so the
                                        // callback doesn't need the customer object after the
                                        // realm closes.
                                        CheckoutService.updateLineItems(CheckoutCallback(accessToken, loginCallback, 1))
                                    } else {
                                        // The lambda adapts the result of associateCustomer to the
                                        // listener by spreading the results array into the vararg
                                        // of onResult.
                                        CheckoutService.associateCustomer { success, results -> loginCallback.onResult(success, *results) }
                                    }
                                }
                                // The realm closes only after every read from the customer,
                                // because a managed Realm object can't be read once its realm is
                                // closed. It is closed whether or not a customer was found.
                                realm.close()
                            }
                            // This event is tracked after the loyalty, redirect and default paths
                            // alike, but not after the serviceManager path.
                            AppUtils.trackEvent(BelritoApplication.instance.tracker, LoginCompletedEvent.INSTANCE)
                        }
                    } else if (activity.intent.getStringExtra("type") != null && activity.intent.getStringExtra("type").equals("productDetail")) {
                        AppUtils.trackEvent(BelritoApplication.instance.tracker, ProductChatEvent.INSTANCE)
                        activity.loadingView.setVisibility(View.GONE)
                        val messageScreenIntent = Intent(activity, MessageScreenActivity::class.java)
                        messageScreenIntent.putExtra("type", "productDetail")
                        // productId is taken from the activity's field, not from the intent, and
                        // an empty one is left out of the new intent.
                        if (!TextUtils.isEmpty(activity.productId)) {
                            messageScreenIntent.putExtra("productId", activity.productId)
                        }
                        activity.startActivity(messageScreenIntent)
                        activity.finish()
                    } else {
                        // With no action and no productDetail type, only the LoginScreenViewEvent
                        // event is tracked, and the screen stays open.
                        AppUtils.trackEvent(BelritoApplication.instance.tracker, LoginScreenViewEvent(activity))
                    }
                } else {
                    // A null payload means failure: the loading view is hidden and the activity's
                    // own error handling runs, but the login button is not enabled again here.
                    activity.loadingView.setVisibility(View.GONE)
                    activity.onLoginError()
                }
            }
            SUBMIT_REVIEW_FAILED -> {
                // The fragment reached through the listener must still be attached, because
                // requireContext throws otherwise.
                val listener = target as CommonReviewFragment.Listener
                // messages may be null; when present, only its first element is shown, so an array
                // of two messages displays just the first.
                val messages = payload as Array<*>?
                AlertDialogHelper(listener.fragment.requireContext()).showIconAlert(R.drawable.warning_icon,
                        listener.fragment.getString(R.string.alert_title_warning).uppercase(Locale.getDefault()),
                        if (messages != null) messages[0] as String? else "",
                        listener.fragment.getString(R.string.button_title_ok).uppercase(Locale.getDefault()), null, false)
                // Enabling the submit button again and hiding the progress view let the user retry
                // once the alert is shown.
                listener.fragment.submitButton.setEnabled(true)
                listener.fragment.progressView.setVisibility(View.GONE)
            }
            SHOWCASE_RESPONSE -> {
                // The callback supplies the data manager, whose Gson instance and preferences are
                // used below.
                val showcaseCallback = target as DataManager.ShowcaseCallback
                val result = payload as List<ShowcaseDTO>?
                val dataManager = showcaseCallback.manager
                val gson = dataManager.getGson()
                // The raw list is written to preferences before any check, so an empty or null
                // response is saved as well, and Gson writes null as the text null.
                dataManager.preferences
                        .edit()
                        .putString("multiShowcaseJson", gson.toJson(result))
                        .apply()
                // A non-null, non-empty list is mapped and stored with a refresh callback;
                // otherwise the stored showcase sections are replaced with an empty list.
                if (result != null && result.size > 0) {
                    // Sections are built as unmanaged Realm objects and keep the order of the
                    // response.
                    val showcases: RealmList<ShowcaseSection> = RealmList<ShowcaseSection>()
                    for (showcase in result) {
                        val section = ShowcaseSection()
                        section.id = showcase.getId()
                        section.type = showcase.getType().toString()
                        // Nullable Boolean flags default to false so the model never holds null.
                        // Active, visible, hidden, fullWidth, showButton, hasShadow and showTimer
                        // all follow this rule.
                        if (showcase.getActive() != null) {
                            section.active = showcase.getActive()
                        } else {
                            section.active = false
                        }
                        if (showcase.getVisible() != null) {
                            section.visible = showcase.getVisible()
                        } else {
                            section.visible = false
                        }
                        // Groups keep only their ids, and a null group list leaves section.groups
                        // unset.
                        if (showcase.getGroups() != null) {
                            if (showcase.getGroups() == null) section.groups = null else {
                                val showcaseGroups: RealmList<ShowcaseGroup> = RealmList<ShowcaseGroup>()
                                for (group in showcase.getGroups()) {
                                    val showcaseGroup = ShowcaseGroup()
                                    showcaseGroup.id = group.getId()
                                    showcaseGroups.add(showcaseGroup)
                                }
                                section.groups = showcaseGroups
                            }
                        }
                        // A section without items leaves section.items unset, and each item
                        // records the id of its section in showcaseId.
                        if (showcase.getItems() != null) {
                            val showcaseItems: RealmList<ShowcaseItem> = RealmList<ShowcaseItem>()
                            for (itemDto in showcase.getItems()) {
                                val item = ShowcaseItem()
                                item.id = itemDto.getId()
                                item.showcaseId = section.id
                                // Optional strings are copied only when present, so absent fields
                                // keep the model's defaults instead of being overwritten with
                                // null.
                                if (itemDto.getTitle() != null) {
                                    item.title = itemDto.getTitle()
                                }
                                if (itemDto.getVisibleFrom() != null) {
                                    item.visibleFrom = itemDto.getVisibleFrom().toString()
                                }
                                if (itemDto.getSubtitle() != null) {
                                    item.subtitle = itemDto.getSubtitle()
                                }
                                if (itemDto.getDescription() != null) {
                                    item.description = itemDto.getDescription()
                                }
                                if (itemDto.getSortOrder() != null) {
                                    // sortOrder is stored as text, so a sort order of 3 becomes
                                    // "3".
                                    item.sortOrder = "" + itemDto.getSortOrder()
                                }
                                if (itemDto.getType() != null) {
                                    if (itemDto.getType() != null) {
                                        item.type = itemDto.getType().toString()
                                    } else {
                                        item.type = ""
                                    }
                                }
                                if (itemDto.getVisibleUntil() != null) {
                                    item.visibleUntil = itemDto.getVisibleUntil().toString()
                                }
                                // Each detail becomes a ProductVariant, and the list becomes
                                // item.items unless the placeholder step below replaces it.
                                if (itemDto.getDetails() != null) {
                                    val showcaseItemDetailDto = itemDto.getDetails()
                                    val productVariants = RealmList<ProductVariant>()
                                    for (variant in showcaseItemDetailDto) {
                                        val entry = ProductVariant()
                                        entry.id = variant.getId()
                                        if (variant.getImage() != null) {
                                            // ParseUtils.toModel converts the image DTO into the
                                            // stored image model.
                                            entry.image = ParseUtils.toModel(variant.getImage())
                                        }
                                        if (variant.getTitle() != null) {
                                            entry.title = variant.getTitle()
                                        }
                                        if (variant.getSubtitle() != null) {
                                            entry.subtitle = variant.getSubtitle()
                                        }
                                        if (variant.getTargetValue() != null) {
                                            // targetValue goes through AppUtils.parseValue rather
                                            // than being copied, as buttonText does further down.
                                            entry.targetValue = AppUtils.parseValue(variant.getTargetValue())
                                        }
                                        if (variant.getTargetType() != null) {
                                            if (variant.getTargetType() != null) {
                                                entry.targetType = variant.getTargetType().toString()
                                            } else {
                                                entry.targetType = ""
                                            }
                                        }
                                        if (variant.getDescription() != null) {
                                            entry.description = variant.getDescription()
                                        }
                                        if (variant.getActive() != null) {
                                            entry.active = variant.getActive()
                                        } else {
                                            entry.active = false
                                        }
                                        // A label whose text is empty is skipped, which leaves the
                                        // model's label unset.
                                        if (variant.getLabel() != null && !TextUtils.isEmpty(variant.getLabel().toString())) {
                                            entry.label = variant.getLabel().toString()
                                        }
                                        // offer and productId are copied even when null, and the
                                        // discount check just below reads them back from the
                                        // entry.
                                        entry.offer = variant.getOffer()
                                        entry.productId = variant.getProductId()
                                        // Remember the first offer seen for each product of a discount item
                                        if (!TextUtils.isEmpty(entry.getType())
                                                && entry.getType()
                                                        .equals("DISCOUNT")
                                        ) {
                                            // productOfferMap lives on the application instance
                                            // and is created on first use. An entry is added only
                                            // when both offer and productId are non-empty.
                                            val application = BelritoApplication.instance
                                            val offer = entry.offer
                                            val productId = entry.productId
                                            if (!TextUtils.isEmpty(offer) && !TextUtils.isEmpty(productId)) {
                                                if (application.productOfferMap == null) {
                                                    application.productOfferMap = HashMap()
                                                }
                                                // The first offer for each product wins: if two
                                                // discount entries name the same product with offers
                                                // A and then B, the map keeps A.
                                                if (!application.productOfferMap.containsKey(productId)) {
                                                    application.productOfferMap.put(productId, offer)
                                                }
                                            }
                                        }
                                        if (variant.getHidden() != null) {
                                            entry.hidden = variant.getHidden()
                                        } else {
                                            entry.hidden = false
                                        }
                                        // An empty or missing quantity becomes "1", so every
                                        // variant has a quantity string.
                                        entry.quantity = if (!TextUtils.isEmpty(variant.getQuantity())) variant.getQuantity() else "1"
                                        if (variant.getTextColor() != null) {
                                            entry.textColor = variant.getTextColor()
                                        }
                                        if (variant.getBackgroundColor() != null) {
                                            entry.backgroundColor = variant.getBackgroundColor()
                                        }
                                        if (variant.getTitleFont() != null) {
                                            entry.titleFont = variant.getTitleFont()
                                        }
                                        if (variant.getSubtitleFont() != null) {
                                            entry.subtitleFont = variant.getSubtitleFont()
                                        }
                                        if (variant.getButtonColor() != null) {
                                            entry.buttonColor = variant.getButtonColor()
                                        }
                                        if (variant.getButtonTextColor() != null) {
                                            entry.buttonTextColor = variant.getButtonTextColor()
                                        }
                                        // A video entry's stream and how it plays; a URL entry's page.
                                        entry.link = variant.link
                                        entry.aspectRatio = variant.aspectRatio
                                        entry.scaleMode = variant.scaleMode
                                        entry.autoPlay = variant.autoPlay
                                        entry.loop = variant.loop
                                        entry.showControls = variant.showControls
                                        entry.showRestart = variant.showRestart
                                        // muted and story default to false when null, while the
                                        // other video and link fields are copied as they are,
                                        // nulls included.
                                        entry.muted = variant.muted ?: false
                                        entry.story = variant.isStory ?: false
                                        entry.openInBrowser = variant.openInBrowser
                                        productVariants.add(entry)
                                    }
                                    item.items = productVariants
                                }
                                // Items with a button but no title type get placeholder product entries
                                if (itemDto.getType() != null && !itemDto.getType().getValue().equals("TITLE") && !TextUtils.isEmpty(itemDto.getButtonText())) {
                                    // This replaces any details built from itemDto.getDetails() above. It
                                    // creates itemDto.getItemCount() placeholder entries, or none when that
                                    // count is null. For example, a count of 4 gives four
                                    // "PRODUCT" entries whose targetValue is null.
                                    val productListItems = RealmList<ProductVariant>()
                                    for (i in 0 until (itemDto.getItemCount() ?: 0)) {
                                        val productListItem = ProductVariant()
                                        // The id is built from the item id, the current time in
                                        // milliseconds and the loop index, and the exact result
                                        // depends on the type of id.
                                        productListItem.id = (itemDto.getId()
                                                + System.currentTimeMillis() + i)
                                        productListItem.targetValue = null
                                        productListItem.targetType = "PRODUCT"
                                        productListItems.add(productListItem)
                                    }
                                    item.items = productListItems
                                }
                                if (itemDto.getTitleColor() != null) {
                                    item.titleColor = itemDto.getTitleColor()
                                }
                                if (itemDto.getSubtitleColor() != null) {
                                    item.subtitleColor = itemDto.getSubtitleColor()
                                }
                                if (itemDto.getImageUrl() != null) {
                                    item.imageUrl = itemDto.getImageUrl()
                                }
                                if (itemDto.getTarget() != null) {
                                    item.target = itemDto.getTarget()
                                }
                                // These sorting and view-all fields are copied without a null
                                // check.
                                item.viewAllTarget = itemDto.viewAllTarget
                                item.sortKey = itemDto.sortKey
                                item.isSortAscending = itemDto.sortAscending
                                // Enum-valued fields are stored as strings, with an empty string
                                // instead of null when absent. Alignment, contentPosition, shape
                                // and searchBarStyle follow this rule.
                                if (itemDto.getAlignment() != null) {
                                    item.alignment = itemDto.getAlignment().toString()
                                } else {
                                    item.alignment = ""
                                }
                                if (itemDto.getSeparatorImage() != null && !TextUtils.isEmpty(itemDto.getSeparatorImage().getUrl())) {
                                    item.separatorImage = ParseUtils.toModel(itemDto.getSeparatorImage())
                                }
                                if (itemDto.getFullWidth() != null) {
                                    item.fullWidth = itemDto.getFullWidth()
                                } else {
                                    item.fullWidth = false
                                }
                                if (itemDto.getContentPosition() != null) {
                                    item.contentPosition = itemDto.getContentPosition().toString()
                                } else {
                                    item.contentPosition = ""
                                }
                                if (itemDto.getShape() != null) {
                                    item.shape = itemDto.getShape().toString()
                                } else {
                                    item.shape = ""
                                }
                                if (itemDto.getSearchBarStyle() != null) {
                                    item.searchBarStyle = itemDto.getSearchBarStyle().toString()
                                } else {
                                    item.searchBarStyle = ""
                                }
                                // Fonts store the enum's value, or null when absent.
                                item.titleFont = if (itemDto.getTitleFont() != null) itemDto.getTitleFont().value else null
                                item.subtitleFont = if (itemDto.getSubtitleFont() != null) itemDto.getSubtitleFont().value else null
                                if (!TextUtils.isEmpty(itemDto.getButtonColor())) {
                                    item.buttonColor = itemDto.getButtonColor()
                                }
                                if (itemDto.getShowButton() != null) {
                                    item.showButton = itemDto.getShowButton()
                                } else {
                                    item.showButton = false
                                }
                                if (!TextUtils.isEmpty(itemDto.getButtonText())) {
                                    // buttonText is passed through AppUtils.parseValue, and only
                                    // when it is non-empty.
                                    item.buttonText = AppUtils.parseValue(itemDto.getButtonText())
                                }
                                if (!TextUtils.isEmpty(itemDto.getButtonTextColor())) {
                                    item.buttonTextColor = itemDto.getButtonTextColor()
                                }
                                if (itemDto.getHasShadow() != null) {
                                    item.hasShadow = itemDto.getHasShadow()
                                } else {
                                    item.hasShadow = java.lang.Boolean.FALSE
                                }
                                // itemCount is stored as given; the same count already decided how
                                // many placeholders were built above.
                                if (itemDto.getItemCount() != null) {
                                    item.itemCount = itemDto.getItemCount()
                                }
                                if (itemDto.getShowTimer() != null) {
                                    item.showTimer = itemDto.getShowTimer()
                                } else {
                                    item.showTimer = false
                                }
                                // Timer colour and end date come only from the first detail, and
                                // later details' values are ignored here.
                                if (itemDto.getDetails() != null && itemDto.getDetails().size > 0 && itemDto.getDetails().get(0).getTimerTextColor() != null) {
                                    item.timerTextColor = itemDto.getDetails().get(0).getTimerTextColor()
                                }
                                if (itemDto.getDetails() != null && itemDto.getDetails().size > 0 && itemDto.getDetails().get(0).getEndDate() != null) {
                                    item.endDate = itemDto.getDetails().get(0).getEndDate().toString()
                                }
                                if (itemDto.getMarginTop() != null) {
                                    item.marginTop = itemDto.getMarginTop().toString()
                                }
                                if (itemDto.getMarginBottom() != null) {
                                    item.marginBottom = itemDto.getMarginBottom().toString()
                                }
                                if (itemDto.getBorderColor() != null) {
                                    item.borderColor = itemDto.getBorderColor()
                                }
                                if (itemDto.getHideWhenFinished() != null) {
                                    item.hideWhenFinished = itemDto.getHideWhenFinished()
                                }
                                showcaseItems.add(item)
                            }
                            section.items = showcaseItems
                        }
                        // Top and bottom padding are stored as strings, each only when both the
                        // padding object and that side are present.
                        if (showcase.getPadding() != null && showcase.getPadding().getTop() != null) {
                            section.paddingTop = showcase.getPadding().getTop().toString()
                        }
                        if (showcase.getPadding() != null && showcase.getPadding().getBottom() != null) {
                            section.paddingBottom = showcase.getPadding().getBottom().toString()
                        }
                        showcases.add(section)
                    }
                    // Collect countdown timers that point to a category
                    for (showcase in result) for (itemDto in showcase.getItems() ?: emptyList()) {
                        if (itemDto.getType() != null && itemDto.getType().toString()
                                        .equals("SHOWCASE_COUNTDOWNTIMER")
                        ) {
                            for (detail in itemDto.getDetails() ?: emptyList()) {
                                // One timer is added for each detail whose target type is CATEGORY
                                // when the item is countdown-linked. An item with three such
                                // details adds three timers, all with the first detail's end date
                                // and colour, but each with its own parsed target value.
                                if (detail.getTargetType() != null && detail.getTargetType().toString()
                                                .equals("CATEGORY")
                                        && itemDto.isCountdownLinked()
                                        && itemDto.getDetails() != null
                                ) {
                                    val application = BelritoApplication.instance
                                    // When the first detail lacks an end date or a text colour,
                                    // fixed fallback values are used, and hideWhenFinished
                                    // defaults to false.
                                    val timer = CountdownTimer(if (itemDto.getDetails().get(0)
                                                    .getEndDate() != null
                                    ) itemDto.getDetails().get(0).getEndDate().toString() else "2020-01-15T18:23:00.707+03:00",
                                            if (itemDto.getDetails().get(0)
                                                            .getTimerTextColor() != null
                                            ) itemDto.getDetails().get(0).getTimerTextColor() else "#404040",
                                            AppUtils.parseValue(detail.getTargetValue()),
                                            if (itemDto.getHideWhenFinished() != null) itemDto.getHideWhenFinished() else false
                                    )
                                    // countDownList is created on the application instance on
                                    // first use.
                                    if (application.countDownList == null) {
                                        application.countDownList = ArrayList()
                                    }
                                    application.countDownList.add(timer)
                                }
                            }
                        }
                    }
                    Realm.getDefaultInstance().close()
                    // clearAndAddAll replaces the stored sections with the new list, and
                    // ClearAndRefreshCallback receives the data manager and the showcase key.
                    RealmQueries.clearAndAddAll(showcases, ClearAndRefreshCallback(dataManager, "showcase"))
                } else {
                    val showcases: RealmList<ShowcaseSection> = RealmList<ShowcaseSection>()
                    Realm.getDefaultInstance().close()
                    // For an empty or null response, the empty list with ClearCallback clears the
                    // stored sections under the same showcase key.
                    RealmQueries.clearAndAddAll(showcases, ClearCallback(dataManager, "showcase"))
                }
            }
            else -> {
                // Any task type outside 0 to 4 lands here, so target must be a list and payload
                // its ResultCallback.
                val objects = target as List<*>
                val resultCallback = payload as ResultCallback
                RealmQueries.saveItems(objects)
                // true is passed with the same list as soon as saveItems returns, and this branch
                // never reports false.
                resultCallback.onResult(true, objects)
            }
        }
    }

    companion object {
        /**
         * Types 0 and 1 do nothing when run, and any value not listed here selects the
         * save-and-report branch.
         */
        private const val TOKEN_REFRESHED = 0
        private const val PREACQUIRE_DRM_SESSION = 1
        private const val LOGIN_RESULT = 2
        private const val SUBMIT_REVIEW_FAILED = 3
        private const val SHOWCASE_RESPONSE = 4
    }
}
