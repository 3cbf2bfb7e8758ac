/*
 * Builds GraphQL queries and mutations for the storefront checkout, catalogue, blog and customer
 * calls, sends them through the application's graph client, and hands the replies to handler
 * objects. Most hand-built queries follow one pattern: a StringBuilder starting "query" plus
 * AppUtils.queryDirectives(), an opening brace, a Query that writes its selection, then the
 * closing brace. Many calls read shared state from the application instance (current checkout,
 * cart items, selected country) and from Realm (stored customer, shop settings). Several of them
 * call handleMissingCheckout() instead of building the request when no checkout exists. Only
 * fetchDeliveryOptions uses Volley, as a REST GET.
 */
package app.checkout.request

import android.content.Context
import android.text.TextUtils
import androidx.annotation.NonNull
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.belrito.BelritoApplication
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import app.core.JsonShape
import app.listener.DialogCallback
import app.checkout.update.AddressMutation
import app.checkout.update.CustomerAssociateMutation
import app.checkout.update.AttributesMutation
import app.queries.CheckoutByIdQuery
import app.checkout.update.ShippingAddressMutation
import app.collections.CollectionQuery
import app.checkout.update.CheckoutUpdateMutation
import app.queries.NodesShape
import analytics.AppUtils
import analytics.RealmQueries
import analytics.BooleanCallback
import analytics.ListCallback
import activity.callbacks.CheckoutCallbacks
import activity.callbacks.MultiCallback
import app.ui.callbacks.ShopifyResponseHandler
import app.queries.VariantShape
import graph.GraphId
import graph.InputValue
import graphql.BaseQuery
import promotions.GiftCardMutation
import shopify.RetryPolicy
import shopify.ShopifyModels

class CheckoutService {
    companion object {
        // Builds a node query for the given ID
        @JvmStatic
        fun buildCheckoutQueryById(id: GraphId): ShopifyModels.Query {
            val queryBuilder = StringBuilder("query")
            // Each directive from AppUtils.queryDirectives() follows "query" after one space, so
            // two directives give "query D1 D2 {".
            val directives = AppUtils.queryDirectives()
            for (directive in directives) {
                queryBuilder.append(" ").append(directive)
            }
            queryBuilder.append(" {")
            val query = ShopifyModels.Query(queryBuilder)
            query.node(id, JsonShape.SCHEMA_FIVE)
            // Appended only after node() has written the selection, so the text ends as "query
            // <directives> {<node selection>}"; fetchInBatches, fetchVariantById,
            // fetchVariantsByIds and buildCurrentCheckoutQuery keep the same order.
            queryBuilder.append("}")
            return query
        }

        @JvmStatic
        fun fetchByIdOrKey(id: String?, resultListener: ResultListener) {
            // The id goes to KeyQuery as given, null included, and the listener hears back only
            // through ByIdHandler.
            val keyQuery = KeyQuery(id)
            val query = ShopifyModels.query(AppUtils.queryDirectives(), keyQuery)
            val reply = BelritoApplication.instance.graphClient().queryGraph(query)
            reply.enqueue(ByIdHandler(resultListener))
        }

        /** The store page with the given id, stored (translated first where a service is on) and handed to the listener. */
        @JvmStatic
        fun fetchPage(pageId: String, resultListener: ResultListener) {
            val query = ShopifyModels.query(AppUtils.queryDirectives(), PageQuery(pageId))
            BelritoApplication.instance.graphClient().queryGraph(query).enqueue(PageHandler(resultListener))
        }

        /**
         * A page of the blog's articles after the cursor (null: the first page), AppUtils.getPageSize() long; the
         * callback gets them stored (translated first where a service is on), the next cursor and whether more follow.
         */
        @JvmStatic
        fun fetchBlogArticles(blogId: String, cursor: String?, callback: ResultCallback) {
            val query = ShopifyModels.query(AppUtils.queryDirectives()) { q ->
                blogField(q, "id", blogId)
                q.builder.append("{articles(first:").append(AppUtils.getPageSize())
                if (cursor != null) {
                    q.builder.append(",after:")
                    BaseQuery.appendQuotedString(q.builder, cursor)
                }
                // With a page size of 20 and cursor "c1" the text reads
                // {articles(first:20,after:<quoted
                // c1>){edges{cursor,node{…}},pageInfo{hasNextPage}}}, and a null cursor leaves out
                // the after argument. The final "}}" closes the articles selection and then the
                // blog selection opened with "{" above.
                q.builder.append("){edges{cursor,node{").append(ARTICLE_FIELDS).append("}},pageInfo{hasNextPage}}}")
            }
            BelritoApplication.instance.graphClient().queryGraph(query).enqueue(BlogArticlesHandler(callback))
        }

        /** The blog with the handle: the listener gets its id and title (BlogInfoHandler), or false. */
        @JvmStatic
        fun fetchBlog(handle: String, resultListener: ResultListener) {
            val query = ShopifyModels.query(AppUtils.queryDirectives()) { q ->
                blogField(q, "handle", handle)
                // Written right after blogField, which gives blog(handle:<quoted
                // handle>){id,title}.
                q.builder.append("{id,title}")
            }
            BelritoApplication.instance.graphClient().queryGraph(query).enqueue(BlogInfoHandler(resultListener))
        }

        /** The article with the handle in the blog with the handle, stored; the listener gets its id (ArticleHandler), or false. */
        @JvmStatic
        fun fetchArticle(blogHandle: String, articleHandle: String, resultListener: ResultListener) {
            val query = ShopifyModels.query(AppUtils.queryDirectives()) { q ->
                blogField(q, "handle", blogHandle)
                q.builder.append("{articleByHandle(handle:")
                BaseQuery.appendQuotedString(q.builder, articleHandle)
                // Selects ARTICLE_FIELDS plus tags, and the closing "}}" ends the articleByHandle
                // selection and then the blog selection.
                q.builder.append("){").append(ARTICLE_FIELDS).append(",tags}}")
            }
            BelritoApplication.instance.graphClient().queryGraph(query).enqueue(ArticleHandler(resultListener))
        }

        /** The product with the handle, stored (translated first where a service is on); the callback is told whether it was (ProductByHandleRunnable). */
        @JvmStatic
        fun fetchProductByHandle(handle: String, callback: ListCallback) {
            val query = ShopifyModels.query(AppUtils.queryDirectives()) { q ->
                q.startField("product")
                q.builder.append("(handle:")
                BaseQuery.appendQuotedString(q.builder, handle)
                q.builder.append("){")
                // Gives product(handle:<quoted handle>){…}, where NodesShape.defineProduct writes
                // the product fields through a NodeQuery built on q.builder.
                NodesShape.defineProduct(ShopifyModels.NodeQuery(q.builder))
                q.builder.append("}")
            }
            // No handler class here: the reply is cast to graphql.CallResult<*>, and
            // ProductByHandleRunnable is built with it, the query and the callback, then run at
            // once.
            BelritoApplication.instance.graphClient().queryGraph(query).enqueue { result ->
                ProductByHandleRunnable(result as graphql.CallResult<*>, query, callback).run()
            }
        }

        /**
         * Writes blog(<argument>:<quoted value>) with no selection, and each caller appends its
         * own "{…}" right after. For example, blogField(q, "id", blogId) is followed by
         * "{articles(…" in fetchBlogArticles.
         */
        private fun blogField(query: ShopifyModels.Query, argument: String, value: String) {
            query.startField("blog")
            query.builder.append("(").append(argument).append(":")
            BaseQuery.appendQuotedString(query.builder, value)
            query.builder.append(")")
        }

        /** What the app shows of an article. */
        private const val ARTICLE_FIELDS = "id,title,content,excerpt,image{url}"

        @JvmStatic
        fun queryCollection(collectionHandle: String?, resultListener: BooleanCallback?) {
            // A fresh empty list for each call, handed to CollectionsByHandleHandler together with
            // the query and the callback; nothing here fills it.
            val handles: MutableList<Any> = ArrayList()
            val collectionQuery = CollectionQuery(collectionHandle)
            val query = ShopifyModels.query(AppUtils.queryDirectives(), collectionQuery)
            val reply = BelritoApplication.instance.graphClient().queryGraph(query)
            reply.enqueue(CollectionsByHandleHandler(query, resultListener, handles))
        }

        @JvmStatic
        fun fetchInBatches(productIDs: ArrayList<String?>?, callback: BooleanCallback) {
            // A null or empty list sends nothing and reports true at once. Each id, null included,
            // is wrapped in a GraphId.
            if (productIDs != null && productIDs.size > 0) {
                val variantGIDs: MutableList<GraphId> = ArrayList()
                for (pid in productIDs) {
                    val idObject = GraphId(pid)
                    variantGIDs.add(idObject)
                }
                // Up to BATCH_SIZE ids, 50 included, go as a single nodes query to
                // BatchCompleteHandler. More ids are split into several nodes queries, each
                // enqueued inside the loop below.
                if (variantGIDs.size > BATCH_SIZE) {
                    var batchCount = variantGIDs.size / BATCH_SIZE
                    if (variantGIDs.size % BATCH_SIZE > 0) {
                        batchCount += 1
                    }
                    // Rounded up so that the last batch takes the remainder
                    val batchSize = (variantGIDs.size + batchCount - 1) / batchCount
                    // One counter is shared by every BatchHandler of this call, and each handler
                    // also gets batchCount and the same callback.
                    val batchCounter = AtomicInteger()
                    for (i in 0 until batchCount) {
                        val remainingIDs: MutableList<Any> = ArrayList()
                        // subList is a view over variantGIDs, which is not changed afterwards.
                        // min() clamps the last end: 101 ids with batchSize 34 take [68, 101)
                        // instead of [68, 102).
                        val batchIds = variantGIDs.subList(batchSize * i, Math.min(batchSize * (i + 1), variantGIDs.size))
                        val queryBuilder = StringBuilder("query")
                        val directives = AppUtils.queryDirectives()
                        for (directive in directives) {
                            queryBuilder.append(" ").append(directive)
                        }
                        queryBuilder.append(" {")
                        val query = ShopifyModels.Query(queryBuilder)
                        query.nodes(batchIds, NodesShape.INSTANCE)
                        queryBuilder.append("}")
                        val reply = BelritoApplication.instance.graphClient().queryGraph(query)
                        reply.enqueue(BatchHandler(query, batchCounter, batchCount, callback, remainingIDs))
                    }
                } else {
                    // One query for all the ids, handled by BatchCompleteHandler, which takes no
                    // counter.
                    val remainingIDs: MutableList<Any> = ArrayList()
                    val queryBuilder = StringBuilder("query")
                    val directives = AppUtils.queryDirectives()
                    for (directive in directives) {
                        queryBuilder.append(" ").append(directive)
                    }
                    queryBuilder.append(" {")
                    val query = ShopifyModels.Query(queryBuilder)
                    query.nodes(variantGIDs, NodesShape.INSTANCE)
                    queryBuilder.append("}")
                    val reply = BelritoApplication.instance.graphClient().queryGraph(query)
                    reply.enqueue(BatchCompleteHandler(query, callback, remainingIDs))
                }
            } else {
                callback.onResult(true)
            }
        }

        @JvmStatic
        fun fetchDeliveryOptions(context: Context?, resultListener: ResultCallback?) {
            // A new Volley RequestQueue is created on every call, and the request is added to it
            // at the end.
            val requestQueue = Volley.newRequestQueue(context)
            val urlPrefix = "https://" + RealmQueries.shopSettings(io.realm.Realm.getDefaultInstance()).getDomain() + "/api/checkouts/"
            val checkoutId = BelritoApplication.instance.checkout.getId()
            var checkoutPath: String?
            if (checkoutId == null) {
                checkoutPath = null
            } else {
                checkoutPath = AppUtils.idToString(checkoutId)
                checkoutPath = try {
                    val trimmedPath = checkoutPath!!.replace("gid://shopify/Checkout/", "")
                    if (trimmedPath.contains("?key")) {
                        // split() takes a regex, hence the escaped "?", and element 0 is the text
                        // before the first "?key".
                        trimmedPath.split("\\?key".toRegex()).toTypedArray()[0]
                    } else {
                        trimmedPath
                    }
                } catch (e: Exception) {
                    // If any part of the trimming throws, only the prefix is removed.
                    checkoutPath!!.replace("gid://shopify/Checkout/", "")
                }
            }
            val deliveryRequest: JsonObjectRequest = object : JsonObjectRequest(
                Request.Method.GET, urlPrefix + checkoutPath + "/delivery_options.json", null, ShopifyResponseHandler(resultListener), MultiCallback(resultListener)) {
                // The header map is rebuilt each time Volley asks for it, and the storefront
                // access token is read from the stored shop settings at that moment.
                override fun getHeaders(): MutableMap<String, String?>? {
                    val customHeaders: MutableMap<String, String?> = HashMap()
                    customHeaders["content-type"] = "application/json"
                    customHeaders["accepts"] = "*/*"
                    customHeaders["x-shopify-checkout-version"] = "2019-03-18"
                    customHeaders["X-Shopify-Storefront-Access-Token"] = RealmQueries.shopSettings(io.realm.Realm.getDefaultInstance()).getStorefrontAccessToken()
                    return customHeaders
                }
            }
            requestQueue.add(deliveryRequest)
        }

        @JvmStatic
        fun buildQueryFor(args: GraphId?, callback: ShopifyModels.SelectionDefinition?): ShopifyModels.Mutation {
            // Only builds the mutation from CheckoutCallbacks. Sending it is left to the caller,
            // for example through executeMutation.
            val callbacks = CheckoutCallbacks(args, callback)
            return ShopifyModels.mutation(AppUtils.queryDirectives(), callbacks)
        }

        @JvmStatic
        fun fetchVariantById(variantId: String?, resultListener: ResultListener) {
            // A null id answers false with an empty string and sends nothing.
            if (variantId == null) {
                resultListener.onResult(false, "")
                return
            }
            val queryBuilder = StringBuilder("query")
            val directives = AppUtils.queryDirectives()
            for (directive in directives) {
                queryBuilder.append(" ").append(directive)
            }
            queryBuilder.append(" {")
            val query = ShopifyModels.Query(queryBuilder)
            // lookup() takes the raw id string, while fetchVariantsByIds wraps each id in a
            // GraphId for nodes().
            query.lookup(variantId, VariantShape.INSTANCE)
            queryBuilder.append("}")
            val reply = BelritoApplication.instance.graphClient().queryGraph(query)
            reply.enqueue(VariantHandler(query, resultListener))
        }

        @JvmStatic
        fun fetchVariantsByIds(shopifyIDs: ArrayList<String?>, resultListener: ResultListener) {
            // All the ids go into a single nodes query, with no batching and no empty-list check,
            // unlike fetchInBatches. ResultHandler gets the listener and the query.
            val variantGIDs: MutableList<GraphId> = ArrayList()
            for (variantId in shopifyIDs) {
                val idObject = GraphId(variantId)
                variantGIDs.add(idObject)
            }
            val queryBuilder = StringBuilder("query")
            val directives = AppUtils.queryDirectives()
            for (directive in directives) {
                queryBuilder.append(" ").append(directive)
            }
            queryBuilder.append(" {")
            val query = ShopifyModels.Query(queryBuilder)
            query.nodes(variantGIDs, VariantShape.INSTANCE)
            queryBuilder.append("}")
            val reply = BelritoApplication.instance.graphClient().queryGraph(query)
            reply.enqueue(ResultHandler(resultListener, query))
        }

        @JvmStatic
        fun fetchCheckoutById(checkoutId: GraphId?, resultListener: ResultListener) {
            val idQuery = CheckoutByIdQuery(checkoutId)
            val query = ShopifyModels.query(AppUtils.queryDirectives(), idQuery)
            val reply = BelritoApplication.instance.graphClient().queryGraph(query)
            reply.enqueue(CheckoutByIdHandler(query, resultListener))
        }

        @JvmStatic
        fun updateAddress(addressId: String?, checkoutId: String, resultListener: ResultListener) {
            // AddressInput pairs the address id with the checkout id, and AddressHandler gets the
            // listener and the mutation.
            val associateAddress = ShopifyModels.AddressInput(addressId, checkoutId)
            val mutation = AddressMutation(associateAddress, 2)
            val query = ShopifyModels.mutation(AppUtils.queryDirectives(), mutation)
            val reply = BelritoApplication.instance.graphClient().mutateGraph(query)
            reply.enqueue(AddressHandler(resultListener, query))
        }

        @JvmStatic
        fun associateCustomer(resultCallback: ResultCallback?) {
            // With no stored customer the token is null, which TextUtils.isEmpty treats like an
            // empty string, so the else branch runs.
            val customerAccessToken = RealmQueries.getCustomer(io.realm.Realm.getDefaultInstance())?.getAccessToken()
            if (!TextUtils.isEmpty(customerAccessToken) && BelritoApplication.instance.checkout != null) {
                val mutationModel = ShopifyModels.mutation(AppUtils.queryDirectives(), CustomerAssociateMutation(customerAccessToken))
                val response = BelritoApplication.instance.graphClient().mutateGraph(mutationModel)
                val customerHandler = AssociateHandler(resultCallback, mutationModel)
                response.enqueue(customerHandler)
            } else {
                // Reports this text as the request, the second string as the response, "Shopify"
                // as the channel and the mutation name as the endpoint. The response matches none
                // of ResponseValidator's markers, so the report goes out. The callback then gets
                // false and no request is made.
                RequestReport.reportRequest(
                    "token is empty or checkout is null", "didn't call service", "Shopify",
                    "checkoutCustomerAssociateV2", null
                )
                resultCallback!!.onResult(false)
            }
        }

        @JvmStatic
        fun refreshCheckout(checkout: ShopifyModels.Node, resultListener: ResultListener) {
            val checkoutId = checkout.getId()
            // Without a stored customer the token is the empty string, not null, and it goes with
            // the checkout's id into CheckoutUpdateMutation. The customer is read from Realm
            // twice.
            val customerAccessToken =
                if (RealmQueries.getCustomer(io.realm.Realm.getDefaultInstance()) != null) RealmQueries.getCustomer(
                    io.realm.Realm.getDefaultInstance()
                ).getAccessToken() else ""
            val updateCheckoutModel = CheckoutUpdateMutation(customerAccessToken, checkoutId)
            val query = ShopifyModels.mutation(AppUtils.queryDirectives(), updateCheckoutModel)
            val reply = BelritoApplication.instance.graphClient().mutateGraph(query)
            reply.enqueue(RefreshHandler(query, resultListener, 0))
        }

        @JvmStatic
        fun buildCurrentCheckoutQuery(): ShopifyModels.Query? {
            // With no checkout, handleMissingCheckout() runs and null is returned, so callers must
            // expect null. enqueueWithRetry passes such a null to queryGraph as is.
            if (BelritoApplication.instance.checkout == null) {
                BelritoApplication.instance.handleMissingCheckout()
            } else {
                val queryBuilder = StringBuilder("query")
                val directives = AppUtils.queryDirectives()
                for (directive in directives) {
                    queryBuilder.append(" ").append(directive)
                }
                queryBuilder.append(" {")
                val checkoutQuery = ShopifyModels.Query(queryBuilder)
                // The current checkout's id is queried with JsonShape.SCHEMA_FOUR, whereas
                // buildCheckoutQueryById uses SCHEMA_FIVE.
                checkoutQuery.node(BelritoApplication.instance.checkout.getId(), JsonShape.SCHEMA_FOUR)
                queryBuilder.append("}")
                return checkoutQuery
            }
            return null
        }

        @JvmStatic
        fun enqueueWithRetry(context: Context?, listener: ResultListener?) {
            val request = buildCurrentCheckoutQuery()
            val response = BelritoApplication.instance.graphClient().queryGraph(request)

            // TimeUnit.MILLISECONDS.toMillis(1000) is just 1000. ReadyStateChecker, built on the
            // same listener, sits inside the RetryPolicy, and CheckoutReadyHandler also gets the
            // context. enqueue() uses the same handler without a retry policy and with a null
            // context.
            response.enqueueRetrying(null, RetryPolicy(12, TimeUnit.MILLISECONDS.toMillis(1000), 1.2f,
                ReadyStateChecker(listener)), CheckoutReadyHandler(listener, context))
        }

        @JvmStatic
        fun updateLineItems(resultCallback: ResultCallback) {
            val lineItemInputs: MutableList<ShopifyModels.LineItemInput> = ArrayList()
            val newCartItems = BelritoApplication.instance.cartItems()
            var quantity: Int
            var variantId: String
            // cartItems() maps a variant id to its quantity, and entries below 1 are skipped. A
            // map of only zeros therefore gives an empty line-item list, which is still sent.
            for (id in newCartItems!!.keys) {
                quantity = newCartItems[id]!!
                if (quantity < 1) {
                    continue
                }
                variantId = id
                val lineItemInput = ShopifyModels.LineItemInput(quantity, GraphId(variantId))
                lineItemInputs.add(lineItemInput)
            }
            // Without a selected country or its code, nothing is sent and resultCallback is never
            // called.
            if (BelritoApplication.instance.selectedCountry() != null && BelritoApplication.instance.selectedCountry().code != null) {
                val checkoutInput = ShopifyModels.CheckoutCreationInput()
                // Country.fromGraphQl turns the stored country code into the buyer identity's
                // country. The whole line-item list goes into a CheckoutCreationInput wrapped in
                // LineItemsMutation, and LineItemsHandler gets that mutation with the callback.
                val buyerIdentity = ShopifyModels.BuyerIdentityInput(ShopifyModels.Country.fromGraphQl(BelritoApplication.instance.selectedCountry().code))
                checkoutInput.buyerIdentity = InputValue.of(buyerIdentity)
                checkoutInput.lineItems = InputValue.fromList(lineItemInputs)
                val updateCartMutation = ShopifyModels.mutation(AppUtils.queryDirectives(),
                    LineItemsMutation(checkoutInput))
                val response = BelritoApplication.instance.graphClient().mutateGraph(updateCartMutation)
                response.enqueue(LineItemsHandler(updateCartMutation, resultCallback))
            }
        }

        @JvmStatic
        fun updateCheckoutAttribute(key: String?, value: String?, resultListener: ResultListener) {
            // The key and value go into DialogCallback, which serves as the mutation definition.
            // AttributeHandler receives only the listener, not the mutation.
            val args = DialogCallback(key, value)
            val query = ShopifyModels.mutation(AppUtils.queryDirectives(), args)
            val reply = BelritoApplication.instance.graphClient().mutateGraph(query)
            reply.enqueue(AttributeHandler(resultListener))
        }

        @JvmStatic
        @NonNull
        fun buildCustomerMutation(customer: ShopifyModels.MailingAddressInput?): ShopifyModels.Mutation? {
            // When a checkout exists and getReady() is false, ShippingAddressMutationDefinition is used. When
            // getReady() is true or null, ShippingAddressMutation is used. With no checkout,
            // handleMissingCheckout() runs and null is returned.
            if (BelritoApplication.instance.checkout != null && BelritoApplication.instance.checkout.getReady() != null && !BelritoApplication.instance.checkout.getReady()) {
                val builder = ShippingAddressMutationDefinition(customer, 6)
                return ShopifyModels.mutation(AppUtils.queryDirectives(), builder)
            } else {
                return if (BelritoApplication.instance.checkout == null) {
                    BelritoApplication.instance.handleMissingCheckout()
                    null
                } else {
                    val builder = ShippingAddressMutation(customer)
                    ShopifyModels.mutation(AppUtils.queryDirectives(), builder)
                }
            }
        }

        /** Sets the checkout's shipping address; the listener gets the checkout, or false and the error. */
        @JvmStatic
        fun updateShippingAddress(address: ShopifyModels.Address, resultListener: ResultListener) {
            // Copies the ten address fields one by one into a MailingAddressInput.
            val input = ShopifyModels.MailingAddressInput().setFirstName(address.getFirstName()).setLastName(address.getLastName())
                .setCompany(address.getCompany()).setAddress1(address.getAddress1()).setAddress2(address.getAddress2())
                .setCity(address.getCity()).setProvince(address.getProvince()).setCountry(address.getCountry())
                .setZip(address.getZip()).setPhone(address.getPhone())
            // When buildCustomerMutation returns null (no checkout), the call returns here and the
            // listener is never called.
            val mutation = buildCustomerMutation(input) ?: return
            BelritoApplication.instance.graphClient().mutateGraph(mutation).enqueue(ShippingAddressHandler(mutation, resultListener))
        }

        @JvmStatic
        fun applyDiscountCode(code: String?, resultListener: ResultListener) {
            // With no checkout, handleMissingCheckout() runs and the listener is not called.
            if (BelritoApplication.instance.checkout == null) {
                BelritoApplication.instance.handleMissingCheckout()
                return
            }
            val query = ShopifyModels.mutation(AppUtils.queryDirectives(), DiscountMutation(code))
            val reply = BelritoApplication.instance.graphClient().mutateGraph(query)
            // Sent with enqueueOnHandler(null, …) rather than enqueue, and DiscountHandler gets
            // the mutation and the listener.
            reply.enqueueOnHandler(null, DiscountHandler(query, resultListener))
        }

        @JvmStatic
        fun applyGiftCard(code: String?, resultListener: ResultListener) {
            // Unlike applyDiscountCode, no checkout check runs before the gift-card mutation is
            // sent.
            val query = ShopifyModels.mutation(AppUtils.queryDirectives(), GiftCardMutation(code))
            val reply = BelritoApplication.instance.graphClient().mutateGraph(query)
            reply.enqueue(GiftCardHandler(query, resultListener))
        }


        @JvmStatic
        fun queryWithCallback(query: String, response: ResultCallback) {
            val callback = RawMutationDefinition(query)
            // Unlike the other calls, no query directives are added here. The caller's raw query
            // text goes to RawMutationDefinition.
            val mutation = ShopifyModels.mutation(Collections.emptyList(), callback)
            val reply = BelritoApplication.instance.graphClient().mutateGraph(mutation)
            reply.enqueue(RawMutationHandler(response, mutation, 0))
        }

        @JvmStatic
        fun updateCheckoutAttributes(input: ShopifyModels.AttributesInput, resultListener: ResultListener) {
            // query stays null when there is no checkout, in which case nothing is sent and the
            // listener is not called.
            var query: ShopifyModels.Mutation? = null
            if (BelritoApplication.instance.checkout == null) {
                BelritoApplication.instance.handleMissingCheckout()
                query = null
            } else {
                query = ShopifyModels.mutation(AppUtils.queryDirectives(), AttributesMutation(input))
            }
            if (query != null) {
                val reply = BelritoApplication.instance.graphClient().mutateGraph(query)
                reply.enqueueOnHandler(null, ResultHandler(query, resultListener))
            }
        }

        @JvmStatic
        fun executeMutation(
            query: ShopifyModels.Mutation?,
            resultListener: ResultListener,
        ) {
            // Sends as given a mutation built elsewhere, for example by buildQueryFor or
            // buildCustomerMutation. A null returned by buildCustomerMutation is not checked here.
            val reply = BelritoApplication.instance.graphClient().mutateGraph(query)
            reply.enqueue(MutationHandler(query, resultListener))
        }

        /** Readies the checkout calls: with no checkout, one is made from the basket. */
        @JvmStatic
        fun init() {
            if (BelritoApplication.instance.checkout == null) {
                BelritoApplication.instance.handleMissingCheckout()
            }
        }

        /** Sends the checkout query; the checkout it gives becomes the app's and goes to the listener. */
        @JvmStatic
        fun enqueue(query: ShopifyModels.Query?, resultListener: ResultListener) {
            // A single attempt with no retry policy, and CheckoutReadyHandler gets a null context,
            // unlike in enqueueWithRetry.
            BelritoApplication.instance.graphClient().queryGraph(query).enqueue(CheckoutReadyHandler(resultListener, null))
        }

        /** Sets the checkout's e-mail; the listener gets the checkout, or false and the error. */
        @JvmStatic
        fun updateEmail(email: String, resultListener: ResultListener) {
            checkoutMutation("checkoutEmailUpdateV2", CheckoutFieldsBuilder.idArgument("email", email), resultListener)
        }

        /** Chooses the checkout's shipping rate by its handle; the listener gets the checkout, or false and the error. */
        @JvmStatic
        fun updateShippingLine(handle: String, resultListener: ResultListener) {
            checkoutMutation("checkoutShippingLineUpdate", CheckoutFieldsBuilder.idArgument("shippingRateHandle", handle), resultListener)
        }

        private fun checkoutMutation(name: String, arguments: String, resultListener: ResultListener) {
            // The arguments become "<currentCheckoutArgument()>,<field argument>"; updateEmail,
            // for example, sends checkoutEmailUpdateV2 with the checkout argument and the email
            // argument. CheckoutFieldsBuilder writes the field and its selection, and
            // MutationCallback handles the reply, as it does in customerMutation.
            val mutation = ShopifyModels.mutation(AppUtils.queryDirectives()) { m ->
                CheckoutFieldsBuilder.writeMutation(m, name, CheckoutFieldsBuilder.currentCheckoutArgument() + "," + arguments)
            }
            BelritoApplication.instance.graphClient().mutateGraph(mutation).enqueue(MutationCallback(mutation, resultListener))
        }

        /**
         * Sends a customer mutation of one field (customerAccessTokenCreate, customerCreate,
         * customerUpdate) with its arguments and selection; the listener gets the object the payload
         * gives (the access token, the customer), or false and the first error.
         */
        @JvmStatic
        fun customerMutation(name: String, arguments: String, selection: String, resultListener: ResultListener) {
            val mutation = ShopifyModels.mutation(AppUtils.queryDirectives()) { m ->
                m.startField(name)
                // The arguments and selection are appended raw, so they must already be valid
                // GraphQL text, and customerUserErrors{code,field,message} is always added. For
                // example, name "customerCreate", arguments "input:{…}" and selection
                // "customer{id}" give
                // customerCreate(input:{…}){customer{id},customerUserErrors{code,field,message}}.
                m.builder.append('(').append(arguments).append("){").append(selection).append(",customerUserErrors{code,field,message}}")
            }
            BelritoApplication.instance.graphClient().mutateGraph(mutation).enqueue(MutationCallback(mutation, resultListener))
        }

        /**
         * The most ids fetchInBatches sends as one nodes query. Above it, the ids are split into
         * batches of even size, none larger than this.
         */
        private const val BATCH_SIZE = 50

    } //end companion
}
