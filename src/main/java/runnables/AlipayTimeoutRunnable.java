package runnables;

import analytics.CartWebViewClient2;

/** 5: the Alipay page has had its 5 s: alipays links open the Alipay app again. */
public final class AlipayTimeoutRunnable implements Runnable {
    public final CartWebViewClient2 client;
    public final int action;

    public AlipayTimeoutRunnable(CartWebViewClient2 client, int action) {
        this.client = client;
        this.action = action;
    }

    @Override
    public void run() {
        client.alipayStarted = false;
    }
}
