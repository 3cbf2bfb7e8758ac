package com.belrito.base.activity;

/**
 * The customer's own details, for the account menu row named by the extra "from" (e.g.
 * "TYPE_PROFILE"); the form itself comes with the edit-profile task.
 */
public class CommonProfileDetailActivity extends BelritoBaseActivity {
}
