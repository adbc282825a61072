// Stand-in for the platform's XNamedValue: a value with a name.
package com.intellij.xdebugger.frame;

public abstract class XNamedValue extends XValue {
  protected final String myName;

  protected XNamedValue(String name) { myName = name; }

  public final String getName() { return myName; }

  @Override public String toString() { return myName; }
}
