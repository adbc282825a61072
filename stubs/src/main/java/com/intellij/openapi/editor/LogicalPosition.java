// Stand-in for the platform's LogicalPosition: a line and a column (which may lie past the line's end).
package com.intellij.openapi.editor;

public class LogicalPosition {
  public final int line;
  public final int column;

  public LogicalPosition(int line, int column) {
    this.line = line;
    this.column = column;
  }

  @Override public boolean equals(Object o) { return o instanceof LogicalPosition p && p.line == line && p.column == column; }
  @Override public int hashCode() { return 31 * line + column; }
  @Override public String toString() { return "LogicalPosition: (" + line + ", " + column + ")"; }
}
