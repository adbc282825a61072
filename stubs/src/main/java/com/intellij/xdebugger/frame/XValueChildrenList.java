// Stand-in for the platform's XValueChildrenList: named child values, in order.
package com.intellij.xdebugger.frame;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps names and values in parallel lists; index i names value i.
 */
public class XValueChildrenList {
  public static final XValueChildrenList EMPTY = new XValueChildrenList();

  private final List<String> myNames = new ArrayList<>();
  private final List<XValue> myValues = new ArrayList<>();

  public void add(String name, XValue value) {
    myNames.add(name);
    myValues.add(value);
  }

  public void add(XNamedValue value) { add(value.getName(), value); }

  public int size() { return myValues.size(); }

  public String getName(int i) { return myNames.get(i); }

  public XValue getValue(int i) { return myValues.get(i); }

  @Override public String toString() { return myNames.toString(); }
}
