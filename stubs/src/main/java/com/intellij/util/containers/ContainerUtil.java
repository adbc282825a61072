// Stands in for the platform's collection helpers.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

public final class ContainerUtil {
  public static <T> List<T> filter(Collection<? extends T> collection, Predicate<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : collection) if (condition.test(t)) result.add(t);
    return result;
  }

  public static <T> T find(T[] array, com.intellij.openapi.util.Condition<? super T> condition) {
    return find(java.util.Arrays.asList(array), condition);
  }

  /** The first [count] elements of the list (all when it is shorter). */
  /** The first item that is an instance of the class; null where none is. */
  public static <T, U extends T> U findInstance(T[] array, Class<U> aClass) {
    for (T each : array) if (aClass.isInstance(each)) return aClass.cast(each);
    return null;
  }

  /** The items that are not null, in order. */
  @SafeVarargs
  public static <T> List<T> packNullables(T... items) {
    List<T> result = new java.util.ArrayList<>();
    for (T each : items) if (each != null) result.add(each);
    return result;
  }

  public static <T> List<T> getFirstItems(List<T> items, int count) { return items.subList(0, Math.min(count, items.size())); }

  public static <K, V> java.util.concurrent.ConcurrentMap<K, V> createConcurrentSoftValueMap() { return new java.util.concurrent.ConcurrentHashMap<>(); }

  /** The last element the iteration gives, or null when it gives none (the iteration runs to its end). */
  public static <T> T iterateAndGetLastItem(Iterable<? extends T> items) {
    T last = null;
    if (items != null) for (T item : items) last = item;
    return last;
  }

  public static <T> T find(Iterable<? extends T> iterable, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T each : iterable) if (condition.value(each)) return each;
    return null;
  }

  /** The first item equal to the given one, or null. */
  public static <T> T find(Iterable<? extends T> iterable, T equalTo) {
    for (T each : iterable) if (java.util.Objects.equals(each, equalTo)) return each;
    return null;
  }

  /** The items that are instances of the class, in order. */
  public static <T, V> List<V> findAll(Collection<? extends T> collection, Class<V> instanceOf) {
    List<V> result = new java.util.ArrayList<>();
    for (T each : collection) if (instanceOf.isInstance(each)) result.add(instanceOf.cast(each));
    return result;
  }

  public static <T, V> List<V> map(T[] array, java.util.function.Function<? super T, ? extends V> mapping) {
    return map(java.util.Arrays.asList(array), mapping);
  }

  /** The mapped elements as an array of the empty array's type. */
  public static <T, V> V[] map(T[] array, java.util.function.Function<? super T, ? extends V> mapping, V[] emptyArray) {
    return map(array, mapping).toArray(emptyArray);
  }

  public static <T, V> List<V> map(Collection<? extends T> collection, java.util.function.Function<? super T, ? extends V> mapping) {
    List<V> result = new java.util.ArrayList<>(collection.size());
    for (T each : collection) result.add(mapping.apply(each));
    return result;
  }

  /** The values the mapping gives for the items, leaving out nulls. */
  public static <T, V> List<V> mapNotNull(Iterable<? extends T> collection, java.util.function.Function<? super T, ? extends V> mapping) {
    List<V> result = new java.util.ArrayList<>();
    for (T each : collection) {
      V value = mapping.apply(each);
      if (value != null) result.add(value);
    }
    return result;
  }

  public static <T, V> List<V> map(java.util.Iterator<? extends T> iterator, java.util.function.Function<? super T, ? extends V> mapping) {
    List<V> result = new java.util.ArrayList<>();
    while (iterator.hasNext()) result.add(mapping.apply(iterator.next()));
    return result;
  }

  public static <T> boolean or(Iterable<? extends T> iterable, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : iterable) if (condition.value(t)) return true;
    return false;
  }

  /** The items by their key, each key's items in their order. */
  public static <K, V> MultiMap<K, V> groupBy(Iterable<? extends V> items, java.util.function.Function<? super V, ? extends K> key) {
    MultiMap<K, V> result = new MultiMap<>();
    for (V item : items) result.putValue(key.apply(item), item);
    return result;
  }

  public static <T, V> java.util.Set<V> map2Set(Collection<? extends T> collection, java.util.function.Function<? super T, ? extends V> mapping) {
    java.util.Set<V> result = new java.util.HashSet<>();
    for (T t : collection) result.add(mapping.apply(t));
    return result;
  }

  public static <T, V> java.util.Set<V> map2Set(T[] array, java.util.function.Function<? super T, ? extends V> mapping) {
    return map2Set(java.util.Arrays.asList(array), mapping);
  }

  public static <T> java.util.Set<T> createWeakSet() { return java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>()); }

  @SafeVarargs
  public static <T> T[] ar(T... elements) { return elements; }

  public static <T> List<T> createMaybeSingletonList(T element) { return element == null ? List.of() : java.util.Collections.singletonList(element); }

  public static <T> boolean and(Iterable<? extends T> iterable, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : iterable) if (!condition.value(t)) return false;
    return true;
  }

  public static <T> boolean and(T[] array, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : array) if (!condition.value(t)) return false;
    return true;
  }

  public static <T> void sort(List<T> list, java.util.Comparator<? super T> comparator) { list.sort(comparator); }
  /** Removes the later copies of equal elements, keeping the first of each. */
  public static <T> void removeDuplicates(Collection<T> collection) {
    java.util.Set<T> seen = new java.util.HashSet<>();
    collection.removeIf(t -> !seen.add(t));
  }

  public static <T, V> List<V> map(Iterable<? extends T> iterable, java.util.function.Function<? super T, ? extends V> mapping) {
    List<V> result = new java.util.ArrayList<>();
    for (T t : iterable) result.add(mapping.apply(t));
    return result;
  }

  public static <T> boolean exists(Iterable<? extends T> iterable, Predicate<? super T> condition) {
    for (T t : iterable) if (condition.test(t)) return true;
    return false;
  }

  public static <T> int indexOf(List<? extends T> list, com.intellij.openapi.util.Condition<? super T> condition) {
    for (int i = 0; i < list.size(); i++) if (condition.value(list.get(i))) return i;
    return -1;
  }

  /** Adds the element unless it is null. */
  public static <T> void addIfNotNull(Collection<? super T> result, T element) { if (element != null) result.add(element); }

  /** Adds the elements that are not null. */
  @SafeVarargs
  public static <T> void addAllNotNull(Collection<? super T> result, T... elements) {
    if (elements != null) for (T e : elements) addIfNotNull(result, e);
  }

  /** Adds the elements, if there are any; the collection itself. */
  @SafeVarargs
  public static <T, C extends Collection<? super T>> C addAll(C result, T... elements) {
    if (elements != null) java.util.Collections.addAll(result, elements);
    return result;
  }

  public static <T> List<T> newArrayList(Iterable<? extends T> iterable) {
    List<T> result = new ArrayList<>();
    for (T t : iterable) result.add(t);
    return result;
  }

  /** A new list of the first list's elements, then the second's. */
  public static <T> List<T> concat(List<? extends T> first, List<? extends T> second) {
    List<T> result = new ArrayList<>(first);
    result.addAll(second);
    return result;
  }

  /** The first non-zero comparison of the elements at one index, else the shorter list first. */
  public static <T extends Comparable<? super T>> int compareLexicographically(List<? extends T> a, List<? extends T> b) {
    for (int i = 0; i < Math.min(a.size(), b.size()); i++) {
      int result = a.get(i).compareTo(b.get(i));
      if (result != 0) return result;
    }
    return Integer.compare(a.size(), b.size());
  }

  /** A map whose values the platform keeps softly; here they are held strongly. */
  public static <K, V> java.util.Map<K, V> createSoftValueMap() { return new java.util.HashMap<>(); }

  /** Puts the value under the key unless the value is null. */
  public static <K, V> void putIfNotNull(K key, V value, java.util.Map<? super K, ? super V> map) {
    if (value != null) map.put(key, value);
  }

  /** A new list of the elements in their natural order. */
  public static <T extends Comparable<? super T>> List<T> sorted(Collection<? extends T> collection) {
    List<T> result = new ArrayList<>(collection);
    java.util.Collections.sort(result);
    return result;
  }

  /** A new list of what the iterator gives. */
  public static <T> List<T> collect(java.util.Iterator<? extends T> iterator) {
    List<T> result = new ArrayList<>();
    iterator.forEachRemaining(result::add);
    return result;
  }

  /** Whether every element meets the condition. */
  public static <T> boolean all(Collection<? extends T> collection, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : collection) if (!condition.value(t)) return false;
    return true;
  }

  /** A new list of the elements in reverse order. */
  /** The list's items from the last to the first, read through the list itself. */
  public static <T> Iterable<T> iterateBackward(List<? extends T> list) {
    return () -> new java.util.Iterator<T>() {
      final java.util.ListIterator<? extends T> it = list.listIterator(list.size());
      @Override public boolean hasNext() { return it.hasPrevious(); }
      @Override public T next() { return it.previous(); }
    };
  }

  public static <T> List<T> reverse(List<? extends T> list) {
    List<T> result = new ArrayList<>(list);
    java.util.Collections.reverse(result);
    return result;
  }

  /** Removes every occurrence of [elements]; true when something was removed. */
  @SafeVarargs
  public static <T> boolean removeAll(Collection<T> collection, T... elements) { return collection.removeAll(java.util.Arrays.asList(elements)); }

  public static <T> List<T> emptyList() { return java.util.Collections.emptyList(); }

  public static <T> boolean isEmpty(Collection<T> collection) { return collection == null || collection.isEmpty(); }

  public static <T> ConcurrentList<T> createConcurrentList() {
    class CopyOnWrite extends java.util.concurrent.CopyOnWriteArrayList<T> implements ConcurrentList<T> { }
    return new CopyOnWrite();
  }

  public static <T> T getFirstItem(Collection<? extends T> items, T defaultResult) { return items == null || items.isEmpty() ? defaultResult : items.iterator().next(); }
  public static <T> T getOrElse(java.util.List<? extends T> list, int index, T defaultValue) {
    return index >= 0 && index < list.size() ? list.get(index) : defaultValue;
  }

  public static <T> java.util.LinkedHashSet<T> newLinkedHashSet(Iterable<? extends T> elements) {
    java.util.LinkedHashSet<T> result = new java.util.LinkedHashSet<>();
    for (T element : elements) result.add(element);
    return result;
  }

  @SafeVarargs
  public static <T> java.util.LinkedHashSet<T> newLinkedHashSet(T... elements) { return new java.util.LinkedHashSet<>(java.util.Arrays.asList(elements)); }
  public static <T> T getLastItem(List<? extends T> items) { return items == null || items.isEmpty() ? null : items.get(items.size() - 1); }
  public static <T> T getFirstItem(Collection<? extends T> items) { return items == null || items.isEmpty() ? null : items.iterator().next(); }

  public static <T, K, V> java.util.Map<K, V> map2Map(Collection<? extends T> collection,
                                                      java.util.function.Function<? super T, ? extends com.intellij.openapi.util.Pair<? extends K, ? extends V>> mapper) {
    java.util.Map<K, V> result = new java.util.HashMap<>();
    for (T t : collection) {
      com.intellij.openapi.util.Pair<? extends K, ? extends V> pair = mapper.apply(t);
      result.put(pair.first, pair.second);
    }
    return result;
  }

  public static <T> boolean exists(T[] array, Predicate<? super T> condition) {
    for (T t : array) if (condition.test(t)) return true;
    return false;
  }

  @SafeVarargs
  public static <T> java.util.HashSet<T> newHashSet(T... elements) { return new java.util.HashSet<>(java.util.Arrays.asList(elements)); }

  public static <T> java.util.List<T> createLockFreeCopyOnWriteList() { return new java.util.concurrent.CopyOnWriteArrayList<>(); }

  /** A map that forgets an entry once nothing else holds its key; safe to use from several threads. */
  public static <K, V> java.util.Map<K, V> createConcurrentWeakMap() {
    return java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
  }

  /** The pairs of the two sequences' items at the same places, as long as the shorter one. */
  public static <A, B> List<com.intellij.openapi.util.Pair<A, B>> zip(Iterable<? extends A> first, Iterable<? extends B> second) {
    List<com.intellij.openapi.util.Pair<A, B>> result = new java.util.ArrayList<>();
    java.util.Iterator<? extends A> a = first.iterator();
    java.util.Iterator<? extends B> b = second.iterator();
    while (a.hasNext() && b.hasNext()) result.add(com.intellij.openapi.util.Pair.create(a.next(), b.next()));
    return result;
  }

  public static <T> List<T> flatten(Collection<? extends Collection<? extends T>> collections) {
    List<T> result = new java.util.ArrayList<>();
    for (Collection<? extends T> each : collections) result.addAll(each);
    return result;
  }
  public static <T> List<T> flatten(Collection<? extends T>[] collections) {
    return flatten(java.util.Arrays.asList(collections));
  }


  public static <T> List<T> notNullize(List<T> list) { return list == null ? List.of() : list; }

  /** The elements of the array that meet the condition, in order. */
  public static <T> List<T> filter(T[] array, com.intellij.openapi.util.Condition<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : array) if (condition.value(t)) result.add(t);
    return result;
  }

  /** A new list of the elements in the comparator's order. */
  public static <T> List<T> sorted(Collection<? extends T> collection, java.util.Comparator<? super T> comparator) {
    List<T> result = new ArrayList<>(collection);
    result.sort(comparator);
    return result;
  }

  /** A new list of the lists' elements, one list after another. */
  @SafeVarargs
  public static <T> List<T> concat(List<? extends T>... lists) {
    List<T> result = new ArrayList<>();
    for (List<? extends T> list : lists) result.addAll(list);
    return result;
  }

  /** Gives the processor each element until it says stop; whether it never did. */
  public static <T> boolean process(T[] array, com.intellij.util.Processor<? super T> processor) {
    for (T t : array) if (!processor.process(t)) return false;
    return true;
  }

  public static <T> boolean process(Iterable<? extends T> iterable, com.intellij.util.Processor<? super T> processor) {
    for (T t : iterable) if (!processor.process(t)) return false;
    return true;
  }

  /** The lists the mapping gives for the elements, joined in order. */
  public static <T, V> List<V> flatMap(Iterable<? extends T> iterable, java.util.function.Function<? super T, ? extends List<? extends V>> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : iterable) result.addAll(mapping.apply(t));
    return result;
  }

  /** The mapping's non-null values for the array's elements. */
  public static <T, V> List<V> mapNotNull(T[] array, java.util.function.Function<? super T, ? extends V> mapping) {
    return mapNotNull(java.util.Arrays.asList(array), mapping);
  }

  /** The list from the index to its end. */
  public static <T> List<T> subList(List<T> list, int from) { return list.subList(from, list.size()); }

  /** The collection's elements in a new array from the factory. */
  public static <T> T[] toArray(Collection<? extends T> collection, com.intellij.util.ArrayFactory<T> factory) {
    return collection.toArray(factory.create(collection.size()));
  }

  public static <T> void swapElements(List<T> list, int index1, int index2) { java.util.Collections.swap(list, index1, index2); }

  /** The list unmodifiable, or an empty list for null or empty. */
  public static <T> List<T> unmodifiableOrEmptyList(List<? extends T> list) {
    return list == null || list.isEmpty() ? List.of() : java.util.Collections.unmodifiableList(list);
  }
}
