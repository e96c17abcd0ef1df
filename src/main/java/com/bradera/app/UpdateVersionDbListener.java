/*
 * Keeps a reference to the update-version screen and inherits every callback unchanged from the
 * base listener.
 */
package com.bradera.app;

import com.bradera.service.CatfishEmptyListener;

public final class UpdateVersionDbListener extends CatfishEmptyListener {

	final UpdateVersion activity;

    public UpdateVersionDbListener(UpdateVersion aActivity) {
        super();
        this.activity = aActivity;
    }
}
