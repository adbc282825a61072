/*
 * Describes a materialized view. It is a view that also carries option strings through
 * PgGPlumBaseLikeMatTable and table-like members through PgBaseLikeTable, and it declares a
 * nullable tablespace reference of its own.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseLikeTable;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.basic.BasicModView;
import com.intellij.database.dialects.postgres.model.PgTablespace;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL and Greenplum model's MatView as its implementation and callers use it.
 */
public interface PgGPlumBaseMatView extends BasicModElement, BasicModView, PgGPlumBaseLikeMatTable, PgBaseLikeTable {
  /**
   * This is its own tablespace constant, separate from the index's and the local table's constants
   * of the same name; its reference may be null.
   */
  BasicMetaReferenceId<PgTablespace> TABLESPACE_REF = BasicMetaReferenceId.create("Tablespace", PgTablespace.class, "property.Tablespace.title");
  @Nullable BasicReference getTablespaceRef();

  void setTablespaceRef(@Nullable BasicReference tablespaceRef);

  @Nullable BasicReferenceInfo<? extends PgTablespace> getTablespaceRefInfo();
}
