package com.belrito.base.fragment;

import static com.belrito.base.fragment.StandinHome.await;
import static com.belrito.base.fragment.ContentTestData.entry;
import static com.belrito.base.fragment.ContentTestData.link;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.webkit.PermissionRequest;
import android.webkit.WebViewClient;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.BlogArticleDetailActivity;
import com.belrito.base.activity.CommonBlogActivity;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.theme1.activity.Theme1MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import analytics.AlertDialogHelper;
import analytics.OpenDeepLinkRunnable;
import analytics.VideoFullscreenChromeClient;
import com.belrito.R;
import event.MenuItemEvent;
import standin.storefront.StorefrontServer;

/** A URL menu entry's in-app web page: loading, back through its history, fullscreen video, sharing, and its store blog links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommonUrlFragmentTest {
    /**
     * Base of every page and blog URL used here; the blog tests expect /blogs/ paths under this
     * host to open native screens.
     */
    private static final String STORE = "https://demo-store.myshopify.com";
    private static StorefrontServer server;
    private Theme1MainActivity home;
    private CommonUrlFragment page;

    @ClassRule
    public static final ExternalResource STOREFRONT = StandinHome.storefront(started -> server = started);

    @Before
    public void openPage() {
        home = ContentTestData.home(server, entry("1", "CATEGORY", "Shop", "k1"));
        // The URL entry reaches the home only through this event; idling the main looper lets the
        // fragment transaction commit before findFragmentById reads the container.
        EventBus.getDefault().post(new MenuItemEvent(entry("2", "URL", "About", STORE + "/pages/about-us")));
        shadowOf(Looper.getMainLooper()).idle();
        page = (CommonUrlFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void pageGoesBackThroughItsHistoryAndSharesTheShownPage() {
        ShadowWebView web = shadowOf(page.webView);
        assertTrue(page.isLoading);
        // Firing the load callbacks ends loading, so isLoading turns false and the progress bar
        // hides; both history entries are pushed by hand so that goBack has two pages to move
        // between.
        web.performSuccessfulPageLoadClientCallbacks();
        web.pushEntryToHistory(STORE + "/pages/about-us");
        page.webView.loadUrl(STORE + "/pages/size-and-care");
        web.pushEntryToHistory(STORE + "/pages/size-and-care");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isLoading);
        assertEquals(View.GONE, page.progressBar.getVisibility());
        // One tap goes from size-and-care back to about-us; the second tap below finds no earlier
        // entry and stays put.
        page.getView().findViewById(R.id.webBackButton).performClick();
        assertEquals(STORE + "/pages/about-us", page.webView.getUrl());
        // the first page has nothing behind it
        page.getView().findViewById(R.id.webBackButton).performClick();
        assertEquals(STORE + "/pages/about-us", page.webView.getUrl());

        // a video goes fullscreen over the page, without the home's toolbar, and comes back
        VideoFullscreenChromeClient chrome = (VideoFullscreenChromeClient) web.getWebChromeClient();
        // A bare FrameLayout stands for the video view. The page must hide the home's toolbar, set
        // FLAG_FULLSCREEN and put the view in its container, which then holds 1 child.
        // onHideCustomView must undo all three and show the WebView again.
        chrome.onShowCustomView(new FrameLayout(home), () -> { });
        assertEquals(View.GONE, home.findViewById(R.id.toolbar).getVisibility());
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(1, page.container.getChildCount());
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar).getVisibility());
        assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(View.VISIBLE, page.webView.getVisibility());

        // The share button wraps an ACTION_SEND-style intent in a chooser, and its EXTRA_TEXT is
        // the URL shown after going back, not the last one loaded.
        page.getView().findViewById(R.id.webShareButton).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE + "/pages/about-us", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The page may play protected media; camera and microphone requests are refused. */
    @Test
    public void pageGetsProtectedMediaButNotTheCameraOrTheMicrophone() {
        // answers records each reply in order: a grant as its granted resources joined by commas,
        // a deny as "denied". So the first request gets only the protected media ID, and the
        // audio-only request is refused outright.
        List<String> answers = new ArrayList<>();
        VideoFullscreenChromeClient chrome = (VideoFullscreenChromeClient) shadowOf(page.webView).getWebChromeClient();
        chrome.onPermissionRequest(request(answers, PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID));
        chrome.onPermissionRequest(request(answers, PermissionRequest.RESOURCE_AUDIO_CAPTURE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID, "denied"), answers);
    }

    /**
     * A minimal PermissionRequest whose grant and deny write into answers instead of reaching a
     * real WebView.
     */
    private static PermissionRequest request(List<String> answers, String... resources) {
        return new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(STORE); }
            @Override public String[] getResources() { return resources; }
            @Override public void grant(String[] granted) { answers.add(String.join(",", granted)); }
            @Override public void deny() { answers.add("denied"); }
        };
    }

    @Test
    public void storeBlogLinksOpenTheBlogAndTheArticleAndAnUnknownBlogNothing() {
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // Returning true means the page takes the link itself. The blog activity starts only after
        // a lookup, which is why each start is awaited before it is read.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, link(STORE + "/blogs/news")));
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent blog = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonBlogActivity.class.getName(), blog.getComponent().getClassName());
        assertEquals("gid://shopify/Blog/1", blog.getStringExtra("blogId"));
        assertEquals("News", blog.getStringExtra("blogName"));

        assertTrue(client.shouldOverrideUrlLoading(page.webView, link(STORE + "/blogs/news/spring-lookbook")));
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(BlogArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("gid://shopify/Article/1", article.getStringExtra("articleId"));

        assertTrue(client.shouldOverrideUrlLoading(page.webView, link(STORE + "/blogs/none")));
        // An unknown blog starts no activity; the wait lasts until the latest alert dialog is no
        // longer showing.
        await(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        // A store page that is not a blog returns false, so the WebView loads it as usual.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, link(STORE + "/pages/size-and-care")));
    }

    @Test
    public void dialogLinkOpensItsPageInTheAppAndClosesTheDialog() {
        // The runnable gets the helper so it can close the dialog it belongs to before opening the
        // URL in CommonShowcaseUrlActivity.
        AlertDialogHelper dialogs = new AlertDialogHelper(home);
        dialogs.showWarningDialog("Our lookbook is out", "OPEN", null, false);
        new OpenDeepLinkRunnable(dialogs, STORE + "/pages/lookbook").run();
        assertFalse(dialogs.dialogBuilder.dialog.isShowing());
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonShowcaseUrlActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(STORE + "/pages/lookbook", opened.getStringExtra("url"));
    }
}
