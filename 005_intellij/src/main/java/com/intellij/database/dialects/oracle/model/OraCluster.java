/*
 * Models an Oracle cluster as a schema object whose parent is its schema. It exposes column and
 * index families, the cluster type, a single-table flag, the block size and the hash settings,
 * with a setter for each scalar value. The BasicMetaPropertyId constants give those values
 * property names, converters and title keys.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.ClusterType;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle Cluster.
 */
public interface OraCluster extends OraMajorSchemaObject, OraStoredSchemaObject {

  /**
   * Comes straight from getParent, so it is null whenever the cluster has no parent schema.
   */
  @Override
  default @Nullable OraSchema getSchema() {
    return getParent();
  }

  @Override
  @Nullable
  OraSchema getParent();

  /**
   * Always returns null, so a cluster reports no naming family under its parent through this
   * method.
   */
  @Override
  default @Nullable NamingIdentifyingFamily<@NotNull ? extends OraCluster> getParentFamily() {
    return null;
  }

  /**
   * Columns of the cluster.
   */
  @NotNull
  ModPositioningNamingFamily<@NotNull ? extends OraClusterColumn> getColumns();

  /**
   * Indices of the cluster.
   */
  @NotNull
  ModSingletonFamily<@NotNull ? extends OraClusterIndex> getIndices();

  /**
   * Type of the cluster.
   */
  @NotNull
  ClusterType getClusterType();

  /**
   * Whether this is a single table cluster.
   */
  boolean isSingleTable();

  /**
   * Data block size.
   */
  int getBlockSize();

  /**
   * Hash expression.
   */
  @Nullable
  String getHashExpression();

  /**
   * Hash cardinality.
   */
  int getHashCardinality();

  /**
   * The setters cover only the scalar attributes. Columns and indices are changed through their
   * families.
   */
  void setClusterType(@NotNull ClusterType type);

  void setSingleTable(boolean singleTable);

  void setBlockSize(int blockSize);

  void setHashExpression(@Nullable String expression);

  void setHashCardinality(int cardinality);

  /* Properties. */
  BasicMetaPropertyId<ClusterType> CLUSTER_TYPE = BasicMetaPropertyId.create("ClusterType", PropertyConverter.T_CLUSTER_TYPE, "property.ClusterType.title");
  /**
   * Booleans, ints and strings are converted with the general converters. ClusterType uses its own
   * T_CLUSTER_TYPE converter.
   */
  BasicMetaPropertyId<Boolean> SINGLE_TABLE = BasicMetaPropertyId.create("SingleTable", PropertyConverter.T_BOOLEAN, "property.SingleTable.title");
  BasicMetaPropertyId<Integer> BLOCK_SIZE = BasicMetaPropertyId.create("BlockSize", PropertyConverter.T_INT, "property.BlockSize.title");
  BasicMetaPropertyId<String> HASH_EXPRESSION = BasicMetaPropertyId.create("HashExpression", PropertyConverter.T_STRING, "property.HashExpression.title");
  /**
   * The hash expression is nullable but the cardinality is a primitive int, so it always holds a
   * number.
   */
  BasicMetaPropertyId<Integer> HASH_CARDINALITY = BasicMetaPropertyId.create("HashCardinality", PropertyConverter.T_INT, "property.HashCardinality.title");
}
