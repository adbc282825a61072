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

  /** A sequence whose subclass gives its iterator. */
  protected JBIterable() { myIterable = this; }

  public static <E> JBIterable<E> empty() { return new JBIterable<>(Collections.emptyList()); }

  public static <E> JBIterable<E> of(E element) { return new JBIterable<>(element == null ? List.of() : List.of(element)); }

  @SafeVarargs
  public static <E> JBIterable<E> of(E... elements) { return new JBIterable<>(elements == null ? List.of() : Arrays.asList(elements)); }

  public static <E> JBIterable<E> from(Iterable<? extends E> iterable) { return new JBIterable<>(iterable == null ? List.of() : iterable); }

  @SuppressWarnings("unchecked")
  @Override
  public Iterator<E> iterator() { return (Iterator<E>)myIterable.iterator(); }

  /** An iterator stepped by advance() and current(), of the type the iterable gives (a traversal's: a tracing one). */
  @SuppressWarnings("unchecked")
  public <X extends Iterator<E>> X typedIterator() {
    Iterator<E> it = iterator();
    return (X)(it instanceof JBIterator ? it : JBIterator.from(it));
  }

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

  /** A sequence over an iterator, walked once, as the caller walks it. */
  @SuppressWarnings("unchecked")
  public static <E> JBIterable<E> once(Iterator<? extends E> iterator) {
    return new JBIterable<>(() -> (Iterator<E>)iterator);
  }

  /** first, then next(first), next(next(first))... up to the first null. */
  public static <E> JBIterable<E> generate(E first, com.intellij.util.Function<? super E, ? extends E> next) {
    return new JBIterable<>(() -> {
      List<E> result = new ArrayList<>();
      for (E e = first; e != null; e = next.fun(e)) result.add(e);
      return result.iterator();
    });
  }

  private static <T> JBIterable<T> lazy(java.util.function.Supplier<? extends java.util.Collection<T>> list) {
    return new JBIterable<>(() -> list.get().iterator());
  }

  public <T> JBIterable<T> transform(com.intellij.util.Function<? super E, ? extends T> function) {
    return lazy(() -> { List<T> r = new ArrayList<>(); for (E e : this) r.add(function.fun(e)); return r; });
  }

  public <T> JBIterable<T> map(com.intellij.util.Function<? super E, ? extends T> function) { return transform(function); }

  public <T> JBIterable<T> flatten(com.intellij.util.Function<? super E, ? extends Iterable<? extends T>> function) {
    return lazy(() -> {
      List<T> r = new ArrayList<>();
      for (E e : this) { Iterable<? extends T> it = function.fun(e); if (it != null) for (T t : it) r.add(t); }
      return r;
    });
  }

  public <T> JBIterable<T> flatMap(com.intellij.util.Function<? super E, ? extends Iterable<? extends T>> function) { return flatten(function); }

  public JBIterable<E> append(E element) { return element == null ? this : append(List.of(element)); }

  @SafeVarargs
  public final JBIterable<E> append(E... elements) { return append(Arrays.asList(elements)); }

  public JBIterable<E> append(Iterable<? extends E> other) {
    if (other == null) return this;
    return lazy(() -> { List<E> r = toList(); for (E e : other) r.add(e); return r; });
  }

  /** These elements, then those the function gives for each of the other elements. */
  public <X> JBIterable<E> append(Iterable<X> other, com.intellij.util.Function<? super X, ? extends Iterable<? extends E>> fun) {
    if (other == null) return this;
    return lazy(() -> { List<E> r = toList(); for (X x : other) for (E e : fun.fun(x)) r.add(e); return r; });
  }

  /** The first count elements. */
  public JBIterable<E> take(int count) {
    return lazy(() -> { List<E> r = new ArrayList<>(); for (E e : this) { if (r.size() >= count) break; r.add(e); } return r; });
  }

  public JBIterable<@org.jetbrains.annotations.NotNull E> filterNotNull() { return filter(java.util.Objects::nonNull); }

  /** The elements after the first that does not satisfy {@code condition}, that one included. */
  public JBIterable<E> skipWhile(com.intellij.openapi.util.Condition<? super E> condition) {
    return lazy(() -> { List<E> r = new ArrayList<>(); for (E e : this) { if (!r.isEmpty() || !condition.value(e)) r.add(e); } return r; });
  }

  public JBIterable<E> takeWhile(com.intellij.openapi.util.Condition<? super E> condition) {
    return lazy(() -> { List<E> r = new ArrayList<>(); for (E e : this) { if (!condition.value(e)) break; r.add(e); } return r; });
  }

  /** Each element once, in first-seen order. */
  public JBIterable<E> unique() { return lazy(() -> new java.util.LinkedHashSet<>(toList())); }

  public JBIterable<E> sort(java.util.Comparator<? super E> comparator) {
    return lazy(() -> { List<E> r = toList(); r.sort(comparator); return r; });
  }

  /** The sequence repeated count times. */
  public JBIterable<E> repeat(int count) {
    return lazy(() -> { List<E> once = toList(); List<E> r = new ArrayList<>(); for (int i = 0; i < count; i++) r.addAll(once); return r; });
  }

  /** The elements as they are now, kept. */
  public JBIterable<E> collect() { return new JBIterable<>(toList()); }

  public E first() { Iterator<E> it = iterator(); return it.hasNext() ? it.next() : null; }

  public E last() { E last = null; for (E e : this) last = e; return last; }

  /** The only element; null when there is none or more than one. */
  public E single() {
    Iterator<E> it = iterator();
    if (!it.hasNext()) return null;
    E e = it.next();
    return it.hasNext() ? null : e;
  }

  public E get(int index) { return index < 0 ? null : skip(index).first(); }

  public E find(com.intellij.openapi.util.Condition<? super E> condition) { for (E e : this) if (condition.value(e)) return e; return null; }

  /** The index of the first element that passes; -1 if none. */
  public int indexOf(com.intellij.openapi.util.Condition<? super E> condition) {
    int i = 0;
    for (E e : this) { if (condition.value(e)) return i; i++; }
    return -1;
  }

  public boolean contains(Object o) { for (E e : this) if (java.util.Objects.equals(e, o)) return true; return false; }

  public int size() { int n = 0; for (E ignored : this) n++; return n; }

  public boolean isNotEmpty() { return !isEmpty(); }

  public <C extends java.util.Collection<? super E>> C addAllTo(C collection) { for (E e : this) collection.add(e); return collection; }

  public java.util.Set<E> toSet() { return addAllTo(new java.util.LinkedHashSet<>()); }

  public E[] toArray(E[] array) { return toList().toArray(array); }

  public <K, V> java.util.Map<K, V> toMap(com.intellij.util.Function<? super E, ? extends K> toKey, com.intellij.util.Function<? super E, ? extends V> toValue) {
    java.util.Map<K, V> map = new java.util.LinkedHashMap<>();
    for (E e : this) map.put(toKey.fun(e), toValue.fun(e));
    return map;
  }

  /** Each element mapped to its value. */
  public <V> java.util.Map<E, V> toMap(com.intellij.util.Function<? super E, ? extends V> toValue) {
    return toMap(e -> e, toValue);
  }

  public <T> T reduce(T first, com.intellij.util.PairFunction<? super T, ? super E, ? extends T> function) {
    T result = first;
    for (E e : this) result = function.fun(result, e);
    return result;
  }

  /** Where {@link #split} cuts the elements. */
  public enum Split {
    /** A new group starts at each element that meets the condition. */
    BEFORE,
    /** A group ends with each element that meets the condition. */
    AFTER,
    /** The elements that meet the condition separate the groups and belong to none. */
    OFF
  }

  /** The elements in consecutive groups, cut where {@code condition} holds as {@code split} says. */
  public JBIterable<JBIterable<E>> split(Split split, com.intellij.openapi.util.Condition<? super E> condition) {
    return lazy(() -> {
      List<JBIterable<E>> groups = new ArrayList<>();
      List<E> group = new ArrayList<>();
      for (E e : this) {
        if ((split == Split.BEFORE || split == Split.OFF) && condition.value(e) && !group.isEmpty()) {
          groups.add(new JBIterable<>(group));
          group = new ArrayList<>();
        }
        if (split != Split.OFF || !condition.value(e)) group.add(e);
        if (split == Split.AFTER && condition.value(e)) {
          groups.add(new JBIterable<>(group));
          group = new ArrayList<>();
        }
      }
      if (!group.isEmpty()) groups.add(new JBIterable<>(group));
      return groups;
    });
  }

  /** A function to pass to transform and the like, written as a class. */
  public abstract static class SFun<S, T> implements com.intellij.util.Function<S, T> {
  }

  /** A condition to pass to filter and the like, written as a class. */
  public abstract static class SCond<T> implements com.intellij.openapi.util.Condition<T> {
  }
}
