package com.bradera.fragment;

import com.bradera.customview.DismissCallback;

/**
 * Hides the link view when it reports it was dismissed.
 */
final class InterceptLinkListener2 implements DismissCallback
{
    final NicMessageFragment fragment;

    InterceptLinkListener2(NicMessageFragment hostFragment)
    {
        fragment = hostFragment;
    }

    @Override
    public final void onDismiss()
    {
        fragment.interceptLink.hideLink();
    }
}
