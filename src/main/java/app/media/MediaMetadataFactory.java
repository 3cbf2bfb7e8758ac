package app.media;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.f_2;

import java.util.HashSet;

import app.tasks.BundleCreator;
import graphql.BaseQuery;
import playerutil.ListenerConsumer;
import shopify.ShopifyModels;
import versioninfo.VersionComponent;

/**
 * One shared instance per type value.
 */
public final class MediaMetadataFactory implements f_2.a_2, ListenerConsumer,
        com.google.crypto.tink.internal.d_2.a_2, VersionComponent.Extractor, ShopifyModels.CheckoutFieldsDefinition,
        ShopifyModels.CheckoutDetailsDefinition {
    public static final MediaMetadataFactory TYPE_0 = new MediaMetadataFactory(0);
    public static final MediaMetadataFactory TYPE_2 = new MediaMetadataFactory(2);
    public static final MediaMetadataFactory TYPE_3 = new MediaMetadataFactory(3);
    public static final MediaMetadataFactory TYPE_6 = new MediaMetadataFactory(6);
    public final int type;

    public MediaMetadataFactory(int type) {
        this.type = type;
    }

    @Override
    public void appendGiftCardFields(ShopifyModels.CheckoutFields checkoutFields) {
        checkoutFields.startField("appliedGiftCards");
        checkoutFields.builder.append('{');
        StringBuilder giftCardBuilder = checkoutFields.builder;
        BaseQuery<ShopifyModels.AppliedGiftCardFields> giftCard =
                new ShopifyModels.AppliedGiftCardFields(giftCardBuilder);
        giftCard.startField("balance");
        giftCardBuilder.append('{');
        giftCardBuilder.append("amount");
        androidx.constraintlayout.core.state.i_2.b(giftCardBuilder, ',', "currencyCode", '}');
        giftCard.startField("amountUsed");
        giftCardBuilder.append('{');
        giftCardBuilder.append("amount");
        androidx.constraintlayout.core.state.i_2.b(giftCardBuilder, ',', "currencyCode", '}');
        giftCard.startField("lastCharacters");
        giftCard.startField("presentmentAmountUsed");
        androidx.constraintlayout.core.state.l_2.b(giftCardBuilder.append('{'), "amount", ',', "currencyCode", '}');
        checkoutFields.builder.append('}');
        checkoutFields.startField("discountApplications");
        StringBuilder discountsBuilder = checkoutFields.builder;
        // "first" may be given only once per field. ')' is appended only when an argument was
        // written, so no empty "()" appears.
        HashSet discountArguments = new HashSet<>();
        int noDiscountArguments = 1;
        Integer discountCount = 1;
        if (discountCount != null) {
            if (!discountArguments.add("first")) {
                throw new RuntimeException("Already specified argument first");
            }
            androidx.constraintlayout.core.state.i_2.b(discountsBuilder, '(', "first", ':');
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
        // The node selection comes from the shared discount definition, written inside
        // "edges{node{". The two '}' after it close node and edges.
        androidx.constraintlayout.core.state.f_2 discountDefinition = androidx.constraintlayout.core.state.f_2.h;
        discountEdgesBuilder.append("node");
        discountEdgesBuilder.append('{');
        discountDefinition.a(new ShopifyModels.DiscountApplicationFields(discountEdgesBuilder));
        discountEdgesBuilder.append('}').append('}');
        checkoutFields.builder.append('}');
        checkoutFields.startField("availableShippingRates");
        checkoutFields.builder.append('{');
        StringBuilder shippingBuilder = checkoutFields.builder;
        androidx.constraintlayout.core.state.l_2.b(shippingBuilder, "ready", ',', "shippingRates", '{');
        androidx.constraintlayout.core.state.l_2.b(shippingBuilder, "handle", ',', "price", '{');
        androidx.constraintlayout.core.state.l_2.b(shippingBuilder, "currencyCode", ',', "amount", '}');
        androidx.constraintlayout.core.state.i_2.b(shippingBuilder, ',', "title", '}');
        checkoutFields.builder.append('}');
    }

    @Override
    public String getTargetSdkVersion(Object context) {
        ApplicationInfo applicationInfo = ((Context) context).getApplicationInfo();
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public f_2 d(Bundle bundle) {
        MediaMetadata.b_2 builder = new MediaMetadata.b_2();
        builder.a = bundle.getCharSequence(MediaMetadata.b(0));
        builder.b = bundle.getCharSequence(MediaMetadata.b(1));
        builder.c = bundle.getCharSequence(MediaMetadata.b(2));
        builder.d = bundle.getCharSequence(MediaMetadata.b(3));
        builder.e = bundle.getCharSequence(MediaMetadata.b(4));
        builder.f = bundle.getCharSequence(MediaMetadata.b(5));
        builder.g = bundle.getCharSequence(MediaMetadata.b(6));
        builder.h = (Uri) bundle.getParcelable(MediaMetadata.b(7));
        byte[] byteArray = bundle.getByteArray(MediaMetadata.b(10));
        // Same rule for key 29: it stays null unless the key is present.
        Integer optionalInt = bundle.containsKey(MediaMetadata.b(29))
                ? MediaBundleUtils.getIntegerFromBundle(29, bundle) : null;
        // The array is cloned, so later changes to the bundle's array do not reach the builder.
        builder.k = byteArray != null ? (byte[]) byteArray.clone() : null;
        builder.l = optionalInt;
        builder.m = (Uri) bundle.getParcelable(MediaMetadata.b(11));
        builder.x = bundle.getCharSequence(MediaMetadata.b(22));
        builder.y = bundle.getCharSequence(MediaMetadata.b(23));
        builder.z = bundle.getCharSequence(MediaMetadata.b(24));
        builder.C = bundle.getCharSequence(MediaMetadata.b(27));
        builder.D = bundle.getCharSequence(MediaMetadata.b(28));
        builder.E = bundle.getCharSequence(MediaMetadata.b(30));
        builder.F = bundle.getBundle(MediaMetadata.b(1000));
        if (bundle.containsKey(MediaMetadata.b(8))) {
            Bundle ratingBundle = bundle.getBundle(MediaMetadata.b(8));
            // A key can be present and still map to null, so the nested bundle is checked before
            // it is parsed.
            if (ratingBundle != null) {
                builder.i = (com.google.android.exoplayer2.v_2)
                        ((BundleCreator) com.google.android.exoplayer2.v_2.a).d(ratingBundle);
            }
        }
        if (bundle.containsKey(MediaMetadata.b(9))) {
            Bundle ratingBundle = bundle.getBundle(MediaMetadata.b(9));
            if (ratingBundle != null) {
                builder.j = (com.google.android.exoplayer2.v_2)
                        ((BundleCreator) com.google.android.exoplayer2.v_2.a).d(ratingBundle);
            }
        }
        if (bundle.containsKey(MediaMetadata.b(12))) {
            builder.n = MediaBundleUtils.getIntegerFromBundle(12, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(13))) {
            builder.o = MediaBundleUtils.getIntegerFromBundle(13, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(14))) {
            builder.p = MediaBundleUtils.getIntegerFromBundle(14, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(15))) {
            builder.q = bundle.getBoolean(MediaMetadata.b(15));
        }
        if (bundle.containsKey(MediaMetadata.b(16))) {
            builder.r = MediaBundleUtils.getIntegerFromBundle(16, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(17))) {
            builder.s = MediaBundleUtils.getIntegerFromBundle(17, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(18))) {
            builder.t = MediaBundleUtils.getIntegerFromBundle(18, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(19))) {
            builder.u = MediaBundleUtils.getIntegerFromBundle(19, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(20))) {
            builder.v = MediaBundleUtils.getIntegerFromBundle(20, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(21))) {
            builder.w = MediaBundleUtils.getIntegerFromBundle(21, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(25))) {
            builder.A = MediaBundleUtils.getIntegerFromBundle(25, bundle);
        }
        if (bundle.containsKey(MediaMetadata.b(26))) {
            builder.B = MediaBundleUtils.getIntegerFromBundle(26, bundle);
        }
        return builder.a();
    }

    /**
     * The listener must be of the cast type, or a ClassCastException is thrown.
     */
    public void accept(Object listener) {
        ((com.google.android.exoplayer2.drm.b_2.a_2) listener).c();
    }
}
