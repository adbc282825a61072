/*
 * Holds an ordered, non-empty list of object paths whose first element is the current one. The
 * private constructor is reached only through the of factories, and they return null for null or
 * empty input. The static helpers accept a null SearchPath. Equality and hashing are delegated to
 * the list, so the order of elements matters.
 */
package com.intellij.database.util;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Functions;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SearchPath {
  public final List<ObjectPath> elements;

  private SearchPath(@NotNull List<ObjectPath> elements) {
    // The list is stored as given, so later changes to the caller's list show through this object.
    this.elements = elements;
  }

  public @NotNull ObjectPath getCurrent() {
    // Index 0 always exists, because both factories refuse empty input.
    return elements.get(0);
  }

  @Contract("!null->!null")
  public static SearchPath of(@Nullable ObjectPath p) {
    return p == null ? null : new SearchPath(Collections.singletonList(p));
  }
  
  @Nullable
  public static SearchPath of(@Nullable List<ObjectPath> p) {
    return p == null || p.isEmpty() ? null : new SearchPath(p);
  }

  @Contract("!null->!null")
  public static ObjectPath getCurrent(@Nullable SearchPath p) {
    return p == null ? null : p.getCurrent();
  }

  public static @NotNull List<ObjectPath> getElements(@Nullable SearchPath p) {
    // A null path is treated as having no elements.
    return p == null ? Collections.emptyList() : p.elements;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SearchPath multi = (SearchPath)o;
    return elements.equals(multi.elements);
  }

  @Override
  public int hashCode() {
    return elements.hashCode();
  }

  @Override
  public String toString() {
    // Joined with a bare comma; getDisplayName instead uses ", " and brackets.
    return StringUtil.join(elements, Functions.TO_STRING(), ",");
  }

  @NlsSafe
  public String getDisplayName() {
    return "[" +
           StringUtil.join(elements, o -> o.getDisplayName(), ", ") +
           "]";
  }
}
