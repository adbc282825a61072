/*
 * Models a column of an Oracle table with two flags and a sequence reference, plus shortcuts to
 * its table. OraSequence.getHostTableColumn compares each column's getSequence with the sequence
 * itself. That makes this reference the link between a sequence and its column.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModHideableObject;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's TableColumn as its implementation and callers use it.
 */
public interface OraTableColumn extends BasicModHideableObject, BasicModTableColumn, OraLikeColumn2 {
  /**
   * Both flags use the boolean converter and are held as primitive booleans.
   */
  BasicMetaPropertyId<Boolean> DEFAULT_ON_NULL = BasicMetaPropertyId.create("DefaultOnNull", PropertyConverter.T_BOOLEAN, "property.DefaultOnNull.title");
  BasicMetaPropertyId<Boolean> EXPLICIT_PRECISION = BasicMetaPropertyId.create("ExplicitPrecision", PropertyConverter.T_BOOLEAN, "property.ExplicitPrecision.title");
  /**
   * The stored sequence reference carries no nullability annotation. getSequence is nullable and
   * yields the resolved sequence or null.
   */
  BasicMetaReferenceId<OraSequence> SEQUENCE_REF = BasicMetaReferenceId.create("Sequence", OraSequence.class, "property.Sequence.title");
  boolean isDefaultOnNull();

  void setDefaultOnNull(boolean defaultOnNull);

  boolean isExplicitPrecision();

  void setExplicitPrecision(boolean explicitPrecision);

  BasicReference getSequenceRef();

  void setSequenceRef(BasicReference sequenceRef);

  @Nullable OraSequence getSequence();

  @Nullable BasicReferenceInfo<? extends OraSequence> getSequenceRefInfo();

  @Override
  @Nullable OraTable getParent();

  default @Nullable OraTable getTable() { return getParent(); }

  /**
   * Resolves the owning table first, so a column with no parent yields null rather than failing on
   * the name lookup.
   */
  default @Nullable String getTableName() {
    OraTable table = getTable();
    return table == null ? null : table.getName();
  }
}
