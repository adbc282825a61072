// Stand-in for the platform's VisualPosition: a line and column as the editor shows them.
package com.intellij.openapi.editor;

public final class VisualPosition {
  public final int line;
  public final int column;

  public VisualPosition(int line, int column) {
    this.line = line;
    this.column = column;
  }

  @Override public boolean equals(Object o) { return o instanceof VisualPosition p && p.line == line && p.column == column; }
  @Override public int hashCode() { return line * 31 + column; }
  @Override public String toString() { return "VisualPosition: (" + line + ", " + column + ")"; }
}
