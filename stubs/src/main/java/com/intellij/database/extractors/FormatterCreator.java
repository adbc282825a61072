// Stand-in for the data grid plug-in's FormatterCreator: makes the formatters of cell values.
package com.intellij.database.extractors;

public class FormatterCreator {
  public FormatterCreator() { }
}
