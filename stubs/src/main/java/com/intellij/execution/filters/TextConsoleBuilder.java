// Stands in for the platform's builder of a run console: the filters the console runs on its lines.
package com.intellij.execution.filters;

import com.intellij.execution.ui.ConsoleView;

import java.util.ArrayList;
import java.util.List;

public abstract class TextConsoleBuilder {
  private final List<Filter> myFilters = new ArrayList<>();

  public void addFilter(Filter filter) { myFilters.add(filter); }

  protected List<Filter> getFilters() { return myFilters; }

  /** The console to show a run in; null where the builder makes none. */
  public ConsoleView getConsole() { return null; }
}
