// Stand-in for the data grid plug-in's ObjectFormatterConfig: how a value is to be turned into text.
package com.intellij.database.extractors;

import org.jetbrains.annotations.NotNull;

public interface ObjectFormatterConfig {
  @NotNull ObjectFormatterMode getMode();

  /** Whether a large value is shown whole rather than shortened. */
  boolean isAllowedShowBigObjects();
}
