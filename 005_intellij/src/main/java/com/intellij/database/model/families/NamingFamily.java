/*
 * Finds family elements by name, either with the default case handling or with explicit case
 * sensitivity, optionally narrowed further by a predicate; each lookup returns null when nothing
 * matches.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicNamedElement;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NamingFamily<E extends BasicNamedElement> extends Family<E> {

  @Nullable E get(@NotNull String name);

  @Nullable E get(@NotNull String name, boolean caseSensitive);

  @Nullable E get(@NotNull String name, boolean caseSensitive, Predicate<? super E> filter);
}
