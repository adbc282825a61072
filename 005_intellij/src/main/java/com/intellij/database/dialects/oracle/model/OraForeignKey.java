/*
 * Describes an Oracle foreign key as a toggleable, identified constraint with catalog timestamps.
 * It also declares reference ids for the key and table it points to.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's ForeignKey as its implementation and callers use it.
 */
public interface OraForeignKey extends BasicModForeignKey, BasicModIdentifiedElement, BasicModToggleable, OraCatalogObject, OraConstraint {
  /**
   * RefKey and RefTable are reference ids, not property ids, and they name links to an OraKey and
   * an OraTable.
   */
  BasicMetaReferenceId<OraKey> REF_KEY_REF = BasicMetaReferenceId.create("RefKey", OraKey.class, "property.RefKey.title");
  BasicMetaReferenceId<OraTable> REF_TABLE_REF = BasicMetaReferenceId.create("RefTable", OraTable.class, "property.RefTable.title");

  @Override
  default @Nullable OraTable getTable() {
    return ObjectUtils.tryCast(getLikeTable(), OraTable.class);
  }
}
