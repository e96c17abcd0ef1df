/*
 * Feeds a ViewPager with fragments in one of two modes chosen by stickerMode. When it is true, the
 * default, there are always 6 pages, each an EmoticonFragment told its 1-based page number. When
 * it is false, each page is a StickerFragment built from the Sticker at that position. The package
 * array comes from the second constructor or from setPackages, and pageCount follows its length.
 */
package com.bradera.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bradera.fragment.EmoticonFragment;
import com.bradera.fragment.StickerFragment;
import com.bradera.sticker.Sticker;

public final class StickerPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    /**
     * Stays 1 when the first constructor is used, so the sticker pages then number one, with no
     * package data.
     */
    private int pageCount = 1;
    private Sticker[] packages = null;
    private boolean stickerMode = true;

    public StickerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public StickerPagerAdapter(FragmentManager fm, Sticker[] packages) {
        super(fm);
        this.packages = packages;
        this.pageCount = this.packages.length;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment;
        if (this.stickerMode) {
            EmoticonFragment emoticonFragment = new EmoticonFragment();
            fragment = emoticonFragment;
            Bundle args = new Bundle();
            // "object" is the 1-based page number; for example, position 0 sends 1.
            args.putInt("object", position + 1);
            emoticonFragment.setArguments(args);
        } else {
            StickerFragment stickerFragment = new StickerFragment();
            Sticker pack = null;
            // A position beyond the array gets a fragment with only "object".
            if (this.packages != null && position < this.packages.length) {
                pack = this.packages[position];
            }
            Bundle args = new Bundle();
            args.putInt("object", position + 1);
            if (pack != null) {
                // Each key gets the Sticker field named on its line; for example, height goes in
                // as a decimal string under "stickerPackagePrice".
                args.putStringArray("stickerIds", pack.tags);
                args.putInt("stickerCount", pack.stickerCount);
                args.putString("stickerPackageId", pack.packageName);
                args.putString("stickerPackageName", pack.title);
                args.putString("stickerPackageDescription", pack.thumbPath);
                args.putString("stickerPackagePublisher", pack.iconPath);
                args.putString("stickerPackagePrice", String.valueOf(pack.height));
                args.putSerializable("stickerSize", pack.frames);
                new StringBuilder("@@@desc ").append(pack.thumbPath).toString();
            }
            stickerFragment.setArguments(args);
            fragment = stickerFragment;
        }
        return fragment;
    }

    // emoticon mode always shows a fixed number of pages
    @Override
    public final int getCount() {
        return this.stickerMode ? 6 : this.pageCount;
    }

    /**
     * Changing the mode changes getCount, which the pager only picks up after
     * notifyDataSetChanged; this setter does not call it.
     */
    public final void setStickerMode(boolean mode) {
        this.stickerMode = mode;
    }

    public final boolean isStickerMode() {
        return this.stickerMode;
    }

    public final void setPackages(Sticker[] packages) {
        this.packages = packages;
        this.pageCount = this.packages.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return "OBJECT " + (position + 1);
    }
}
