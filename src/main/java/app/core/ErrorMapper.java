/*
 * A stateless object that fills many single-method callback roles. It turns a database-open
 * timeout into a SynchronizationException and rebuilds ColorInfo from a bundle. It maps any
 * completed task to 403 and wraps an AES-CMAC key in a primitive. Its listener, iteration-finished
 * and flag callbacks do nothing. The class has no fields, so the six static instances are
 * interchangeable.
 */
package app.core;

import android.os.Bundle;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.mac.AesCmacKey;

import java.security.GeneralSecurityException;

import common.ToggleListener;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import primitives.CmacPrimitive;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.ColorInfo;

public final class ErrorMapper
implements EventStore.Function,
ListenerSet.Event,
ListenerSet.IterationFinishedEvent,
com.google.android.exoplayer2.Bundleable.Creator,
com.google.crypto.tink.internal.PrimitiveConstructor.PrimitiveConstructionFunction,
Continuation,
ToggleListener {
    public static final ErrorMapper FACTORY_A = new ErrorMapper();
    public static final ErrorMapper FACTORY_B = new ErrorMapper();
    public static final ErrorMapper FACTORY_C = new ErrorMapper();
    public static final ErrorMapper FACTORY_D = new ErrorMapper();
    public static final ErrorMapper FACTORY_E = new ErrorMapper();
    public static final ErrorMapper FACTORY_F = new ErrorMapper();

    @Override
    public Object apply(Object obj) {
        Throwable throwable = (Throwable) obj;
        // This always throws, so apply never returns a value. The timeout is kept as the cause.
        throw new SynchronizationException("Timed out while trying to open db.", throwable);
    }

    @Override
    public com.google.android.exoplayer2.Bundleable fromBundle(Bundle bundle) {
        // Keys 0 to 2 default to -1 when absent, and the byte array under key 3 is null when
        // absent.
        return new ColorInfo(bundle.getInt(Util.intToStringMaxRadix(0), -1), bundle.getInt(Util.intToStringMaxRadix(1), -1),
                bundle.getInt(Util.intToStringMaxRadix(2), -1), bundle.getByteArray(Util.intToStringMaxRadix(3)));
    }

    @Override
    public Object then(Task task) {
        // The task's result and success are never checked. Every completion continues with the
        // Integer 403.
        return 403;
    }

    /**
     * Any key that is not an AesCmacKey fails here with a ClassCastException.
     */
    @Override
    public Object constructPrimitive(Key key) throws GeneralSecurityException {
        return new CmacPrimitive((AesCmacKey) key);
    }

    @Override
    public void invoke(Object listener, FlagSet flags) {
        // Nothing to do once an iteration has finished.
    }

    @Override
    public void onFlag(boolean flag) {
        // The flag is ignored here.
    }

    @Override
    public void invoke(Object obj) {
        // ExoPlayer 2.19's Player.Listener has no onSeekProcessed to tell.
    }
}
