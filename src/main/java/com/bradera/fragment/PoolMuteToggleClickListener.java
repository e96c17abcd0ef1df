package com.bradera.fragment;

import android.view.View;

/**
 * Click listener to toggle the pool's mute setting.
 *
 */
final class PoolMuteToggleClickListener implements View.OnClickListener {
    final PoolInfoFragment fragment;
        PoolMuteToggleClickListener(PoolInfoFragment f) {
             fragment = f; 
        }

        @Override
        public final void onClick(View v) {
              // Does nothing while the service is unbound, so the local flag never drifts from
              // what was sent.
              if( fragment.bound ) {
                    fragment.ready = !fragment.ready;
                    fragment.serviceBinder.setPoolMute(fragment.controller, fragment.topicKey, fragment.ready);
              }
        }
    }
