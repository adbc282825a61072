/*
 * Models an Oracle table together with its layout settings and child elements. The plain settings
 * are cluster column names, organization, secondary, table type and temporary preserve, each a
 * property id with a getter and setter. Cluster and master table are held as references, each with
 * a stored BasicReference, a resolved element and reference info. The child families cover
 * columns, keys, foreign keys, indices, checks, mat logs, partitions and triggers.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter;
import com.intellij.database.dialects.oracle.model.properties.OraTableType;
import com.intellij.database.dialects.oracle.model.properties.TableOrganization;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModTable;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's Table as its implementation and callers use it.
 */
public interface OraTable extends OraMajorSchemaObject, BasicModIdentifiedElement, BasicModMultiLevelObject, BasicModTable, OraCatalogObject, OraLikeTable, OraStoredSchemaObject {
  /**
   * Stored through the list-of-string converter, and the getter is annotated non-null. A second,
   * varargs setter further down takes the names directly.
   */
  BasicMetaPropertyId<List<String>> CLUSTER_COL_NAMES = BasicMetaPropertyId.create("ClusterColNames", PropertyConverter.T_LIST_OF_STRING, "property.ClusterColNames.title");
  /**
   * Reference ids store an unresolved BasicReference for cluster and master table. getCluster and
   * getMasterTable return the resolved element, or null.
   */
  BasicMetaReferenceId<OraCluster> CLUSTER_REF = BasicMetaReferenceId.create("Cluster", OraCluster.class, "property.Cluster.title");
  BasicMetaReferenceId<OraTable> MASTER_TABLE_REF = BasicMetaReferenceId.create("MasterTable", OraTable.class, "property.MasterTable.title");
  BasicMetaPropertyId<TableOrganization> ORGANIZATION = BasicMetaPropertyId.create("Organization", OraPropertyConverter.T_TABLE_ORGANIZATION, "property.Organization.title");
  BasicMetaPropertyId<Boolean> SECONDARY = BasicMetaPropertyId.create("Secondary", PropertyConverter.T_BOOLEAN, "property.Secondary.title");
  BasicMetaPropertyId<OraTableType> TABLE_TYPE = BasicMetaPropertyId.create("TableType", OraPropertyConverter.T_ORA_TABLE_TYPE, "property.TableType.title");
  BasicMetaPropertyId<Boolean> TEMPORARY_PRESERVE = BasicMetaPropertyId.create("TemporaryPreserve", PropertyConverter.T_BOOLEAN, "property.TemporaryPreserve.title");
  @NotNull List<String> getClusterColNames();

  void setClusterColNames(@NotNull List<String> clusterColNames);

  @Nullable BasicReference getClusterRef();

  void setClusterRef(@Nullable BasicReference clusterRef);

  @Nullable BasicReference getMasterTableRef();

  void setMasterTableRef(@Nullable BasicReference masterTableRef);

  /**
   * Organization and table type are annotated non-null for both get and set, unlike the nullable
   * cluster and master table references.
   */
  @NotNull TableOrganization getOrganization();

  void setOrganization(@NotNull TableOrganization organization);

  boolean isSecondary();

  void setSecondary(boolean secondary);

  @NotNull OraTableType getTableType();

  void setTableType(@NotNull OraTableType tableType);

  boolean isTemporaryPreserve();

  void setTemporaryPreserve(boolean temporaryPreserve);

  /**
   * These overrides only narrow the inherited families to Oracle element types. Columns sit in a
   * positioning naming family, while keys, foreign keys, indices and checks use identifying naming
   * families.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends OraTableColumn> getColumns();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends OraKey> getKeys();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends OraForeignKey> getForeignKeys();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends OraIndex> getIndices();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends OraCheck> getChecks();

  /**
   * Mat logs are held in a singleton family, while partitions and triggers use identifying naming
   * families.
   */
  @NotNull ModSingletonFamily<? extends OraMatLog> getMatLogs();

  @NotNull ModNamingIdentifyingFamily<? extends OraTablePartition> getPartitions();

  @NotNull ModNamingIdentifyingFamily<? extends OraTableTrigger> getTriggers();

  /**
   * Varargs form of the cluster column names setter, so a caller can pass names without building a
   * list.
   */
  void setClusterColNames(String ...clusterColNames);

  @Nullable OraCluster getCluster();

  @Nullable BasicReferenceInfo<? extends OraCluster> getClusterRefInfo();

  @Nullable OraTable getMasterTable();

  @Nullable BasicReferenceInfo<? extends OraTable> getMasterTableRefInfo();

  /**
   * The tablespace accessors are redeclared here from OraStoredSchemaObject, which this interface
   * extends. The tablespace reference getter and setter are inherited, not declared again.
   */
  @Nullable OraTablespace getTablespace();

  @Nullable BasicReferenceInfo<? extends OraTablespace> getTablespaceRefInfo();

  /**
   * The parent is narrowed to OraSchema, and getSchema below returns it unchanged, null included.
   */
  @Override
  @Nullable OraSchema getParent();

  default @Nullable OraSchema getSchema() { return getParent(); }
}
