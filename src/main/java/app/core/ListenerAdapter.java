package app.core;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.Player;

import api.RequestCallback;
import common.ResultView;
import common.ResultViewUpdate;
import listeners.ListenerList;
import metrics.DroppedEvent;
import model.PlayerState;
import playback.EventDispatcher;

public final class ListenerAdapter
implements EventStore.Function,
ListenerList.Event,
EventDispatcher.Event,
RequestCallback {
    public final Object target;

    public ListenerAdapter(Object target) {
        this.target = target;
    }

    /**
     * Posts to the main looper, so the view is updated on the UI thread whatever thread calls
     * this.
     */
    @Override
    public void onComplete(boolean success, Object[] results) {
        ResultView view = (ResultView) this.target;
        new Handler(Looper.getMainLooper()).post(new ResultViewUpdate(view, success));
    }

    /**
     * Each row is recorded as a dropped-event count for its source, with reason MESSAGE_TOO_OLD.
     * Always returns null.
     */
    @Override
    public Object apply(Object obj) {
        EventStore store = (EventStore) this.target;
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String source = cursor.getString(1);
            store.recordDropped(count, DroppedEvent.Reason.MESSAGE_TOO_OLD, source);
        }
        return null;
    }

    /**
     * Passes the state's playWhenReady and playbackState to the listener.
     */
    @Override
    public void invoke(Object obj) {
        PlayerState state = (PlayerState) this.target;
        Player.c_2 listener = (Player.c_2) obj;
        listener.M(state.playWhenReady, state.playbackState);
    }
}
