package com.google.android.exoplayer2.ui;

import analytics.DialogHolder;
import analytics.SuccessClickListener;

/** Cancel of the error dialog (case 3). The case used: dismiss the dialog. */
public final class j0_2 extends SuccessClickListener {

    public j0_2(Object dialogHolder, int type) {
        super((DialogHolder) dialogHolder, null);
    }
}
