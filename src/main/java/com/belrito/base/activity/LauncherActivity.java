package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belrito.BelritoApplication;
import com.belrito.R;

import analytics.AlertDialogHelper;
import analytics.AppUtils;
import app.checkout.request.RequestCoordinator;
import callbacks.RetryAction;
import request.DataManager;

/**
 * The app's start: loads the initial data through the data manager, then opens the home screen
 * the stored theme names (drawer or tabs) and finishes. A failed load offers to retry.
 */
public class LauncherActivity extends AppCompatActivity implements RequestCoordinator.CompletionListener, RequestCoordinator.ErrorHandler {
    public DataManager dataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        dataManager = new DataManager(BelritoApplication.instance);
        dataManager.completionListener = this;
        dataManager.errorHandler = this;
        dataManager.sendRequest();
    }

    /** Everything is stored: the home of AppUtils.getActivityClass(getMainScreenType(), true) opens. */
    @Override
    public void onDataLoaded() {
        Intent home = new Intent(this, AppUtils.getActivityClass(AppUtils.getMainScreenType(), true));
        startActivity(home);
        finish();
    }

    @Override
    public void handleError(RequestCoordinator request, Exception error, int code, RetryAction retry) {
        if (isFinishing()) {
            return;
        }
        new AlertDialogHelper(this).showNoInternetDialog(retry, true, this::finish);
    }
}
