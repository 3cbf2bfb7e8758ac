/*
 * Restyles an edit-profile field when it gains focus: the label takes the base gray text color and
 * the container the color_27 background, both read from the fragment's resources.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.FrameLayout;

import com.belrito.base.fragment.CommonEditProfileFragment;
import com.belrito.base.view.BelritoTextView;

import com.belrito.R;

public class EditProfileFocusListener implements View.OnFocusChangeListener {

    public final CommonEditProfileFragment fragment;
    public final BelritoTextView label;
    public final FrameLayout container;

    public EditProfileFocusListener(CommonEditProfileFragment fragment, BelritoTextView label, FrameLayout container) {
        this.fragment = fragment;
        this.label = label;
        this.container = container;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus changes nothing, so these colors stay until other code resets them.
        if (hasFocus) {
            label.setTextColor(fragment.getResources().getColor(R.color.base_gray_text_color));
            container.setBackgroundColor(fragment.getResources().getColor(R.color.color_27));
        }
    }
}
