/*
 * Click handler that toggles the expanded state of the link view. Collapsing sets expanded to
 * false, shows the arrow_doubleup_dark arrow and runs flipDown on the web view; expanding sets it
 * to true, shows arrow_doubledown_dark and runs flipUp. The arrow is taken by name from the theme
 * package only when the link view has theme resources, themeFailed is false and the theme name is
 * non-empty. When that package has no drawable of that name, or no theme applies, the bundled
 * drawable with the same name is used, so the arrow always changes with the state.
 */
package com.bradera.customview;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dkm.imes.R;

/**
 *  Callback untuk link di expand
 *
 */
final class LinkExpandListener implements View.OnClickListener {

    final CFInterceptLink linkView;


    LinkExpandListener(CFInterceptLink view) {
        super();
        linkView = view;
    }

    @Override
    public void onClick(View v) {

        if(linkView.expanded){
            // is expand, we need to collapse
            linkView.expanded = false;

            // check theme
            if(linkView.themeResources  != null && linkView.themeFailed == false && linkView.themeName != null && (linkView.themeName.compareTo("") != 0)){
                int globalDisclosureRes = linkView.themeResources.getIdentifier("arrow_doubleup_dark", "drawable", linkView.themeName);
                // getIdentifier returns 0 when the theme package lacks the name, which selects the
                // bundled fallback in the else branch.
                if(globalDisclosureRes > 0){
                    Drawable disclosureIcon = linkView.themeResources.getDrawable(globalDisclosureRes);
                    linkView.arrowView.setImageDrawable(disclosureIcon);
                }else{
                    linkView.arrowView.setImageResource(R.drawable.arrow_doubleup_dark);
                }
            }else{
                linkView.arrowView.setImageResource(R.drawable.arrow_doubleup_dark);
            }

            linkView.flipDown(linkView.webView);

        }else{

            linkView.expanded = true;

            // check theme
            if(linkView.themeResources  != null && linkView.themeFailed == false && linkView.themeName != null && (linkView.themeName.compareTo("") != 0)){
                int globalDisclosureRes = linkView.themeResources.getIdentifier("arrow_doubledown_dark", "drawable", linkView.themeName);
                if(globalDisclosureRes > 0){
                    Drawable disclosureIcon = linkView.themeResources.getDrawable(globalDisclosureRes);
                    linkView.arrowView.setImageDrawable(disclosureIcon);
                }else{
                    linkView.arrowView.setImageResource(R.drawable.arrow_doubledown_dark);
                }
            }else{
                linkView.arrowView.setImageResource(R.drawable.arrow_doubledown_dark);
            }

            linkView.flipUp(linkView.webView);

        }
    }
}
