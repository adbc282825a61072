/*
 * Gives a cluster's column a Sorted flag, held under the SORTED property id, and ties the column
 * to its OraCluster parent.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's ClusterColumn as its implementation and callers use it.
 */
public interface OraClusterColumn extends OraLikeColumn2 {
  BasicMetaPropertyId<Boolean> SORTED = BasicMetaPropertyId.create("Sorted", PropertyConverter.T_BOOLEAN, "property.Sorted.title");
  boolean isSorted();

  void setSorted(boolean sorted);

  @Nullable BasicMajorObject getMajorObject();

  @Override
  @Nullable OraCluster getParent();

  /**
   * Returns the same value as getParent under a name that reads as the owning cluster, and null
   * when there is no parent.
   */
  default @Nullable OraCluster getCluster() { return getParent(); }
}
