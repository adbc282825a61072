package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignKey;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's ForeignKey as its implementation and callers use it.
 */
public interface PgForeignKey extends PgGPlumBaseForeignKey, BasicModIdentifiedElement, BasicModToggleable, PgBaseCatalogObject {
  @Override
  @Nullable PgLocalTable getParent();

  default @Nullable PgLocalTable getLocalTable() { return getParent(); }
}
