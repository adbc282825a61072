// Stand-in for the platform's CollectionListModel: a Swing list model over a list of items, telling its listeners of
// each change.
package com.intellij.ui;

import javax.swing.AbstractListModel;
import java.util.ArrayList;
import java.util.List;

public class CollectionListModel<T> extends AbstractListModel<T> {
  private final List<T> myItems = new ArrayList<>();

  @Override public int getSize() { return myItems.size(); }

  @Override public T getElementAt(int index) { return myItems.get(index); }

  public boolean isEmpty() { return myItems.isEmpty(); }

  public void add(int index, T element) {
    myItems.add(index, element);
    fireIntervalAdded(this, index, index);
  }

  public void addAll(int index, List<? extends T> elements) {
    if (elements.isEmpty()) return;
    myItems.addAll(index, elements);
    fireIntervalAdded(this, index, index + elements.size() - 1);
  }

  /** Removes the items from startIndex to endIndex, both included. */
  public void removeRange(int startIndex, int endIndex) {
    if (endIndex < startIndex) return;
    myItems.subList(startIndex, endIndex + 1).clear();
    fireIntervalRemoved(this, startIndex, endIndex);
  }

  /** The items themselves, for subclasses. */
  protected List<T> getInternalList() { return myItems; }
}
