package activity.callbacks;

import addressui.AddressErrorTask;

/** The checkout refused a step's update (the shipping rate): its warning, as AddressErrorTask's. */
public final class FragmentResultTask extends AddressErrorTask {
    public FragmentResultTask(Object target, Object[] args, int type) {
        super(target, args, SHIPPING_SAVE_FAILED);
    }
}
