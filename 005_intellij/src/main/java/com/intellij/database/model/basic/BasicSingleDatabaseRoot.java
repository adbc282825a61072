package com.intellij.database.model.basic;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * The root of a model of a server that is one database.
 */
public interface BasicSingleDatabaseRoot extends BasicRoot, BasicDatabase {
  /** The root itself, the one database. */
  @Override
  default @NotNull BasicDatabase getCurrentDatabase() {
    return this;
  }

  /** The schemas of the one database. */
  @Override
  default @NotNull Iterable<? extends BasicSchema> getAllSchemas() {
    return getSchemas();
  }

  /** The root itself, as the one database. */
  @Override
  default @NotNull Iterable<? extends BasicDatabase> getAllDatabases() {
    return Collections.singletonList(this);
  }
}
