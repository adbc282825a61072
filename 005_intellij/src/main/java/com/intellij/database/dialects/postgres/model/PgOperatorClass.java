/*
 * Describes an operator class in the PostgreSQL model. It holds access-method operator and
 * procedure entries, set from PgAmOp and PgAmProc values. It references an access method, an
 * operator family and an owner role, each as a nullable resolved object and as nullable reference
 * info. The parent is a schema, returned unchanged by getSchema.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorAmHolder;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorClass;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmOp;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmProc;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's OperatorClass as its implementation and callers use it.
 */
public interface PgOperatorClass extends PgGPlumBaseOperatorClass, BasicModIdentifiedElement, BasicModMultiLevelObject, PgBaseCatalogObject, PgBaseObjectWithOwner, PgGPlumBaseOperatorAmHolder {
  /**
   * Replaces all operator entries at once.
   */
  void setAmOps(PgAmOp... amOps);

  /**
   * Replaces all procedure entries at once, separately from the operator entries.
   */
  void setAmProcs(PgAmProc... amProcs);

  /**
   * Access method, nullable; its RefInfo describes the stored link.
   */
  @Nullable PgAccessMethod getAccessMethod();

  @Nullable BasicReferenceInfo<? extends PgAccessMethod> getAccessMethodRefInfo();

  /**
   * Operator family the class belongs to, nullable, with its reference info next.
   */
  @Nullable PgOperatorFamily getOperatorFamily();

  @Nullable BasicReferenceInfo<? extends PgOperatorFamily> getOperatorFamilyRefInfo();

  /**
   * Owner role, nullable, with its reference info next.
   */
  @Nullable PgRole getOwner();

  @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo();

  /**
   * Covariant override: an operator class sits in a schema, possibly null.
   */
  @Override
  @Nullable PgSchema getParent();

  default @Nullable PgSchema getSchema() { return getParent(); }
}
