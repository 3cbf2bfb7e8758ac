/*
 * The single field is read as a result view, an event store or a playback snapshot, depending on
 * the role called. Results are posted to the main looper, and each cursor row is recorded as
 * dropped events. The listener event reports play-when-ready and the playback state.
 */
package app.core;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.Player;

import app.checkout.request.ResultListener;
import common.ResultView;
import common.ResultViewUpdate;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import app.media.PlaybackInfo;

public final class ListenerAdapter
implements EventStore.Function,
ListenerSet.Event,
ResultListener {
    public final Object target;

    public ListenerAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void onResult(boolean success, Object[] results) {
        ResultView view = (ResultView) this.target;
        // Posting to the main looper makes the view update run on the main thread whatever thread
        // onResult is called on.
        new Handler(Looper.getMainLooper()).post(new ResultViewUpdate(view, success));
    }

    @Override
    public Object apply(Object obj) {
        EventStore store = (EventStore) this.target;
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String source = cursor.getString(1);
            // Every row is recorded with the MESSAGE_TOO_OLD reason. apply returns null because
            // its only effect is this recording.
            store.recordDropped(count, LogEventDropped.Reason.MESSAGE_TOO_OLD, source);
        }
        return null;
    }

    @Override
    public void invoke(Object obj) {
        PlaybackInfo state = (PlaybackInfo) this.target;
        Player.Listener listener = (Player.Listener) obj;
        listener.onPlayerStateChanged(state.playWhenReady, state.playbackState);
    }
}
