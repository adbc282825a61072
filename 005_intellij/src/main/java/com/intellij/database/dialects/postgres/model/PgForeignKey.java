/*
 * Describes a foreign key in the PostgreSQL model. It declares meta identifiers for the key and
 * the table it references. It also narrows its parent to a local table, so getParent and
 * getLocalTable return the same owning table.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignKey;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's ForeignKey as its implementation and callers use it.
 */
public interface PgForeignKey extends PgGPlumBaseForeignKey, BasicModIdentifiedElement, BasicModToggleable, PgBaseCatalogObject {
  /**
   * Meta identifier of the RefKey reference property, typed to PgKey and carrying its title
   * resource key.
   */
  BasicMetaReferenceId<PgKey> REF_KEY_REF = BasicMetaReferenceId.create("RefKey", PgKey.class, "property.RefKey.title");
  /**
   * Meta identifier of the RefTable reference property, typed to PgTable rather than PgLocalTable.
   */
  BasicMetaReferenceId<PgTable> REF_TABLE_REF = BasicMetaReferenceId.create("RefTable", PgTable.class, "property.RefTable.title");

  /**
   * Covariant override: the parent is typed as a local table and may be null.
   */
  @Override
  @Nullable PgLocalTable getParent();

  /**
   * Returns exactly getParent under a role-specific name.
   */
  default @Nullable PgLocalTable getLocalTable() { return getParent(); }
}
