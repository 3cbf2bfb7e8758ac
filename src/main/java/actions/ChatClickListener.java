package actions;

import android.view.View;

import com.belrito.base.activity.ThemeBaseActivity;

import analytics.DialogHolder;
import model.SpecialMenuItem;

/**
 * 2: a dialog's cancel button, which dismisses the dialog. 3: the homes' chat button, which opens
 * the store's chat (the SHOPNEY_MESSAGE screen).
 */
public final class ChatClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public ChatClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 2:
                ((DialogHolder) target).dialogBuilder.dialog.dismiss();
                break;
            case 3:
                SpecialMenuItem chat = new SpecialMenuItem();
                chat.type = "SHOPNEY_MESSAGE";
                ((ThemeBaseActivity) target).navigate(chat, null, true, null);
                break;
        }
    }
}
