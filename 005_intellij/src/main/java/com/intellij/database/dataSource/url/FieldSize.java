/*
 * Three field widths, which getScale maps to 1, 2 and 3 in declaration order.
 */
package com.intellij.database.dataSource.url;

public enum FieldSize {
  SMALL,
  MEDIUM,
  LARGE;

  public int getScale() {
    return switch (this) {
      case SMALL -> 1;
      case MEDIUM -> 2;
      case LARGE -> 3;
    };
  }
}
