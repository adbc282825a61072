package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTablespace;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's Tablespace as its implementation and callers use it.
 */
public interface PgTablespace extends PgGPlumBaseTablespace, BasicModIdentifiedElement, BasicModNamedElement, PgBaseCatalogObject, PgBaseObjectWithOwner {
  void setOptions(String... options);

  @Nullable PgRole getOwner();

  @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo();

  /** The server root this element belongs to: its parent. */
  default @Nullable PgRoot getRoot() { return getParent() instanceof PgRoot p ? p : null; }
}
