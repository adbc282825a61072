// Stand-in for the data grid plug-in's ObjectFormatterConfig: how a value is to be turned into text.
package com.intellij.database.extractors;

import com.intellij.database.settings.DataGridAppearanceSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ObjectFormatterConfig {
  @NotNull ObjectFormatterMode getMode();

  /** Whether a large value is shown whole rather than shortened. */
  boolean isAllowedShowBigObjects();

  /** The grid's settings the value is shown under (its number and date patterns, its zone), or null for the fixed forms. */
  default @Nullable DataGridAppearanceSettings getSettings() { return null; }
}
