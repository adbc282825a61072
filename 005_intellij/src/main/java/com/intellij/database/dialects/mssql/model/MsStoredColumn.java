/*
 * Declares columns that store values, found in tables and table types. Collation and default
 * constraint are reference properties, each exposed as raw reference, reference info and resolved
 * element. It also has a computed flag and a read-only sequence identity.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's column that stores values: a table or table-type column as its callers use it.
 */
public interface MsStoredColumn extends MsLikeColumn, BasicModTypedElement, BasicModTableOrViewColumn {
  /**
   * Typed to BasicNamedElement, so the collation target is not limited to one Ms type.
   */
  BasicMetaReferenceId<BasicNamedElement> COLLATION_REF = BasicMetaReferenceId.create("Collation", BasicNamedElement.class, "property.Collation.title");
  /**
   * Reference id "DefaultConstraint", pointing at an MsDefaultConstraint element.
   */
  BasicMetaReferenceId<MsDefaultConstraint> DEFAULT_CONSTRAINT_REF = BasicMetaReferenceId.create("DefaultConstraint", MsDefaultConstraint.class, "property.DefaultConstraint.title");

  @Nullable BasicReference getCollationRef();

  void setCollationRef(@Nullable BasicReference collationRef);

  @Nullable BasicReferenceInfo<? extends BasicNamedElement> getCollationRefInfo();

  /**
   * Resolved collation; may be null.
   */
  @Nullable BasicNamedElement getCollation();

  /**
   * Raw default-constraint reference; null when the column has none.
   */
  @Nullable BasicReference getDefaultConstraintRef();

  void setDefaultConstraintRef(@Nullable BasicReference defaultConstraintRef);

  @Nullable BasicReferenceInfo<? extends MsDefaultConstraint> getDefaultConstraintRefInfo();

  /**
   * Resolved default constraint; may be null.
   */
  @Nullable MsDefaultConstraint getDefaultConstraint();

  /**
   * The computed flag has an accessor pair but no meta id in this interface.
   */
  boolean isComputed();

  void setComputed(boolean computed);

  /**
   * Read-only here: only a getter is declared, and it may return null.
   */
  @Nullable SequenceIdentity getSequenceIdentity();
}
