/*
 * Runnable that, only when its flag is true, calls the client's showProgressDelayed, which shows
 * the progress bar and hides it two seconds later.
 */
package analytics;

// 플래그가 참이면 진행 표시줄을 띄우고 지연 작업 예약
public final class DelayedProgressShow implements Runnable {
    public final CartWebViewClient2 webViewClient;
    public final boolean showProgress;

    public DelayedProgressShow(CartWebViewClient2 webViewClient, boolean showProgress) {
        this.webViewClient = webViewClient; this.showProgress = showProgress;
    }

    @Override public final void run() {
        if (showProgress) {
            webViewClient.showProgressDelayed();
        }
    }
}
