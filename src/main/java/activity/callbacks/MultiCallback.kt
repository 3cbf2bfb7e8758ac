/*
 * Serves five unrelated listener interfaces over one untyped target, and each method casts that
 * target to the type it needs, so an instance works only for the interface it was built for. A
 * country change refreshes a profile fragment's phone fields, and a boolean result refreshes an
 * order adapter and may open the basket. A list result may post a search-filter update, and tabs
 * take their titles from stored showcase sections. A Volley error is reported and turned into a
 * failed result.
 */
package activity.callbacks

import analytics.AppUtils
import analytics.BooleanCallback
import analytics.ListCallback
import analytics.RealmQueries
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.checkout.request.RequestReport
import app.checkout.request.ResultCallback
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hbb20.CountryCodePicker
import com.belrito.base.activity.CommonSearchFilterActivity
import com.belrito.base.activity.BelritoBaseActivity
import com.belrito.base.adapter.OrderShopifyAdapter
import com.belrito.base.fragment.CommonEditProfileFragment
import com.belrito.base.fragment.GroupShowcaseFragment
import io.realm.Realm
import ordertasks.OrderAdapterRunnable

class MultiCallback(private val target: Any?) : BooleanCallback, ListCallback,
    CountryCodePicker.OnCountryChangeListener, TabLayoutMediator.TabConfigurationStrategy, Response.ErrorListener {
    override fun onCountrySelected() {
        val fragment = target as CommonEditProfileFragment
        fragment.run {
            selectedCountryCode = countryCodePicker.getSelectedCountryCodeWithPlus()
            fragment.updatePhoneNumberFormat()
            phoneNumberEditText.hint = fragment.getPhoneHint(countryCodePicker.getSelectedCountryNameCode())
            // The cursor is placed after the code 100 ms later; for "+44" that is position 3, the
            // code's length.
            countryCodeEditText.setText(selectedCountryCode)
            (activity as BelritoBaseActivity).getUiHandler().postDelayed(
                { countryCodeEditText.setSelection(selectedCountryCode.length) }, 100
            )
        }
    }

    override fun onResult(success: Boolean) {
        val adapter = target as OrderShopifyAdapter
        (adapter.context as BelritoBaseActivity).runOnUiThread(OrderAdapterRunnable(adapter, 1))
        if (success) {
            val intent = Intent(
                adapter.context, AppUtils.getActivityClass("basket", false)
            )
            adapter.context.startActivity(intent)
        }
    }

    override fun onComplete(success: Boolean) {
        val activity = target as CommonSearchFilterActivity
        if (success) {
            Handler(Looper.getMainLooper()).post(SearchFilterRunnable(activity, 1))
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val fragment = target as GroupShowcaseFragment
        val realm = Realm.getDefaultInstance()

        fragment.groups.let { list ->
            val group = list[position]!!
            val section = RealmQueries.findShowcaseSection(
                realm, group.getId()
            )
            tab.text = section?.getTitle()
        }
    }

    override fun onErrorResponse(error: VolleyError) {
        val callback = target as ResultCallback
        // Reports the error tagged Shopify and getDeliveryOptions, then signals false, so every
        // error response reaches the callback as a failure.
        RequestReport.reportRequest(
            "",
            error,
            "Shopify",
            "getDeliveryOptions",
            null
        )
        callback.onResult(false)
    }
}
