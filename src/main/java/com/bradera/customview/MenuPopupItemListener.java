package com.bradera.customview;

/**
 * Kalau ada item di-tap maka notif index bersangkutan
 */
final class MenuPopupItemListener implements  ItemSelectListener {


    final MenuPopup   popup;

    MenuPopupItemListener(MenuPopup p) {
        popup = p;
    }

    /**
     * The index is passed on unchanged; nothing is sent when there is no listener.
     */
    @Override
    public void onItemSelected(int index) {
        if (popup.listener != null) {
            popup.listener.onIndexSelected(index);
        }
    }
}
