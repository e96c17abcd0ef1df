package com.bradera.fragment;

/**
 * Holds no members and is never instantiated.
 */
final class FriendStatusSwitchMap
{

    FriendStatusSwitchMap()
    {
    }
}
