/*
 * A key of a generic table that is also a generic constraint.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.basic.BasicModKey;

public interface GenericKey extends BasicModKey, GenericConstraint {
  /**
   * Reference id for the index that backs this key, typed to GenericIndex, with its title key.
   */
  BasicMetaReferenceId<GenericIndex> UNDERLYING_INDEX_REF = BasicMetaReferenceId.create("UnderlyingIndex", GenericIndex.class, "property.UnderlyingIndex.title");
}
