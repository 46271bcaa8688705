/*
 * Gives the EXIT_POINT extra a default of "0" before the parent screen is created, and changes
 * nothing else.
 */
package com.alipay.sdk.pay.demo;

import android.os.Bundle;

/**
 * Fee payment of the flavours without points: the same screen as AKHPayDemoActivity (same
 * extras .HOUSENAME, .PRICE, .URL, and the same isOK flag the WeChat callback sets), with no
 * points to deduct.
 */
public class PayDemoActivity extends AKHPayDemoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A value supplied by the caller is kept. It is written before super.onCreate, so it is
        // present throughout the parent's creation.
        if (!getIntent().hasExtra(EXIT_POINT)) {
            getIntent().putExtra(EXIT_POINT, "0");
        }
        super.onCreate(savedInstanceState);
    }
}
