/*
 * Defines a reference held by a model element that points, through a meta descriptor and a resolve
 * assistant, at one or more target elements. `multiResolve` is the single resolution entry point.
 * `resolve` narrows it to the first hit, `getKind` derives the expected target kind from the
 * descriptor's targets, and the parent-name, portability and equivalence queries have defaults
 * that implementations may override.
 */
package com.intellij.database.model.properties;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicReference {
  @NotNull
  default <S extends BasicElement> BasicReference simplify(@NotNull S source, @NotNull BasicMetaReferenceDesc<S, ?> meta, @NotNull BasicResolveAssistant assistant) {
    return this;
  }

  @Nullable
  default <S extends BasicElement, T extends BasicElement> T resolve(@NotNull S source,
                                                                     @NotNull BasicMetaReferenceDesc<S, T> meta,
                                                                     @NotNull BasicResolveAssistant assistant) {
    // Takes the first element of `multiResolve`; when that iterable is empty, `first()` yields
    // null, which is why the result is nullable.
    return this.<S, T>multiResolve(source, meta, assistant).first();
  }

  @NotNull
  <S extends BasicElement, T extends BasicElement> JBIterable<T> multiResolve(@NotNull S source,
                                                                              @NotNull BasicMetaReferenceDesc<S, T> meta,
                                                                              @NotNull BasicResolveAssistant assistant);

  @Nullable
  default <T extends BasicElement> T getInlineData(@NotNull BasicMetaReferenceDesc<?, T> meta) {
    return null;
  }

  <S extends BasicElement, T extends BasicElement> boolean matches(@NotNull S source, @NotNull BasicMetaReferenceDesc<S, T> meta,
                                                                   @NotNull T target);

  @Nullable
  String getName();

  @NotNull
  default ObjectKind getKind(@NotNull BasicMetaReferenceDesc<?,?> meta) {
    // Returns the kind shared by every target in the descriptor, or NONE when there are no targets
    // or the kinds differ. For example, targets of kinds A and A give A, while A and B give NONE.
    if (meta.targets.length == 0) return ObjectKind.NONE;
    ObjectKind kind = meta.targets[0].kind;
    // The loop also compares the first target with itself, which always matches, so only later
    // targets can force NONE.
    if (meta.targets.length > 1) {
      for (BasicMetaObject<?> target : meta.targets) {
        if (target.kind != kind) return ObjectKind.NONE;
      }
    }
    return kind;
  }

  long getObjectId();

  @Nullable
  default String getParentName() {
    // Asks for the name one level up; with the default `getParentName(int)` below this is null.
    return getParentName(1);
  }

  @Nullable
  default String getParentName(int count) {
    // Level 0 is the reference's own name; by default, every other level has no name.
    if (count == 0) return getName();
    return null;
  }

  @Nullable
  default BasicReference subReference() {
    return null;
  }

  default boolean isPlain() {
    return false;
  }

  default boolean isPortable() {
    // By default portability follows cross-portability, so overriding only `isCrossPortable`
    // changes both answers.
    return isCrossPortable();
  }

  default boolean isCrossPortable() {
    return false;
  }

  @Nullable
  default String getName(@Nullable BasicElement e) {
    // Prefers the name of a supplied element and falls back to the reference's own stored name
    // when none is given.
    return e == null ? getName() : e.getName();
  }

  void exportProperties(@NotNull NameValueConsumer<? super String> consumer);

  default boolean isEquivalent(BasicReference ref) {
    // Equivalence defaults to plain `equals`; implementations may loosen it.
    return equals(ref);
  }
}
