// Stand-in for the platform's SortedList: a list kept in its comparator's order as elements are added.
package com.intellij.util.containers;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SortedList<T> extends AbstractList<T> {
  private final Comparator<? super T> myComparator;
  private final List<T> myItems = new ArrayList<>();

  public SortedList(Comparator<? super T> comparator) { myComparator = comparator; }

  @Override public boolean add(T t) {
    int i = 0;
    while (i < myItems.size() && myComparator.compare(myItems.get(i), t) <= 0) i++;
    myItems.add(i, t);
    return true;
  }

  @Override public T get(int index) { return myItems.get(index); }

  @Override public T remove(int index) { return myItems.remove(index); }

  @Override public int size() { return myItems.size(); }
}
