/*
 * Defines the plugin's icons as constants, each created once when the class initializes via the
 * platform IconManager, using this class's class loader to find the SVG path.
 */
package com.intellij.clion.west;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class ClionWestIcons {
  public static final @NotNull Icon West = load("icons/west.svg", 974461062, 2);
  public static final @NotNull Icon WestToolWindow = load("icons/westToolWindow.svg", 528664044, 2);
  public static final @NotNull Icon WestToolWindow_20x20 = load("icons/westToolWindow@20x20.svg", -818186689, 2);

  /**
   * Passes the cache key and flags through unchanged to the icon manager.
   */
  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    return IconManager.getInstance().loadRasterizedIcon(path, ClionWestIcons.class.getClassLoader(), cacheKey, flags);
  }
}
