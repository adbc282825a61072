/*
 * A foreign key of a generic table, with reference ids for the table and the key it points to.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.basic.BasicModForeignKey;

public interface GenericForeignKey extends BasicModForeignKey, GenericConstraint {
  /**
   * Each id joins a name, the target type and a property title key; REF_KEY_REF has the same form
   * for the referenced key.
   */
  BasicMetaReferenceId<GenericTable> REF_TABLE_REF = BasicMetaReferenceId.create("RefTable", GenericTable.class, "property.RefTable.title");

  BasicMetaReferenceId<GenericKey> REF_KEY_REF = BasicMetaReferenceId.create("RefKey", GenericKey.class, "property.RefKey.title");
}
