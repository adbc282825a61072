/*
 * Declares the metadata and accessors for a SQL Server primary or unique key. Each meta id names a
 * key property, and the clustering flag has its own getter and setter.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The SQL Server model's primary or unique key as its callers use it.
 */
public interface MsKey extends MsConstraint, BasicModKey {
  /**
   * Reference id "UnderlyingIndex", which links the key to an MsIndex in the same model rather
   * than holding index data itself.
   */
  BasicMetaReferenceId<MsIndex> UNDERLYING_INDEX_REF = BasicMetaReferenceId.create("UnderlyingIndex", MsIndex.class, "property.UnderlyingIndex.title");
  /**
   * Boolean property id "Clustering", converted with PropertyConverter.T_BOOLEAN. It is what
   * isClustering and setClustering expose.
   */
  BasicMetaPropertyId<Boolean> CLUSTERING = BasicMetaPropertyId.create("Clustering", PropertyConverter.T_BOOLEAN, "property.Clustering.title");

  boolean isClustering();

  void setClustering(boolean clustering);
}
