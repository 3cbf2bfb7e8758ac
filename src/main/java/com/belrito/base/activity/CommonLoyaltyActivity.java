package com.belrito.base.activity;

/**
 * The store's loyalty programme (a showcase LOYALTY entry opens it when the loyalty integration is
 * active). Its content comes with the loyalty integration's own task.
 */
public class CommonLoyaltyActivity extends BelritoBaseActivity {
}
