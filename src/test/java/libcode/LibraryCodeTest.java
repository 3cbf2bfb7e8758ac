/*
 * Calls library helpers from several packages one at a time on real input and checks each result.
 * They cover progression bounds, platform hooks, diagnostic order, source element wrapping,
 * handlers, a coroutine exception handler, a stream encoder and its default-argument bridge, and
 * key-to-primitive constructors. Firebase callbacks and preferences and the readers and error
 * mappers of an event store are covered too. The tests share no state: each builds its own
 * objects, and the one that changes SDK_INT restores it in a finally block.
 */
package libcode;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import app.core.CallbackAdapters;
import app.core.ErrorMapper;
import app.core.ListMapper;
import app.core.LoadedCallbacks;
import app.core.MetricsUploadReader;
import app.core.TimeWindowReader;
import app.listener.CacheRemovalContinuation;
import app.listener.PreferenceSaveOnSuccess;
import app.media.MediaMetadataFactory;
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.gms.tasks.Task;
import com.google.crypto.tink.mac.AesCmacKey;
import com.google.crypto.tink.mac.HmacKey;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.messaging.ProxyNotificationPreferences;
import com.google.firebase.messaging.RequestDeduplicator;
import kotlinx.coroutines.CoroutineExceptionHandler;
import imagecache.StreamEncoder;
import descriptors.SourceFile;
import diagnostics.Diagnostic;
import diagnostics.DiagnosticSeverity;
import handlers.HandlerFactory;
import handlers.MainThreadExceptionHandler;
import imagecache.FlaggedCall;
import imagecache.FlaggedCallArgument;
import imagecache.FlaggedCallResult;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import javaelements.JavaSourceElementFactory;
import javastructure.JavaElement;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import primitives.CmacPrimitive;
import primitives.HmacPrimitive;
import reflectjava.ReflectJavaElement;
import registry.DefaultRegistry;
import runtime.Platform;
import runtime.ProgressionUtilsKt;

/** The library code the first commit carries, each public call on real input. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCodeTest {

  @Test public void progressionLastElement() {
    // Gives the last element reachable from start by step without passing end: 0,3,6,9 gives 9;
    // 1,4,7,10 gives 10; and 10,7,4,1 with step -3 gives 1.
    assertEquals(9, ProgressionUtilsKt.getProgressionLastElement(0, 10, 3));
    assertEquals(10, ProgressionUtilsKt.getProgressionLastElement(1, 10, 3));
    assertEquals(1, ProgressionUtilsKt.getProgressionLastElement(10, 0, -3));
    // Start 7 already past end 5 with a positive step reaches nothing, and the result is end
    // itself.
    assertEquals(5, ProgressionUtilsKt.getProgressionLastElement(7, 5, 2));
    // mod stays non-negative for a positive divisor: -7 = 3 × -3 + 2, so the result is 2.
    assertEquals(2, ProgressionUtilsKt.mod(-7, 3));
    // A zero step is rejected with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> ProgressionUtilsKt.getProgressionLastElement(0, 10, 0));
  }

  @Test public void platformAddsSuppressedAndCreatesRegistry() {
    Exception cause = new Exception("cause");
    Exception other = new IllegalStateException("other");
    Platform.IMPLEMENTATIONS.addSuppressed(cause, other);
    assertArrayEquals(new Throwable[] {other}, cause.getSuppressed());
    assertTrue(Platform.IMPLEMENTATIONS.createRegistry() instanceof DefaultRegistry);
  }

  private static Diagnostic diagnostic(DiagnosticSeverity severity, boolean primary) {
    // Each anonymous Diagnostic has a fixed severity and primary flag. toString names both, so a
    // failed list comparison is readable.
    return new Diagnostic() {
      @Override public DiagnosticSeverity getSeverity() { return severity; }
      @Override public boolean isPrimary() { return primary; }
      @Override public String toString() { return severity + (primary ? "" : "-secondary"); }
    };
  }

  @Test public void diagnosticsCompareBySeverityThenPrimary() {
    Diagnostic hidden = diagnostic(DiagnosticSeverity.HIDDEN, true);
    Diagnostic errorSecondary = diagnostic(DiagnosticSeverity.ERROR, false);
    Diagnostic error = diagnostic(DiagnosticSeverity.ERROR, true);
    Diagnostic warning = diagnostic(DiagnosticSeverity.WARNING, false);
    List<Diagnostic> list = new ArrayList<>(Arrays.asList(hidden, error, warning));
    Collections.sort(list);
    // Sorting hidden, error, warning gives warning, error, hidden, so compareTo puts WARNING
    // before ERROR and ERROR before HIDDEN.
    assertEquals(Arrays.asList(warning, error, hidden), list);
    // At the same severity a secondary diagnostic follows the primary one: compareTo gives 1 one
    // way and -1 the other.
    assertEquals(1, errorSecondary.compareTo(error));
    assertEquals(-1, error.compareTo(errorSecondary));
    // Severity is compared before the primary flag, so a secondary ERROR still comes before a
    // primary HIDDEN.
    assertTrue(errorSecondary.compareTo(hidden) < 0);
  }

  @Test public void reflectedElementsWrapWithNoSourceFile() {
    ReflectJavaElement element = new ReflectJavaElement() {};
    var source = JavaSourceElementFactory.INSTANCE.createSourceElement(element);
    // The source element keeps the very element passed in and reports NO_SOURCE_FILE.
    assertSame(element, source.getJavaElement());
    assertSame(SourceFile.NO_SOURCE_FILE, source.getSource());
    // A JavaElement that is not a ReflectJavaElement is refused with ClassCastException.
    assertThrows(ClassCastException.class,
        () -> JavaSourceElementFactory.INSTANCE.createSourceElement(new JavaElement() {}));
  }

  @Test public void handlersPostOnTheirLooper() {
    List<String> ran = new ArrayList<>();
    // Handlers are made on the main looper with the async flag on and with it off.
    Handler async = HandlerFactory.INSTANCE.createHandler(Looper.getMainLooper(), true);
    Handler plain = HandlerFactory.INSTANCE.createHandler(Looper.getMainLooper(), false);
    assertSame(Looper.getMainLooper(), async.getLooper());
    async.post(() -> ran.add("async"));
    plain.post(() -> ran.add("plain"));
    // Idling the main looper runs both posted tasks in posting order, the async one first.
    ShadowLooper.idleMainLooper();
    assertEquals(Arrays.asList("async", "plain"), ran);
  }

  @Test public void exceptionHandlerIsItsOwnKeyAndSkipsMissingPreHandler() {
    MainThreadExceptionHandler handler = new MainThreadExceptionHandler();
    // get with the CoroutineExceptionHandler key returns the handler itself.
    assertSame(handler, handler.get(CoroutineExceptionHandler.Key));
    int sdk = Build.VERSION.SDK_INT;
    // SDK_INT is forced to O_MR1 for the two calls and restored in finally, so later tests see the
    // real level.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
    try {
      // this JVM's Thread has no uncaught-exception pre-handler: nothing is called and nothing is thrown
      handler.handleException(EmptyCoroutineContext.INSTANCE, new RuntimeException("x"));
      handler.handleException(EmptyCoroutineContext.INSTANCE, new RuntimeException("again"));
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
  }

  @Test public void streamEncoderCopiesEveryByte() {
    byte[] data = new byte[200_000];
    // 200,000 bytes of a varying pattern, i × 31 cut to a byte, so any dropped, repeated or
    // reordered chunk changes the output.
    for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    StreamEncoder encoder = new StreamEncoder();
    assertTrue(encoder.encode(new ByteArrayInputStream(data), out));
    assertArrayEquals(data, out.toByteArray());
    assertEquals("", encoder.getId());
  }

  @Test public void streamEncoderAnswersAnIoErrorWithFalse() {
    InputStream failing = new InputStream() {
      // Both read methods fail, so not one byte can be read.
      @Override public int read() throws IOException { throw new IOException("gone"); }
      @Override public int read(byte[] b, int off, int len) throws IOException { throw new IOException("gone"); }
    };
    // The IOException does not escape: encode answers false.
    assertFalse(new StreamEncoder().encode(failing, new ByteArrayOutputStream()));
  }

  @Test public void defaultArgumentBridgeSetsTheFlagWhenMasked() {
    List<Boolean> flags = new ArrayList<>();
    FlaggedCallArgument argument = new FlaggedCallArgument() {};
    FlaggedCallResult result = new FlaggedCallResult() {};
    // The receiver checks that it gets the same argument, and it records the flag it was called
    // with.
    FlaggedCall receiver = (arg, flag) -> { assertSame(argument, arg); flags.add(flag); return result; };
    // Mask 2 marks the flag as defaulted, so the false passed in becomes true. Mask 0 keeps the
    // false, so the flags read true, false.
    assertSame(result, StreamEncoder.callWithDefaults(receiver, argument, false, 2, null));
    assertSame(result, StreamEncoder.callWithDefaults(receiver, argument, false, 0, null));
    assertEquals(Arrays.asList(true, false), flags);
  }

  @Test public void tinkConstructorsWrapTheirOwnKeyOnly() throws Exception {
    HmacKey hmac = new HmacKey();
    AesCmacKey cmac = new AesCmacKey();
    // Each constructor wraps the key it is given as it is: SOURCE_TWO puts an HmacKey into an
    // HmacPrimitive, and FACTORY_B puts an AesCmacKey into a CmacPrimitive.
    assertSame(hmac, ((HmacPrimitive) ListMapper.SOURCE_TWO.constructPrimitive(hmac)).key);
    assertSame(cmac, ((CmacPrimitive) ErrorMapper.FACTORY_B.constructPrimitive(cmac)).key);
    // Handing either constructor the other key type fails with ClassCastException.
    assertThrows(ClassCastException.class, () -> ListMapper.SOURCE_TWO.constructPrimitive(cmac));
    assertThrows(ClassCastException.class, () -> ErrorMapper.FACTORY_B.constructPrimitive(hmac));
  }

  @Test public void firebaseRolesGiveTheirResults() {
    Task<Object> task = new Task<Object>() {};
    assertEquals(403, ErrorMapper.FACTORY_C.then(task));
    Object component = new Object();
    // LoadedCallbacks returns the component given to its constructor, whatever the container.
    assertSame(component, new LoadedCallbacks(component).create(new ComponentContainer() {}));

    RequestDeduplicator pending = new RequestDeduplicator();
    pending.getTokenRequests.put("token", task);
    pending.getTokenRequests.put("other", task);
    // The continuation removes only its own token's entry from getTokenRequests and returns the
    // task it was given.
    assertSame(task, new CacheRemovalContinuation(pending, "token").then(task));
    assertEquals(Collections.singleton("other"), pending.getTokenRequests.keySet());

    Context app = RuntimeEnvironment.getApplication();
    new PreferenceSaveOnSuccess(app, true).onSuccess(null);
    // onSuccess with true stores proxy_retention as true in the proxy notification preferences.
    assertTrue(ProxyNotificationPreferences.getPreference(app).getBoolean("proxy_retention", false));
    assertEquals("34", MediaMetadataFactory.TYPE_2.extract(app));
  }

  @Test public void eventStoreReadersAndTimeoutMappers() {
    // create(null) opens an in-memory SQLite database, which is given the one-row table the reader
    // queries.
    SQLiteDatabase db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT)");
    db.execSQL("INSERT INTO global_log_event_state VALUES (1500)");
    // The window starts at the stored last upload time of 1500 and ends at the 9000 given to the
    // reader.
    TimeWindow window = (TimeWindow) new MetricsUploadReader(9000).apply(db);
    assertEquals(1500, window.getStartMs());
    assertEquals(9000, window.getEndMs());
    MatrixCursor cursor = new MatrixCursor(new String[] {"last_metrics_upload_ms"});
    cursor.addRow(new Object[] {42L});
    // TimeWindowReader takes the start from the cursor's row, 42 here.
    assertEquals(42, ((TimeWindow) new TimeWindowReader(50).apply(cursor)).getStartMs());

    IllegalStateException cause = new IllegalStateException("busy");
    // Both mappers wrap the cause in a SynchronizationException: timeoutMapper with a lock
    // message, and FACTORY_A with a database-open message.
    SynchronizationException lock = assertThrows(SynchronizationException.class, () -> CallbackAdapters.timeoutMapper.apply(cause));
    assertEquals("Timed out while trying to acquire the lock.", lock.getMessage());
    assertSame(cause, lock.getCause());
    SynchronizationException open = assertThrows(SynchronizationException.class, () -> ErrorMapper.FACTORY_A.apply(cause));
    assertEquals("Timed out while trying to open db.", open.getMessage());
  }
}
