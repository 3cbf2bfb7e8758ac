/*
 * A WebChromeClient that shows HTML5 video fullscreen. It moves the browser's custom view into a
 * separate container and hides the web view, then reverses this when the view is hidden or a
 * VideoView finishes playing. isFullscreen, fullscreenView and customViewCallback carry the state
 * from onShowCustomView to onHideCustomView, and fullscreenListener, if set, is told of each
 * change. The client also answers permission requests and starts the file chooser from the host
 * fragment or activity, keeping the pending filePathCallback in a field.
 */
package analytics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

public class VideoFullscreenChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final int DEFAULT_FLAG = 0;

    public View webView;
    public ViewGroup container;
    /**
     * Must be a Fragment or an Activity for onShowFileChooser to launch anything.
     */
    public Object host;
    public FullscreenListener fullscreenListener;
    public boolean isFullscreen;
    public FrameLayout fullscreenView;
    public WebChromeClient.CustomViewCallback customViewCallback;

    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Leaves host, webView and container null; they must be set before any fullscreen or
     * file-chooser call.
     */
    public VideoFullscreenChromeClient() {}

    public VideoFullscreenChromeClient(Object host, View webView, ViewGroup container) {
        this.host = host;
        this.webView = webView;
        this.container = container;
    }


    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Only protected (DRM) media playback is granted; camera, microphone and MIDI access are denied.
        String[] media = {PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID};
        // The decision is posted to the main looper. A request for protected media plus camera,
        // for example, is granted protected media only.
        boolean playback = Arrays.asList(request.getResources()).contains(media[0]);
        new Handler(Looper.getMainLooper()).post(() -> { if (playback) request.grant(media); else request.deny(); });
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Any view other than a FrameLayout returns without changing state.
        if ( view instanceof FrameLayout == false ) {
            return;
        }
        FrameLayout newFullscreenView = (FrameLayout)view;
        // The focused child is checked below for a VideoView, so that finished playback can leave
        // fullscreen.
        View video = newFullscreenView.getFocusedChild();
        isFullscreen = true;
        fullscreenView = newFullscreenView;
        customViewCallback = callback;
        // INVISIBLE rather than GONE keeps the web view's layout space while the fullscreen view
        // is shown in the container.
        webView.setVisibility(View.INVISIBLE);
        container.addView(fullscreenView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
        if (video instanceof VideoView == true) {
            VideoView videoView = (VideoView)video;
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
        }
        if ( fullscreenListener != null ) {
            fullscreenListener.onFullscreenChanged(true);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The orientation hint is ignored; handling is the same as the two-argument form.
        onShowCustomView(view, callback);
    }

    @Override
    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Finishing playback in a VideoView leaves fullscreen automatically.
        onHideCustomView();
    }

    @Override
    public void onHideCustomView() {
        // The guard makes repeated or stray hide calls do nothing.
        if ( isFullscreen ) {
            container.setVisibility(View.INVISIBLE);
            container.removeView(fullscreenView);
            webView.setVisibility(View.VISIBLE);
            // Callbacks whose class name contains .chromium. are not notified; all other callbacks
            // are told the view is gone.
            if (customViewCallback != null && !customViewCallback.getClass().getName().contains(".chromium.")) {
                customViewCallback.onCustomViewHidden();
            }
            // The state is reset after the callback, so the next onShowCustomView starts fresh.
            isFullscreen = false;
            fullscreenView = null;
            customViewCallback = null;

            if ( fullscreenListener != null ) {
                fullscreenListener.onFullscreenChanged(false);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false lets the MediaPlayer go on to call onCompletion, which closes
        // fullscreen.
        return false;
    }

    public interface FullscreenListener {
        void onFullscreenChanged(boolean isFullscreen);
    }


    @Override
    public boolean onShowFileChooser(WebView mWebView,
                                     ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        // Only one chooser can be pending. An earlier callback is answered with null, which
        // cancels it, so its page is not left waiting.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }

        this.filePathCallback = filePathCallback;

        Intent intent = fileChooserParams.createIntent();

        try {
            // Request code 100 identifies the result when it returns to the host's
            // onActivityResult.
            if(host instanceof Fragment)
                ((Fragment) host).startActivityForResult(intent, 100);
            else if(host instanceof Activity)
                ((Activity) host).startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            // Returning false tells WebView that no chooser was shown, so the stored callback is
            // cleared rather than left pending.
            this.filePathCallback = null;
            return false;
        }
        return true;
    }

}
