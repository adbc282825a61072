// Stand-in for the platform's ArrayListSet: a small set kept in an array list, in the order its elements came in.
package com.intellij.util.containers;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ArrayListSet<E> extends AbstractSet<E> {
  private final List<E> myElements = new ArrayList<>();

  @Override
  public boolean add(E e) {
    if (myElements.contains(e)) return false;
    return myElements.add(e);
  }

  @Override
  public boolean contains(Object o) { return myElements.contains(o); }

  @Override
  public Iterator<E> iterator() { return myElements.iterator(); }

  @Override
  public int size() { return myElements.size(); }
}
