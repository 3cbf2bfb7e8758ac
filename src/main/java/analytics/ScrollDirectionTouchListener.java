/*
 * A RecyclerView touch listener that asks the parent not to intercept a gesture once it becomes
 * more horizontal than vertical, so the nested list can scroll sideways. It records the start
 * point on ACTION_DOWN and compares distances on each ACTION_MOVE.
 */
package analytics;

import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollDirectionTouchListener implements RecyclerView.OnItemTouchListener
{
    /**
     * The start of the current gesture, which ACTION_MOVE measures against.
     */
    public float startX = 0;
    public float startY = 0;

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e)
    {
        //Do nothing
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
        //Do nothing
    }

    public ScrollDirectionTouchListener(ShowcaseSectionBuilder builder)
    {
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e)
    {
        Log.i("scrolll action " , e.getAction() + "");
        switch (e.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                Log.i("scrolll yatay mı " , "Yatay: " + Math.abs(e.getX() -startX) + " Dikey :" + Math.abs(e.getY() - startY));
                // For example, a move from (100,100) to (130,110) is 30 across and 10 down, so the
                // parent is asked to leave the gesture to this list.
                if (Math.abs(e.getX() - startX) > Math.abs(e.getY() - startY) && rv.getParent() != null)
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_DOWN:
                startX = e.getX();
                startY = e.getY();
                break;
        }
        // Returning false means the listener never consumes an event.
        return false;
    }

}
