/*
 * Adds to the PostgreSQL database model a tablespace reference, a template flag and the family of
 * foreign-data wrappers; the two ids declare the first two as metadata.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.dialects.postgres.model.PgForeignDataWrapper;
import com.intellij.database.dialects.postgres.model.PgTablespace;
import com.intellij.database.dialects.postgresbase.model.PgBaseDatabase;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL and Greenplum model's Database as its implementation and callers use it.
 */
public interface PgGPlumBaseDatabase extends PgBaseDatabase, BasicModNamedElement {
  /**
   * The tablespace is kept as a reference that may be null, with getTablespaceRefInfo giving
   * reference info typed to PgTablespace.
   */
  BasicMetaReferenceId<PgTablespace> TABLESPACE_REF = BasicMetaReferenceId.create("Tablespace", PgTablespace.class, "property.Tablespace.title");
  /**
   * A boolean property, so isTemplate returns a primitive with no unset state.
   */
  BasicMetaPropertyId<Boolean> TEMPLATE = BasicMetaPropertyId.create("Template", PropertyConverter.T_BOOLEAN, "property.Template.title");
  @Nullable BasicReference getTablespaceRef();

  void setTablespaceRef(@Nullable BasicReference tablespaceRef);

  boolean isTemplate();

  void setTemplate(boolean template);

  BasicReferenceInfo<? extends PgTablespace> getTablespaceRefInfo();

  /**
   * Wrappers form a naming and identifying family of PgForeignDataWrapper elements.
   */
  ModNamingIdentifyingFamily<? extends PgForeignDataWrapper> getForeignDataWrappers();
}
