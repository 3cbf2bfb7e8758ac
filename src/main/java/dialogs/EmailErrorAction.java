package dialogs;

import com.belrito.base.fragment.CommonShippingFragment;

/** Lambda holder. 3: OK on the refused e-mail's warning: the e-mail field takes the focus. */
public final class EmailErrorAction implements Runnable {
    public final Object target;
    public final int action;

    public EmailErrorAction(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 3:
            default:
                ((CommonShippingFragment.EmailUpdateListener) target).fragment.emailInput.requestFocus();
        }
    }
}
