package com.bradera.fragment;

import com.bradera.customview.IntListener;
import com.dkm.imes.R;

final class MenuItemListener2 implements IntListener {
    final PoolDiscussFragment owner;

    @Override
    public final void onIndexSelected(int i) {
        switch(i) {
        case R.id.drop_menu:
            owner.dropTopic();
            return;

        case R.id.leave_menu:
            owner.leaveTopic();
            return;

        case R.id.wallpaper_menu:
            owner.cropImage();
            return;

        case R.id.clear_wallpaper_menu:
            owner.clearWallpaper();
            return;

        case R.id.save_menu:
            owner.saveDiscussion();
            return;

        case R.id.clear_menu:
            owner.clearDiscussion();
            return;

        case R.id.gallery_menu:
            owner.showGallery();
            return;

        default:
            return;
        }
    }

    MenuItemListener2(PoolDiscussFragment b) {
        owner = b;
    }
}
