// Stand-in for the platform's JBIterable: a lazy, re-iterable sequence with filtering.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class JBIterable<E> implements Iterable<E> {
  private final Iterable<? extends E> myIterable;

  protected JBIterable(Iterable<? extends E> iterable) { myIterable = iterable; }

  public static <E> JBIterable<E> empty() { return new JBIterable<>(Collections.emptyList()); }

  public static <E> JBIterable<E> of(E element) { return new JBIterable<>(element == null ? List.of() : List.of(element)); }

  @SafeVarargs
  public static <E> JBIterable<E> of(E... elements) { return new JBIterable<>(elements == null ? List.of() : Arrays.asList(elements)); }

  public static <E> JBIterable<E> from(Iterable<? extends E> iterable) { return new JBIterable<>(iterable == null ? List.of() : iterable); }

  @SuppressWarnings("unchecked")
  @Override
  public Iterator<E> iterator() { return (Iterator<E>)myIterable.iterator(); }

  public <T> JBIterable<T> filter(Class<T> type) {
    JBIterable<E> source = this;
    return new JBIterable<>(() -> {
      List<T> result = new ArrayList<>();
      for (E e : source) if (type.isInstance(e)) result.add(type.cast(e));
      return result.iterator();
    });
  }

  /** The non-null results of the function on each element. */
  public <T> JBIterable<T> filterMap(java.util.function.Function<? super E, ? extends T> function) {
    JBIterable<E> source = this;
    return new JBIterable<>(() -> {
      List<T> result = new ArrayList<>();
      for (E e : source) {
        T t = function.apply(e);
        if (t != null) result.add(t);
      }
      return result.iterator();
    });
  }

  public JBIterable<E> filter(com.intellij.openapi.util.Condition<? super E> condition) {
    JBIterable<E> source = this;
    return new JBIterable<>(() -> {
      List<E> result = new ArrayList<>();
      for (E e : source) if (condition.value(e)) result.add(e);
      return result.iterator();
    });
  }

  public JBIterable<E> skip(int count) {
    JBIterable<E> source = this;
    return new JBIterable<>(() -> {
      Iterator<E> it = source.iterator();
      for (int i = 0; i < count && it.hasNext(); i++) it.next();
      return it;
    });
  }

  public List<E> toList() {
    List<E> result = new ArrayList<>();
    for (E e : this) result.add(e);
    return result;
  }

  public boolean isEmpty() { return !iterator().hasNext(); }
}
