package shopify;

import kotlin.jvm.functions.Function1;

/**
 * When and how often a GraphQL call is sent again: while {@link #retryWhen} says so about the last
 * result, up to {@link #maxAttempts} sends in all, waiting {@link #delayMillis} before the first
 * repeat and {@link #backoffMultiplier} times longer before each further one.
 */
public final class RetryPolicy {
    public final int maxAttempts;
    public final long delayMillis;
    public final float backoffMultiplier;
    public final Function1<Object, Boolean> retryWhen;

    @SuppressWarnings("unchecked")
    public RetryPolicy(int maxAttempts, long delayMillis, float backoffMultiplier, Function1 retryWhen) {
        this.maxAttempts = maxAttempts;
        this.delayMillis = delayMillis;
        this.backoffMultiplier = backoffMultiplier;
        this.retryWhen = retryWhen;
    }

    /** Whether the call is sent again after the given attempt (counted from 1) gave this result. */
    public boolean shouldRetry(int attempt, Object result) {
        return attempt < maxAttempts && Boolean.TRUE.equals(retryWhen.invoke(result));
    }

    /** How long to wait before sending again after the given attempt (counted from 1). */
    public long delayAfter(int attempt) {
        return (long) (delayMillis * Math.pow(backoffMultiplier, attempt - 1));
    }
}
