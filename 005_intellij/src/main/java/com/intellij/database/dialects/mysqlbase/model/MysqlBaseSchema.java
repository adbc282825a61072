/*
 * Declares the schema element: the families of routines, events, tables and views it contains, a
 * collation reference, grants from MysqlBaseGrantsHolder, and a root as its parent.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModMultiLevelSchema;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL and MariaDB model's Schema as its implementation and callers use it.
 */
public interface MysqlBaseSchema extends BasicModMultiLevelSchema, BasicModNamedElement, MysqlBaseGrantsHolder {
  /**
   * A reference id, not a property id: the collation is stored as a BasicReference and resolved to
   * a MysqlBaseCollation by getCollation.
   */
  BasicMetaReferenceId<MysqlBaseCollation> COLLATION_REF = BasicMetaReferenceId.create("Collation", MysqlBaseCollation.class, "property.Collation.title");
  BasicReference getCollationRef();

  void setCollationRef(BasicReference collationRef);

  @NotNull ModNamingFamily<? extends MysqlBaseRoutine> getRoutines();

  @NotNull ModNamingFamily<? extends MysqlBaseEvent> getEvents();

  @NotNull ModNamingFamily<? extends MysqlBaseTable> getTables();

  @NotNull ModNamingFamily<? extends MysqlBaseView> getViews();

  /**
   * The resolved collation is nullable, so callers must handle a schema with none.
   */
  @Nullable MysqlBaseCollation getCollation();

  /**
   * Reference info for the same collation, also nullable.
   */
  @Nullable BasicReferenceInfo<? extends MysqlBaseCollation> getCollationRefInfo();

  @Override
  @Nullable MysqlBaseRoot getParent();

  /**
   * Alias of getParent, returning the same root, which may be null.
   */
  default @Nullable MysqlBaseRoot getRoot() { return getParent(); }
}
