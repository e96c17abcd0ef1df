/*
 * Two process-wide static raw ArrayLists, reachable from the whole package.
 */
package com.bradera.service;

import java.util.ArrayList;

public final class RecentChatCache {
static ArrayList recentMessages = new ArrayList();
static ArrayList recentUsers = new ArrayList();
}
