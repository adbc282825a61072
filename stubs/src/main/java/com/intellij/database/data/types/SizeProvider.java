// Stand-in for the data grid plug-in's SizeProvider: a column that knows its size (precision or length) and scale.
package com.intellij.database.data.types;

public interface SizeProvider {
  /** The precision or length, -1 when unknown. */
  int getSize();

  int getScale();
}
