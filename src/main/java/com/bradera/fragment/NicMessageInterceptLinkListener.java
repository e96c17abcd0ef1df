package com.bradera.fragment;

import com.bradera.customview.DismissCallback;

/**
 * Hides the link view when it reports it was dismissed.
 */
final class NicMessageInterceptLinkListener implements DismissCallback
{
    final NicMessageFragment fragment;

    NicMessageInterceptLinkListener(NicMessageFragment hostFragment)
    {
        fragment = hostFragment;
    }

    @Override
    public final void onDismiss()
    {
        fragment.interceptLink.hideLink();
    }
}
