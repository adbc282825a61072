// Stand-in for the platform's JBIterator: an iterator whose subclass gives each next element (or stop()), stepped by next() or advance()/current().
package com.intellij.util.containers;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class JBIterator<E> implements Iterator<E> {
  private boolean myStopped;
  private boolean myPeeked;
  private boolean myHasCurrent;
  private E myNext;
  private E myCurrent;

  /** The next element, or the result of {@link #stop()} when there is none. */
  protected abstract E nextImpl();

  protected final E stop() {
    myStopped = true;
    return null;
  }

  public static <E> JBIterator<E> from(Iterator<? extends E> it) {
    return new JBIterator<>() {
      @Override
      protected E nextImpl() {
        return it.hasNext() ? it.next() : stop();
      }
    };
  }

  @Override
  public boolean hasNext() {
    if (!myPeeked && !myStopped) {
      E next = nextImpl();
      if (!myStopped) {
        myNext = next;
        myPeeked = true;
      }
    }
    return myPeeked;
  }

  @Override
  public E next() {
    if (!hasNext()) throw new NoSuchElementException();
    myPeeked = false;
    myHasCurrent = true;
    myCurrent = myNext;
    myNext = null;
    return myCurrent;
  }

  /** Moves to the next element; false when there is none. */
  public boolean advance() {
    if (!hasNext()) return false;
    next();
    return true;
  }

  /** The element the last {@link #next()} or {@link #advance()} moved to. */
  public E current() {
    if (!myHasCurrent) throw new NoSuchElementException();
    return myCurrent;
  }
}
