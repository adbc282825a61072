/*
 * Describes an ordered group of model elements of one type that can be iterated, searched with a
 * predicate, located by index, and checked for size or emptiness. The stream and JBIterable views
 * are both built on this group's own iterator, so they follow its order.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNode;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.util.containers.JBIterable;

import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Family<E extends BasicElement> extends BasicNode, Iterable<E> {

  @Override
  @Nullable BasicModel getModel();

  @NotNull E first();

  @NotNull E last();

  int indexOf(@Nullable BasicElement element);

  boolean hasChildren();

  boolean isEmpty();

  default boolean isNotEmpty() {
    return !isEmpty();
  }

  int size();

  @Nullable E find(@NotNull Predicate<? super E> filter);

  @NotNull
  default Stream<E> stream() {
    // Gives a sequential stream of unknown size that reports NONNULL and ORDERED, so the iterator
    // must keep a stable order and must never yield null.
    return StreamSupport.stream(Spliterators.spliteratorUnknownSize(iterator(), Spliterator.NONNULL|Spliterator.ORDERED), false);
  }

  @NotNull
  default JBIterable<E> jbi() {
    return JBIterable.from(this);
  }

  BasicMetaObject<?> getMetaObject();
}
