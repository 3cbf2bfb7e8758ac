// Stand-in for the listener type of Huawei's AppGallery install-referrer library
// (com.huawei.hms:ads-installreferrer, not served here), which the Branch SDK names: the JVM needs the type when
// Branch reads its stores' referrers (StoreReferrerUtils). The library itself stays absent, so Branch finds no
// AppGallery referrer client and skips it.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
}
