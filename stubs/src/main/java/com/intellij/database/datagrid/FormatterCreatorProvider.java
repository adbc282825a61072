// Stand-in for the data grid plug-in's FormatterCreatorProvider: the maker of cell formatters for what a grid's data goes into (here the grid's own).
package com.intellij.database.datagrid;

import com.intellij.database.extractors.FormatterCreator;
import org.jetbrains.annotations.NotNull;

public final class FormatterCreatorProvider {
  private FormatterCreatorProvider() { }

  /** What the formatted data goes into. */
  public interface FormatterCreatorTarget { }

  public static @NotNull FormatterCreator getCreator(@NotNull FormatterCreatorTarget target) {
    return new FormatterCreator();
  }
}
