/*
 * Acts as one callback for three interfaces and casts its two untyped constructor values
 * differently in each. An instance therefore serves only the interface its values were built for,
 * and a call on any other throws ClassCastException. onResult posts the outcome to the description
 * activity's UI thread. define writes a complete checkoutCompleteWithCreditCardV2 mutation, with
 * its arguments and selection set, into the writer's builder. a forwards both values and the
 * message to gu.a.
 */
package activity.callbacks

import analytics.BooleanCallback
import com.belrito.base.activity.DetailTabDescriptionActivity
import com.uxcam.internals.gu
import graph.GraphId as NodeId
import graphql.BaseQuery as QueryBuilder
import helpers.StringHelper
import shopify.ShopifyModels

class CheckoutCallbacks(private val any: Any?, private val innerAny: Any?) : BooleanCallback,
    ShopifyModels.MutationDefinition,
    gu.ab_2 {
    override fun onResult(success: Boolean) {
        val activity = any as DetailTabDescriptionActivity
        activity.runOnUiThread(
            DescriptionUiRunnable(activity, success, innerAny as String?)
        )
    }

    /**
     * Input objects are written as GraphQL literals in a fixed key order, and every brace opened
     * here is closed before the method returns.
     */
    override fun define(writer: ShopifyModels.Mutation) {
        val checkoutId = any as NodeId
        val payment = innerAny as ShopifyModels.CardPaymentInput
        with(writer) {
            startField("checkoutCompleteWithCreditCardV2")
            builder.append("(checkoutId:")
            QueryBuilder.appendQuotedString(builder, checkoutId.value)
            builder.append(",payment:")
            val input = builder
            input.append('{')
            input.append("")
            input.append("paymentAmount:")
            val amount = payment.paymentAmount
            input.append('{')
            input.append("")
            input.append("amount:")
            // The currencyCode key is passed in here, so the next line appends only its value,
            // unquoted.
            StringHelper.appendWithSeparator(amount.amount, input, ",", "currencyCode:")
            input.append(amount.currencyCode.toString())
            input.append('}')
            input.append(",")
            input.append("idempotencyKey:")
            StringHelper.appendWithSeparator(payment.idempotencyKey, input, ",", "billingAddress:")
            payment.billingAddress.appendTo(input)
            input.append(",")
            input.append("vaultId:")
            QueryBuilder.appendQuotedString(input, payment.vaultId.toString())
            // An undefined test is left out entirely, while a defined null writes the literal
            // null, so an explicit null stays distinct from an omitted field.
            if (payment.test.defined) {
                input.append(",")
                input.append("test:")
                val testValue = payment.test.value
                if (testValue != null) {
                    input.append(testValue)
                } else {
                    input.append("null")
                }
            }
            // Closes the payment object and then the argument list, before the selection set
            // opens.
            input.append('}')
            builder.append(')')
            builder.append('{')
            val query = builder
            query.append("payment")
            query.append('{')
            ShopifyModels.PaymentFields(query).run {
                startField("ready")
                startField("errorMessage")
            }
            query.append('}')
            query.append(',')
            query.append("checkout")
            query.append('{')
            ShopifyModels.CheckoutFields(query).run {
                startField("ready")
                startField("createdAt")
                startField("completedAt")
            }
            query.append('}')
            query.append(',').append("checkoutUserErrors").append('{').append("code")
            query.append(',').append("field").append(',').append("message")
            query.append('}')
            builder.append('}')
        }
    }

    override fun a(message: String?) {
        gu.a(any as gu, innerAny as String?, message)
    }

}
