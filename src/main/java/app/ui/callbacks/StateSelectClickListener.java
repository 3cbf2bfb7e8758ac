/*
 * A click listener class that serves two roles, chosen by kind. Kind 0 opens a state picker for a
 * country: a dialog titled with the state field's hint and listing the country's states, with the
 * field's current text marked as selected. A selection in that list flows through
 * StateSelectCallback. Any other kind dismisses an AlertDialogHelper's dialog and schedules the
 * stored task.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.Country;
import model.TextStyle;

import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.adapter.StateListAdapter;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.base.view.BelritoTextView;

import java.util.ArrayList;

import analytics.AlertDialogHelper;
import analytics.AppUtils;
import com.belrito.R;

public final class StateSelectClickListener implements View.OnClickListener {
    /**
     * context and data are untyped, and their expected types depend on kind: a
     * CommonShippingFragment and a Country for kind 0, an AlertDialogHelper and a Runnable
     * otherwise.
     */
    public final Object context;
    public final Object data;
    public final int kind;

    public StateSelectClickListener(Object context, Object data, int kind) {
        this.kind = kind;
        this.context = context;
        this.data = data;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                CommonShippingFragment fragment = (CommonShippingFragment) this.context;
                Country country = (Country) this.data;
                String key = fragment.stateEditText.getHint().toString();
                ArrayList<Country.State> stateList = country.states;
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fragment.getContext(), R.style.DialogTheme));
                builder.setView(R.layout.dialog_state_list);
                AlertDialog dialog = builder.create();
                // The dialog is shown before its views are looked up, because an AlertDialog
                // installs its content view only when it is first shown.
                dialog.show();
                BelritoTextView textView = dialog.findViewById(R.id.stateTitleTv);
                textView.setFont(fragment.getDialogContext(), AppUtils.getFont(fragment.getDialogContext(), TextStyle.MEDIUM.toString()));
                textView.setText(key);

                String selectedItem = "";
                RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
                // The state field's current text is passed to the adapter as the selected item, if
                // the field exists.
                AppCompatEditText editText = fragment.stateEditText;
                if (editText != null) {
                    selectedItem = editText.getText().toString();
                }
                DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation());
                itemDecoration.setDrawable(fragment.getContext().getDrawable(R.drawable.state_list_divider));
                recyclerView.addItemDecoration(itemDecoration);
                // The adapter is created without items. The country's states are assigned
                // afterwards, and notifyDataSetChanged makes the list draw them.
                recyclerView.setAdapter(new StateListAdapter(fragment.getContext(), selectedItem, new StateSelectCallback(fragment, dialog)));
                StateListAdapter adapter = (StateListAdapter) recyclerView.getAdapter();
                adapter.items = stateList;
                adapter.notifyDataSetChanged();
                break;
            }
            default: {
                AlertDialogHelper helper = (AlertDialogHelper) this.context;
                Runnable task = (Runnable) this.data;
                // The task runs 500 ms after the dismiss, on the activity's handler.
                // helper.context must be a BelritoBaseActivity.
                helper.dialogBuilder.dialog.dismiss();
                ((BelritoBaseActivity) helper.context).getHandler().postDelayed(task, 500L);
            }
        }
    }
}
