/*
 * Describes an index that belongs to an OraCluster. It has read-only uniqueness, an optional
 * tablespace with its reference info, and the catalog timestamps, and getCluster is getParent
 * under another name.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's ClusterIndex as its implementation and callers use it.
 */
public interface OraClusterIndex extends BasicModIdentifiedElement, BasicModNamedElement, OraCatalogObject, OraStoredSchemaObject {
  @Nullable BasicMajorObject getMajorObject();

  boolean isUnique();

  @Nullable OraTablespace getTablespace();

  @Nullable BasicReferenceInfo<? extends OraTablespace> getTablespaceRefInfo();

  @Override
  @Nullable OraCluster getParent();

  /**
   * Null when the index has no parent.
   */
  default @Nullable OraCluster getCluster() { return getParent(); }
}
