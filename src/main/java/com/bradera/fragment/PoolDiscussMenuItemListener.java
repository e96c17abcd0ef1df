package com.bradera.fragment;

import com.bradera.customview.IntListener;
import com.dkm.imes.R;

final class PoolDiscussMenuItemListener implements IntListener {
    final PoolDiscussFragment owner;

    @Override
    public final void onIndexSelected(int i) {
        switch(i) {
        case R.id.drop_menu:
            owner.confirmDropTopic();
            return;

        case R.id.leave_menu:
            owner.confirmLeaveTopic();
            return;

        case R.id.wallpaper_menu:
            owner.cropImage();
            return;

        case R.id.clear_wallpaper_menu:
            owner.clearBackground();
            return;

        case R.id.save_menu:
            owner.pickDirectory();
            return;

        case R.id.clear_menu:
            owner.syncTopic();
            return;

        case R.id.gallery_menu:
            owner.openGallery();
            return;

        default:
            return;
        }
    }

    PoolDiscussMenuItemListener(PoolDiscussFragment b) {
        owner = b;
    }
}
