package com.bradera.service;

/**
 * The service as seen by its main handler (ServiceMessageHandler reads holder.service).
 */
final class CatfishServiceHolder
{
    /**
     * Set once, so the handler always sees the service it was built with.
     */
    final CatfishService service;

    CatfishServiceHolder(CatfishService service)
    {
        this.service = service;
    }
}
