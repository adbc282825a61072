// Stand-in for the platform's IElementType: the type of a PSI node, by name.
package com.intellij.psi.tree;

public class IElementType {
  private final String debugName;

  public IElementType(String debugName, Object language) { this.debugName = debugName; }

  public IElementType(String debugName) { this.debugName = debugName; }

  public String getDebugName() { return debugName; }

  @Override public String toString() { return debugName; }
}
