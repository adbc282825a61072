/*
 * Describes a procedural language as a named, identified child of a database, which getDatabase
 * returns unchanged.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLanguage;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's Language as its implementation and callers use it.
 */
public interface PgLanguage extends PgGPlumBaseLanguage, BasicModIdentifiedElement, BasicModNamedElement, PgBaseCatalogObject {
  /**
   * Covariant override: a language's parent is a database, possibly null.
   */
  @Override
  @Nullable PgDatabase getParent();

  /**
   * Same object as getParent.
   */
  default @Nullable PgDatabase getDatabase() { return getParent(); }
}
