/*
 * Declares a root that holds several databases: its namespaces are databases, it may report a
 * current one, and it looks one up by name, which may give null.
 */
package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicMixinMultiDatabaseRoot extends BasicMixinRoot, BasicNamespaceOwner {
  @Override
  @NotNull
  Iterable<? extends BasicMateDatabase> getNamespaces();

  @Override
  @Nullable
  BasicMateDatabase getCurrentDatabase();

  @Nullable
  BasicMateDatabase findDatabaseByName(@NotNull String name);
}
