/*
 * Opens the search bar in PoolMemberFragment's title area. It marks search as visible, focuses the
 * search field, hides the title, slides the search layout in from the right over half a second,
 * and asks for the soft keyboard. PoolMemberFragment.hideSearch reverses this.
 */
package com.bradera.fragment;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.dkm.imes.R;

final class SearchOpenListener implements View.OnClickListener {
    final PoolMemberFragment fragment;

    SearchOpenListener(PoolMemberFragment poolMemberFragment) {
        fragment = poolMemberFragment;
    }

    @Override
    public final void onClick(View view) {
        // Set first, so isSearchVisible reports true and hideSearch will act.
        fragment.searchVisible = true;
        fragment.searchField.requestFocus();
        RelativeLayout titleLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.rl_title);
        // Starts offset by the title's width and moves to 0; for example, 480 px to 0, so the bar
        // enters from the right edge.
        TranslateAnimation animation = new TranslateAnimation(titleLayout.getWidth(), 0.0F, 0.0F, 0.0F);
        animation.setDuration(500L);
        // The title is hidden at once while the search bar animates in over it.
        titleLayout.setVisibility(View.GONE);
        RelativeLayout searchLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.rl_search);
        searchLayout.setVisibility(View.VISIBLE);
        searchLayout.startAnimation(animation);
        InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(fragment.searchField, 0);
    }
}
