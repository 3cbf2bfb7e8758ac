/*
 * One stored value serves three roles. onResult treats it as the login activity and schedules UI
 * tasks by outcome. define treats it as a pagination cursor and writes a collections query into
 * the builder. invoke treats it as an event time for onSeekStarted. Each instance is created for
 * one role; the other methods would fail their casts.
 */
package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.belrito.base.activity.CommonLoginActivity;

import java.util.HashSet;

import app.checkout.request.ResultListener;
import app.ui.callbacks.ScreenStepRunnable;

import app.tasks.TaskRunnable;

import shopify.ShopifyModels;

import com.google.android.exoplayer2.util.ListenerSet;

import graphql.BaseQuery;

import tasks.ActivityTask;

// Each implemented callback casts the shared field to the type it needs.
public final class LoginActivityForwarder implements ListenerSet.Event, ResultListener, ShopifyModels.QueryRootQueryDefinition {

    public final Object activity;

    public LoginActivityForwarder(Object activity) {
        this.activity=activity;
    }

    @Override
    public void onResult(boolean success, Object[] result) {
        CommonLoginActivity loginActivity = (CommonLoginActivity) this.activity;
        // Success posts one task carrying the result. Failure posts ActivityTask and then
        // ScreenStepRunnable, and runOnUiThread keeps them in that order.
        if (success) {
            loginActivity.runOnUiThread(new TaskRunnable(loginActivity, result, 2));
        } else {
            loginActivity.runOnUiThread(new ActivityTask(loginActivity, 2));
            loginActivity.runOnUiThread(new ScreenStepRunnable(loginActivity, 3));
        }
    }

    // Builds collections(first: 250, after: <cursor>) { pageInfo, edges { cursor, node { title, image { id ... } } } }
    @Override
    public void define(ShopifyModels.Query rootSelection) {
        // A null cursor asks for the first page, and the after argument is then omitted.
        String after = (String) activity;
        rootSelection.startField("collections");
        StringBuilder queryString = rootSelection.builder;
        HashSet<String> optionalArgs = new HashSet<String>();
        boolean firstArgument = true;
        // A boxed 250 is never null, so this branch always runs and the argument list always opens
        // with first:250.
        if (null != (Integer) 250) {
            // optionalArgs starts empty, so neither duplicate check can throw within this method.
            if (!optionalArgs.add("first")) {
                throw new RuntimeException("Already specified argument first");
            }
            queryString.append('(').append("first").append(':');
            rootSelection.builder.append((Integer) 250);
            firstArgument = false;
        }
        if (null != after) {
            if (!optionalArgs.add("after")) {
                throw new RuntimeException("Already specified argument after");
            }
            // Because first always opens the parenthesis, this always takes the comma branch. For
            // example, cursor abc yields (first:250,after: followed by abc as written by
            // appendQuotedString.
            if (firstArgument) {
                queryString.append('(');
                firstArgument = false;
            } else {
                queryString.append(',');
            }
            queryString.append("after");
            queryString.append(':');
            BaseQuery.appendQuotedString(rootSelection.builder, after);
        }
        if (!firstArgument) {
            queryString.append(')');
        }
        rootSelection.builder.append('{');
        StringBuilder builder = rootSelection.builder;
        builder.append("pageInfo").append('{').append("hasNextPage").append('}');
        builder.append(',').append("edges").append('{').append("cursor");
        builder.append(',');
        builder.append("node");
        builder.append('{');
        ShopifyModels.CollectionSelection collectionNode = new ShopifyModels.CollectionSelection(builder);
        collectionNode.startField("title");
        collectionNode.startField("image");
        builder.append('{');
        ShopifyModels.ImageFields imageNode = new ShopifyModels.ImageFields(builder);
        imageNode.startField("id");
        imageNode.defaultFields();
        // These three braces close image, node and edges; the next append closes collections,
        // balancing the brace opened after the arguments.
        builder.append('}').append('}').append('}');
        rootSelection.builder.append('}');
    }

    @Override
    public void invoke(Object listener) {
        // As an event, the field holds an event time, and that alone is passed to onSeekStarted.
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.activity;
        ((AnalyticsListener) listener).onSeekStarted(eventTime);
    }

}
