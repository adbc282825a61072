/*
 * Implements Family as a collection that never holds an element and remembers only an optional
 * owner element, whose model it reports. Every query answers as for an empty collection: size 0,
 * no children, empty iteration, find giving null and indexOf giving -1. first and last throw
 * IllegalStateException because there is no element to return. getMetaObject returns null.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.Family;
import com.intellij.database.model.meta.BasicMetaObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmptyFamily implements Family<@NotNull BasicElement> {

  @Nullable
  private final BasicElement myOwner;

  /**
   * The unchecked double cast lets one class serve any element type C, because the family never
   * hands out an element that could have the wrong type.
   */
  public static <C extends BasicElement> Family<C> by(@Nullable BasicElement owner) {
    //noinspection unchecked
    return (Family<C>)(Family<?>)new EmptyFamily(owner);
  }

  private EmptyFamily(@Nullable BasicElement owner) {
    this.myOwner = owner;
  }

  @Override
  public @NotNull String getDisplayName() {
    return getClass().getSimpleName();
  }

  @Override
  public @Nullable BasicModel getModel() {
    // With no owner there is no model to report, so null is returned.
    return myOwner != null ? myOwner.getModel() : null;
  }

  @Override
  public @NotNull BasicElement first() {
    throw new IllegalStateException("Family is always empty");
  }

  @Override
  public @NotNull BasicElement last() {
    throw new IllegalStateException("Family is always empty");
  }

  @Override
  public int indexOf(BasicElement element) {
    return -1;
  }

  @Override
  public boolean hasChildren() {
    return false;
  }

  @Override
  public boolean isEmpty() {
    return true;
  }

  @Override
  public @Nullable BasicElement find(@NotNull Predicate<? super BasicElement> predicate) {
    return null;
  }

  @Override
  public int size() {
    return 0;
  }

  @Override
  public Iterator<BasicElement> iterator() {
    return Collections.emptyIterator();
  }

  @Override
  public void forEach(Consumer<? super BasicElement> action) {
  }

  @Override
  public String toString() {
    return "empty-family";
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public BasicMetaObject<?> getMetaObject() {
    return null;
  }
}
