package com.intellij.database.settings;

/**
 * Where the grid shows its paging controls.
 */
public enum PagingDisplayMode {
  GRID_CENTER_FLOATING
}
