// Stand-in for the platform's OrderedSet: a list that holds each element once, in the order first added.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class OrderedSet<T> extends ArrayList<T> implements Set<T> {
  private final Set<T> mySeen = new HashSet<>();

  @Override
  public boolean add(T t) {
    if (!mySeen.add(t)) return false;
    return super.add(t);
  }

  @Override
  public boolean contains(Object o) { return mySeen.contains(o); }

  @Override
  public boolean remove(Object o) {
    if (!mySeen.remove(o)) return false;
    return super.remove(o);
  }

  @Override
  public void clear() {
    mySeen.clear();
    super.clear();
  }
}
