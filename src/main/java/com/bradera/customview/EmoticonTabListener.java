/*
 * Tab change listener for CFEmoticonView that marks the selected tab indicator with ic_tabactive.
 * On every change it clears all indicator backgrounds and then highlights the current tab;
 * selecting the last tab instead jumps back to the first, highlights it and calls notifyToggle on
 * the emoticon view.
 */
package com.bradera.customview;

import android.widget.TabHost;
import android.widget.TabWidget;

import com.bradera.util.VersionUtil;
import com.dkm.imes.R;

/**
 * Callback ketika tab emoticon diganti
 *
 */
final class EmoticonTabListener implements TabHost.OnTabChangeListener {

    final CFEmoticonView emoticonView;


    EmoticonTabListener(CFEmoticonView view) {
        super();
        emoticonView = view;
    }

    @Override
    public void onTabChanged(String arg0) {
        TabWidget tabWidget = emoticonView.getTabWidget();
        for(int i = 0; i < tabWidget.getChildCount(); ++i) {
            // setBackground exists only from API 16 (Jelly Bean), so older versions use
            // setBackgroundDrawable.
            if(VersionUtil.isJellyBeanOrLater()) {
                emoticonView.tabHost.getTabWidget().getChildAt(i).
                        setBackground(null);
            }else{
                emoticonView.tabHost.getTabWidget().getChildAt(i).
                        setBackgroundDrawable(null);
            }
        }

        // add bg for current tab
        int currentTabIndex = emoticonView.tabHost.getCurrentTab();

        // tab terakhir dipilih: balik ke tab pertama
        if(currentTabIndex == tabWidget.getChildCount()-1) {

            // setCurrentTab fires this listener again for tab 0, which repeats the clearing and
            // highlights tab 0 before returning here.
            emoticonView.tabHost.setCurrentTab(0);
            emoticonView.tabHost.getTabWidget().getChildAt(0).
                    setBackgroundResource(R.drawable.ic_tabactive);
            emoticonView.notifyToggle();
        } else {
            emoticonView.tabHost.getTabWidget().getChildAt(currentTabIndex).
                    setBackgroundResource(R.drawable.ic_tabactive);
        }
    }
}
