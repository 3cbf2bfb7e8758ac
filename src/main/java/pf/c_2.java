package pf;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus under its outlined name: {@code c_2.b().f(event)} posts the event. */
public final class c_2 {
    private static final c_2 INSTANCE = new c_2();

    private c_2() {
    }

    public static c_2 b() {
        return INSTANCE;
    }

    public void f(Object event) {
        EventBus.getDefault().post(event);
    }
}
