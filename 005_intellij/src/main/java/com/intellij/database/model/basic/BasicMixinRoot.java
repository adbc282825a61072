/*
 * Declares the model root, with its current database and all its schemas and databases, and
 * answers casing queries for any object kind.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicMixinRoot extends BasicMixinIntrospectableArea, CasingProvider {
  @Nullable
  BasicDatabase getCurrentDatabase();

  @NotNull
  Iterable<? extends BasicSchema> getAllSchemas();

  @NotNull
  Iterable<? extends BasicDatabase> getAllDatabases();

  @Override
  default @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // Kind and context are ignored, so every query gets the root's single default casing.
    return ((BasicRoot)this).getDefaultCasing();
  }
}
