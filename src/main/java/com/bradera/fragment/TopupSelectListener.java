package com.bradera.fragment;

import android.content.Intent;
import android.support.v4.app.h;
import android.view.View;

/**
 * Picking a payment method starts the product list and closes the picker page.
 */
final class TopupSelectListener
implements View.OnClickListener {
    final h dialog;
    final EwalletMainFragment fragment;

    TopupSelectListener(EwalletMainFragment ewalletmainfragment, h h2) {
        this.fragment = ewalletmainfragment;
        this.dialog = h2;
    }

    @Override
    public final void onClick(View view) {
        // Launched by action string, so it depends on a matching intent filter.
        Intent intent = new Intent("com.bradera.EwalletTopupListProductActivity");
        this.fragment.startActivity(intent);
        this.dialog.b();
    }
}
