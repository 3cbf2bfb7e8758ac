/*
 * Combines several unrelated callbacks in one int-tagged class. A Bundleable creator rebuilds
 * ExoPlayer MediaMetadata from a bundle keyed by numbered fields, and a Firebase version extractor
 * reports the app's target SDK. A Consumer signals loaded DRM keys to an event dispatcher. A
 * Shopify checkout field definition appends GraphQL selection text, mixing startField calls with
 * hand-written names, commas and braces on the checkout builder, so call order is text order and
 * braces must stay paired.
 */
package app.media;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.HashSet;

import graphql.BaseQuery;
import shopify.ShopifyModels;

public final class MediaMetadataFactory implements Bundleable.Creator, Consumer,
        com.google.crypto.tink.internal.d_2.a_2, LibraryVersionComponent.VersionExtractor, ShopifyModels.CheckoutFieldsDefinition,
        ShopifyModels.CheckoutQueryDefinition {
    /**
     * Shared instances that differ only in the int tag; the methods shown behave the same for
     * each.
     */
    public static final MediaMetadataFactory TYPE_0 = new MediaMetadataFactory(0);
    public static final MediaMetadataFactory TYPE_2 = new MediaMetadataFactory(2);
    public static final MediaMetadataFactory TYPE_3 = new MediaMetadataFactory(3);
    public static final MediaMetadataFactory TYPE_6 = new MediaMetadataFactory(6);
    public final int type;

    public MediaMetadataFactory(int type) {
        this.type = type;
    }

    /**
     * Appends three checkout selections. Applied gift cards get balance, amountUsed and
     * presentmentAmountUsed as {amount,currencyCode}, plus lastCharacters. The first discount
     * application is written as discountApplications(first:1){edges{node{...}}}. Shipping rates
     * are written as
     * availableShippingRates{ready,shippingRates{handle,price{currencyCode,amount},title}}.
     */
    @Override
    public void define(ShopifyModels.CheckoutFields checkoutFields) {
        checkoutFields.startField("appliedGiftCards");
        checkoutFields.builder.append('{');
        StringBuilder giftCardBuilder = checkoutFields.builder;
        // Gift card fields go through AppliedGiftCardFields on the checkout builder; the money
        // sub-selection braces are appended by hand after each startField.
        BaseQuery<ShopifyModels.AppliedGiftCardFields> giftCard =
                new ShopifyModels.AppliedGiftCardFields(giftCardBuilder);
        giftCard.startField("balance");
        giftCardBuilder.append('{');
        giftCardBuilder.append("amount");
        giftCardBuilder.append(',').append("currencyCode").append('}');
        giftCard.startField("amountUsed");
        giftCardBuilder.append('{');
        giftCardBuilder.append("amount");
        giftCardBuilder.append(',').append("currencyCode").append('}');
        giftCard.startField("lastCharacters");
        giftCard.startField("presentmentAmountUsed");
        giftCardBuilder.append('{').append("amount").append(',').append("currencyCode").append('}');
        checkoutFields.builder.append('}');
        checkoutFields.startField("discountApplications");
        StringBuilder discountsBuilder = checkoutFields.builder;
        // A repeated first would throw, and ')' is written only once an argument has been
        // appended.
        HashSet discountArguments = new HashSet<>();
        int noDiscountArguments = 1;
        Integer discountCount = 1;
        if (discountCount != null) {
            if (!discountArguments.add("first")) {
                throw new RuntimeException("Already specified argument first");
            }
            discountsBuilder.append('(').append("first").append(':');
            checkoutFields.builder.append(discountCount);
            noDiscountArguments = 0;
        }
        if (noDiscountArguments == 0) {
            discountsBuilder.append(')');
        }
        checkoutFields.builder.append('{');
        StringBuilder discountEdgesBuilder = checkoutFields.builder;
        discountEdgesBuilder.append("edges");
        discountEdgesBuilder.append('{');
        DiscountApplicationDefinition discountDefinition = DiscountApplicationDefinition.INSTANCE;
        discountEdgesBuilder.append("node");
        discountEdgesBuilder.append('{');
        // The node body comes from DiscountApplicationDefinition.INSTANCE over the same builder;
        // the appends after it close node and edges, then the discountApplications block.
        discountDefinition.define(new ShopifyModels.DiscountApplicationFields(discountEdgesBuilder));
        discountEdgesBuilder.append('}').append('}');
        checkoutFields.builder.append('}');
        checkoutFields.startField("availableShippingRates");
        checkoutFields.builder.append('{');
        StringBuilder shippingBuilder = checkoutFields.builder;
        // Written as raw text: this line's '{' is closed by the '}' after title, the next line's
        // by the '}' after amount, and the final append closes availableShippingRates.
        shippingBuilder.append("ready").append(',').append("shippingRates").append('{');
        shippingBuilder.append("handle").append(',').append("price").append('{');
        shippingBuilder.append("currencyCode").append(',').append("amount").append('}');
        shippingBuilder.append(',').append("title").append('}');
        checkoutFields.builder.append('}');
    }

    /**
     * Reports the target SDK level as decimal text, so 33 becomes "33", or an empty string when
     * the context has no ApplicationInfo; a non-Context argument makes the cast throw.
     */
    @Override
    public String extract(Object context) {
        ApplicationInfo applicationInfo = ((Context) context).getApplicationInfo();
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    /**
     * Keys are field numbers converted by Util.intToStringMaxRadix. Text fields are set whatever
     * the bundle holds, so an absent key leaves that field null. Numeric, boolean and rating
     * fields are set only when their key is present.
     */
    @Override
    public Bundleable fromBundle(Bundle bundle) {
        MediaMetadata.Builder builder = new MediaMetadata.Builder();
        builder.setTitle(bundle.getCharSequence(Util.intToStringMaxRadix(0)));
        builder.setArtist(bundle.getCharSequence(Util.intToStringMaxRadix(1)));
        builder.setAlbumTitle(bundle.getCharSequence(Util.intToStringMaxRadix(2)));
        builder.setAlbumArtist(bundle.getCharSequence(Util.intToStringMaxRadix(3)));
        builder.setDisplayTitle(bundle.getCharSequence(Util.intToStringMaxRadix(4)));
        builder.setSubtitle(bundle.getCharSequence(Util.intToStringMaxRadix(5)));
        builder.setDescription(bundle.getCharSequence(Util.intToStringMaxRadix(6)));
        // The artwork bytes are cloned so the built metadata does not share the bundle's array;
        // the picture type from key 29 is passed only when that key exists, else null.
        byte[] byteArray = bundle.getByteArray(Util.intToStringMaxRadix(10));
        Integer optionalInt = bundle.containsKey(Util.intToStringMaxRadix(29))
                ? MediaBundleUtils.getIntegerFromBundle(29, bundle) : null;
        builder.setArtworkData(byteArray != null ? (byte[]) byteArray.clone() : null, optionalInt);
        builder.setArtworkUri((Uri) bundle.getParcelable(Util.intToStringMaxRadix(11)));
        builder.setWriter(bundle.getCharSequence(Util.intToStringMaxRadix(22)));
        builder.setComposer(bundle.getCharSequence(Util.intToStringMaxRadix(23)));
        builder.setConductor(bundle.getCharSequence(Util.intToStringMaxRadix(24)));
        builder.setGenre(bundle.getCharSequence(Util.intToStringMaxRadix(27)));
        builder.setCompilation(bundle.getCharSequence(Util.intToStringMaxRadix(28)));
        builder.setStation(bundle.getCharSequence(Util.intToStringMaxRadix(30)));
        // Extras use key 1000, apart from the 0 to 30 range of the numbered fields.
        builder.setExtras(bundle.getBundle(Util.intToStringMaxRadix(1000)));
        // The user rating is decoded through Rating.CREATOR only when the key exists and holds a
        // non-null bundle; otherwise it stays unset.
        if (bundle.containsKey(Util.intToStringMaxRadix(8))) {
            Bundle ratingBundle = bundle.getBundle(Util.intToStringMaxRadix(8));
            if (ratingBundle != null) {
                builder.setUserRating((Rating)
                        Rating.CREATOR.fromBundle(ratingBundle));
            }
        }
        // The overall rating goes through the same two checks with key 9.
        if (bundle.containsKey(Util.intToStringMaxRadix(9))) {
            Bundle ratingBundle = bundle.getBundle(Util.intToStringMaxRadix(9));
            if (ratingBundle != null) {
                builder.setOverallRating((Rating)
                        Rating.CREATOR.fromBundle(ratingBundle));
            }
        }
        // Integer fields are guarded by containsKey because getInt yields 0 for a missing key;
        // without the guard an absent track number would be stored as 0 instead of staying unset.
        if (bundle.containsKey(Util.intToStringMaxRadix(12))) {
            builder.setTrackNumber(MediaBundleUtils.getIntegerFromBundle(12, bundle));
        }
        if (bundle.containsKey(Util.intToStringMaxRadix(13))) {
            builder.setTotalTrackCount(MediaBundleUtils.getIntegerFromBundle(13, bundle));
        }
        if (bundle.containsKey(Util.intToStringMaxRadix(14))) {
            builder.setFolderType(MediaBundleUtils.getIntegerFromBundle(14, bundle));
        }
        // isPlayable is read only when present, since getBoolean on a missing key would yield
        // false.
        if (bundle.containsKey(Util.intToStringMaxRadix(15))) {
            builder.setIsPlayable(bundle.getBoolean(Util.intToStringMaxRadix(15)));
        }
        if (bundle.containsKey(Util.intToStringMaxRadix(16))) {
            builder.setRecordingYear(MediaBundleUtils.getIntegerFromBundle(16, bundle));
        }
        if (bundle.containsKey(Util.intToStringMaxRadix(17))) {
            builder.setRecordingMonth(MediaBundleUtils.getIntegerFromBundle(17, bundle));
        }
        if (bundle.containsKey(Util.intToStringMaxRadix(18))) {
            builder.setRecordingDay(MediaBundleUtils.getIntegerFromBundle(18, bundle));
        }
        if (bundle.containsKey(Util.intToStringMaxRadix(19))) {
            builder.setReleaseYear(MediaBundleUtils.getIntegerFromBundle(19, bundle));
        }
        if (bundle.containsKey(Util.intToStringMaxRadix(20))) {
            builder.setReleaseMonth(MediaBundleUtils.getIntegerFromBundle(20, bundle));
        }
        if (bundle.containsKey(Util.intToStringMaxRadix(21))) {
            builder.setReleaseDay(MediaBundleUtils.getIntegerFromBundle(21, bundle));
        }
        if (bundle.containsKey(Util.intToStringMaxRadix(25))) {
            builder.setDiscNumber(MediaBundleUtils.getIntegerFromBundle(25, bundle));
        }
        if (bundle.containsKey(Util.intToStringMaxRadix(26))) {
            builder.setTotalDiscCount(MediaBundleUtils.getIntegerFromBundle(26, bundle));
        }
        return builder.build();
    }

    /**
     * Casts the listener to DrmSessionEventListener.EventDispatcher and reports that DRM keys were
     * loaded; any other listener type throws ClassCastException.
     */
    public void accept(Object listener) {
        ((com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher) listener).drmKeysLoaded();
    }
}
