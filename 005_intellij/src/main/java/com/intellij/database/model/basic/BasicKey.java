package com.intellij.database.model.basic;

import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;

import org.jetbrains.annotations.Nullable;

/**
 * A primary or unique key.
 */
public interface BasicKey extends BasicConstraint, DasTableKey {
  /** Raw: a dialect's key reads it as the reference to its own index type (e.g. a MySQL key's info of a MySQL index). */
  @SuppressWarnings("rawtypes")
  BasicMetaReferenceId UNDERLYING_INDEX_REF = BasicMetaReferenceId.create("UnderlyingIndex", BasicIndex.class, "property.UnderlyingIndex.title");

  boolean isPrimary();

  @Nullable BasicReference getUnderlyingIndexRef();

  @Nullable BasicIndex getUnderlyingIndex();

  @Nullable BasicReferenceInfo<? extends BasicIndex> getUnderlyingIndexRefInfo();

  /** Whether the key's underlying index is a clustering one. */
  default boolean isClustering() {
    BasicIndex index = getUnderlyingIndex();
    return index != null && index.isClustering();
  }
}
