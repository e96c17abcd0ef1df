/*
 * Keeps a StatusCommentAdapter behind a weak reference, so a handler message carrying this object
 * does not keep the adapter alive.
 */
package com.bradera.chat;

import java.lang.ref.WeakReference;

final class AdapterRef
{

    private WeakReference adapterRef;

    public AdapterRef(StatusCommentAdapter statuscommentadapter)
    {
        adapterRef = new WeakReference(statuscommentadapter);
    }

    public final StatusCommentAdapter getAdapter()
    {
        return (StatusCommentAdapter)adapterRef.get();
    }
}
