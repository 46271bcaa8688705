/*
 * Base activity that ties a broadcast receiver to the screen's lifecycle. onCreate asks the
 * subclass for a filter through createBroadCast and, when one is returned, registers an anonymous
 * receiver that forwards every intent to the overridable onReceive. onDestroy unregisters that
 * receiver and dismisses the progress dialog before the superclass teardown runs. toast may be
 * called from any thread because it posts to the UI thread, and the progress dialog is created on
 * first use and then reused.
 */
package com.mm.dahua.sipcomponent.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Base of the call screens: receives the broadcasts named by createBroadCast() while the screen
 * exists (passed to onReceive), shows short messages and a busy dialog.
 */
public class BaseActivity extends Activity {
    private BroadcastReceiver mReceiver;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = createBroadCast();
        if (filter != null) {
            // The receiver exists only when a filter was given, so onDestroy's null check tells
            // whether there is anything to unregister.
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BaseActivity.this.onReceive(context, intent);
                }
            };
            registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            // Clearing the field makes a second pass skip unregisterReceiver, which throws for a
            // receiver that is no longer registered.
            mReceiver = null;
        }
        // Dismissing here keeps a showing dialog from outliving the window of the destroyed
        // screen.
        dissmissProgressDialog();
        super.onDestroy();
    }

    /** Broadcasts this screen listens to; none by default. */
    protected IntentFilter createBroadCast() {
        return null;
    }

    protected void onReceive(Context context, Intent intent) {
    }

    protected void toast(int resId) {
        toast(getString(resId));
    }

    protected void toast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // Not cancelable, so the back key cannot close it; only dissmissProgressDialog hides
            // it.
            mProgressDialog.setCancelable(false);
        }
        // Showing a dialog on a finishing activity can throw for a bad window token, so that case
        // is skipped. A dialog that is already showing is left as it is, which makes repeated
        // calls harmless.
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    protected void dissmissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
