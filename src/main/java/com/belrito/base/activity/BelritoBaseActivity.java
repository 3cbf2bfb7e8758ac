package com.belrito.base.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** The app's base screen: fragments in a container, and a handler on the main thread. */
public class BelritoBaseActivity extends AppCompatActivity {
    /** The request code the screens start one another with for a result. */
    public static int requestCode;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /** A handler on the main thread, for UI steps posted from elsewhere or delayed. */
    public Handler getUiHandler() {
        return uiHandler;
    }

    /**
     * Shows the fragment in host's container. Without a tag it becomes the root screen: the screens
     * opened on top of the old one are dropped. With a tag it opens on top of the current screen,
     * which back brings back. A null fragment (a screen the app does not have) changes nothing.
     * animation: 0 or null, no transition.
     */
    public void replaceFragment(int containerId, Activity host, Fragment fragment, String tag, Short animation) {
        if (fragment == null) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) host).getSupportFragmentManager();
        if (tag == null) {
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = manager.beginTransaction().replace(containerId, fragment, tag);
        if (tag != null) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public void addFragment(int containerId, Activity host, Fragment fragment, String tag, Short animation) {
        replaceFragment(containerId, host, fragment, tag, animation);
    }

    public void showFragment(int containerId, Activity host, Fragment fragment, String tag, Short animation) {
        replaceFragment(containerId, host, fragment, tag, animation);
    }

    public Handler getHandler() {
        return uiHandler;
    }
}
