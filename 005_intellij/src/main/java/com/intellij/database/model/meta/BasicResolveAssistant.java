/*
 * Declares the lookup services a model uses to resolve references. Elements can be found by
 * numeric id, optionally narrowed by a reference descriptor, or by name or predicate within an
 * optional scope, restricted to given meta object types. Further methods walk from an element up
 * to its roots and parents, relate meta objects by ancestry, and adapt a family through access.
 */
package com.intellij.database.model.meta;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.Family;
import com.intellij.util.containers.JBIterable;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A resolve assistant known to a model
 */
public interface BasicResolveAssistant {
  /**
   * A single instance created when the interface is initialized and shared by every caller that
   * needs no model-specific resolution.
   */
  BasicResolveAssistant DEFAULT = new DefaultResolveAssistant();

  @NotNull
  <T extends BasicElement> JBIterable<T> findAllById(@Nullable BasicElement scope, long id, @NotNull BasicMetaReferenceDesc<?, T> desc);

  @NotNull
  JBIterable<BasicElement> findAllById(@Nullable BasicElement scope, long id);

  @NotNull
  <T extends BasicElement> JBIterable<T> findAllByNameInScope(@Nullable BasicElement scope, @NotNull String name,
                                                              BasicMetaObject<? extends T>[] types);

  @NotNull
  <T extends BasicElement> JBIterable<T> findAllInScope(@Nullable BasicElement scope, @NotNull Predicate<T> filter,
                                                        BasicMetaObject<? extends T>[] types);

  @Nullable
  BasicElement getRoot(@NotNull BasicElement element, BasicMetaObject<?> metaObject);

  @Nullable
  BasicElement getRestrictedRoot(@NotNull BasicElement element, int flags, BasicMetaObject<?>[] metaObjectClasses);

  /**
   * Works on meta objects rather than elements, so it relates kinds of objects, not particular
   * instances.
   */
  boolean isAncestor(@Nullable BasicMetaObject<?> parent, @Nullable BasicMetaObject<?> child, boolean strict);

  @Nullable
  BasicMetaObject<?> getParent(@Nullable BasicMetaObject<?> metaObject);

  @Nullable
  BasicElement getParent(@Nullable BasicElement element);

  <F extends Family<?>> F access(F family);

}
