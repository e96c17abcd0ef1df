package com.bradera.service;

/**
 * How the current registration started (CatfishService.getStatus()): a plain new registration,
 * or one that restores an account from the server.
 */
public enum RegisterMode
{
    /**
     * The default; only RESTORE_REGISTER marks a registration that restores an account from the
     * server.
     */
    UNDEFINED,
    RESTORE_REGISTER
}
