/*
 * Describes a column of an ordinary table. It adds an identity kind, converted by a
 * PostgreSQL-specific property converter. It also references a sequence and a defined type. Its
 * parent is a local table, returned unchanged by getTable and getLocalTable. isIdentityColumn is
 * true exactly when the identity kind is not null.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgres.model.properties.PgIdentityKind;
import com.intellij.database.dialects.postgres.model.properties.PgPropertyConverter;
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeColumn;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTableColumn;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's LocalTableColumn as its implementation and callers use it.
 */
public interface PgLocalTableColumn extends PgGPlumBaseLocalTableColumn, PgBaseLikeColumn, PgTableColumn {
  /**
   * Meta identifier of IdentityKind, using the dialect converter T_PG_IDENTITY_KIND rather than a
   * shared one.
   */
  BasicMetaPropertyId<PgIdentityKind> IDENTITY_KIND = BasicMetaPropertyId.create("IdentityKind", PgPropertyConverter.T_PG_IDENTITY_KIND, "property.IdentityKind.title");
  /**
   * Null means no identity, so setting null makes isIdentityColumn return false.
   */
  PgIdentityKind getIdentityKind();

  void setIdentityKind(PgIdentityKind identityKind);

  /** Whether the column is an identity column (generated always or by default). */
  default boolean isIdentityColumn() { return getIdentityKind() != null; }

  /**
   * Resolved sequence, nullable; getSequenceRefInfo describes the stored link.
   */
  @Nullable PgSequence getSequence();

  @Nullable BasicReferenceInfo<? extends PgSequence> getSequenceRefInfo();

  /**
   * Resolved defined type, nullable, with its reference info on the next getter.
   */
  @Nullable PgDefType getType();

  @Nullable BasicReferenceInfo<? extends PgDefType> getTypeRefInfo();

  /**
   * Covariant override: the parent is a local table, possibly null.
   */
  @Override
  @Nullable PgLocalTable getParent();

  /**
   * getTable and getLocalTable both alias getParent.
   */
  default @Nullable PgLocalTable getTable() { return getParent(); }

  default @Nullable PgLocalTable getLocalTable() { return getParent(); }
}
