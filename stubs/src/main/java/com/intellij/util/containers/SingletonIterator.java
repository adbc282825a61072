// Stand-in for the platform's SingletonIterator: an iterator over one element.
package com.intellij.util.containers;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SingletonIterator<T> implements Iterator<T> {
  private final T myElement;
  private boolean myDone;

  public SingletonIterator(T element) {
    myElement = element;
  }

  @Override
  public boolean hasNext() {
    return !myDone;
  }

  @Override
  public T next() {
    if (myDone) throw new NoSuchElementException();
    myDone = true;
    return myElement;
  }
}
