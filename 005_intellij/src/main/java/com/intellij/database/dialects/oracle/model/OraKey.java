/*
 * Describes an Oracle key constraint, toggleable and identified, with catalog timestamps. It has a
 * reference id to its UnderlyingIndex, an OraIndex, and a getTable that narrows the like-table to
 * an OraTable.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's Key as its implementation and callers use it.
 */
public interface OraKey extends BasicModIdentifiedElement, BasicModKey, BasicModToggleable, OraCatalogObject, OraConstraint {
  BasicMetaReferenceId<OraIndex> UNDERLYING_INDEX_REF = BasicMetaReferenceId.create("UnderlyingIndex", OraIndex.class, "property.UnderlyingIndex.title");

  @Override
  default @Nullable OraTable getTable() {
    // Null when there is no like-table or it is not an OraTable.
    return ObjectUtils.tryCast(getLikeTable(), OraTable.class);
  }
}
