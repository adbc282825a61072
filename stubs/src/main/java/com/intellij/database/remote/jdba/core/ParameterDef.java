// Stand-in for the JDBA library's ParameterDef: an out parameter of a statement, by its position and JDBC type.
package com.intellij.database.remote.jdba.core;

public final class ParameterDef {
  public final int position;
  public final int sqlType;

  public ParameterDef(int position, int sqlType) {
    this.position = position;
    this.sqlType = sqlType;
  }
}
