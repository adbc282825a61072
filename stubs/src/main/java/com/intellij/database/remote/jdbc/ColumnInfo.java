// Stand-in for the database connection layer's ColumnInfo: what the driver side needs to know of a parameter's column to set a value.
package com.intellij.database.remote.jdbc;

import java.io.Serializable;

public final class ColumnInfo implements Serializable {
  public final String className;
  public final String typeName;
  public final int type;
  public final int index;

  public ColumnInfo(String className, String typeName, int type, int index) {
    this.className = className;
    this.typeName = typeName;
    this.type = type;
    this.index = index;
  }
}
