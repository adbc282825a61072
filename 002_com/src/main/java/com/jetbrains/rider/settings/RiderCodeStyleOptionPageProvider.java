package com.jetbrains.rider.settings;

import java.util.Map;

/**
 * A code style provider whose page shows the backend's code style pages: page id to title.
 */
public interface RiderCodeStyleOptionPageProvider {
  Map<String, String> getPagesId();
}
