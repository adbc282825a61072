// Stand-in for the data grid plug-in's FormatsCache: the cell formats a grid has made, kept for reuse.
package com.intellij.database.run.ui.grid.editors;

public class FormatsCache {
  public FormatsCache() { }
}
