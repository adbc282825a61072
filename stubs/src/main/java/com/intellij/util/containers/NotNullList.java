// Stand-in for the platform's NotNullList: an array list that refuses null elements.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public class NotNullList<E> extends ArrayList<E> {
  @Override
  public boolean add(E e) { return super.add(Objects.requireNonNull(e)); }

  @Override
  public void add(int index, E element) { super.add(index, Objects.requireNonNull(element)); }

  @Override
  public E set(int index, E element) { return super.set(index, Objects.requireNonNull(element)); }

  @Override
  public boolean addAll(Collection<? extends E> c) {
    c.forEach(Objects::requireNonNull);
    return super.addAll(c);
  }
}
