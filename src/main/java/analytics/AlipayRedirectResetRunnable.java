package analytics;

/** Lambda holder. 4: the Alipay page has had its 5 s: alipays links open the Alipay app again. */
public final class AlipayRedirectResetRunnable implements Runnable {
    public final Object target;
    public final int action;

    public AlipayRedirectResetRunnable(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 4:
            default:
                ((CartWebViewClient) target).alipayRedirecting = false;
        }
    }
}
