/*
 * Turns the edit text's color back to the text_gray resource whenever its text changes. The color
 * is looked up through the DialogHolder's context, so that context must be non-null.
 */
package analytics;

import android.text.Editable;
import android.text.TextWatcher;

import com.belrito.base.view.BelritoEditText;

import com.belrito.R;

public class ColorResetWatcher implements TextWatcher {
	public final DialogHolder dialogHelper;
	public final BelritoEditText editText;
	
	public ColorResetWatcher(final DialogHolder dialogHelper, final BelritoEditText editText) {
		this.dialogHelper = dialogHelper;
		this.editText = editText;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every keystroke, paste or programmatic setText. The color is looked up again
		// each time.
		editText.setTextColor(dialogHelper.context.getResources().getColor(R.color.text_gray));
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	
	}
}
