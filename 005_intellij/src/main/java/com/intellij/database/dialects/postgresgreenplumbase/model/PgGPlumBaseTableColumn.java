/*
 * Adds to table columns an inherited flag and a reference to the column's defined type, a
 * PgDefType, with a nullable resolved getter. Local and foreign table columns both build on it.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgres.model.PgDefType;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL and Greenplum model's TableColumn as its implementation and callers use it.
 */
public interface PgGPlumBaseTableColumn extends BasicModTableColumn, PgGPlumBaseLikeColumn {
  BasicMetaPropertyId<Boolean> INHERITED = BasicMetaPropertyId.create("Inherited", PropertyConverter.T_BOOLEAN, "property.Inherited.title");
  BasicMetaReferenceId<PgDefType> TYPE_REF = BasicMetaReferenceId.create("Type", PgDefType.class, "property.Type.title");
  boolean isInherited();

  void setInherited(boolean inherited);

  BasicReference getTypeRef();

  void setTypeRef(BasicReference typeRef);

  /**
   * getType returns the PgDefType element, which is separate from the DasType that isNonBasicType
   * in PgGPlumBaseLikeColumn checks.
   */
  @Nullable PgDefType getType();
}
