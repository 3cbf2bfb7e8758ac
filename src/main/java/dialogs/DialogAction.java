package dialogs;

import com.belrito.base.activity.CommonBasketActivity;

/** Lambda holder run when a dialog's OK is tapped. Case 1 (the basket): the gift card field takes the focus. */
public final class DialogAction implements Runnable {
    public final Object target;
    public final int kind;

    public DialogAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
            default:
                ((CommonBasketActivity) target).giftCardInput.requestFocus();
        }
    }
}
