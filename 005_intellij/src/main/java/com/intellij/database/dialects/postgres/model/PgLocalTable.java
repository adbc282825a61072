/*
 * Describes an ordinary table in the PostgreSQL model. It declares meta identifiers for its access
 * method and partition key. It holds rules, security policies, triggers, columns, keys, indices
 * and foreign keys as child families. It references an owner, a tablespace and an access method,
 * each as a resolved object and as reference info. The parent is a schema, returned unchanged by
 * getSchema.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLikeMatTable;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTable;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's LocalTable as its implementation and callers use it.
 */
public interface PgLocalTable extends PgLikeStoredTable, PgGPlumBaseLocalTable, BasicModIdentifiedElement, BasicModMultiLevelObject, PgBaseCatalogObject, PgBaseObjectWithOwner, PgGPlumBaseLikeMatTable, PgTable {
  /**
   * Meta identifier of the AccessMethod reference property, typed to PgAccessMethod.
   */
  BasicMetaReferenceId<PgAccessMethod> ACCESS_METHOD_REF = BasicMetaReferenceId.create("AccessMethod", PgAccessMethod.class, "property.AccessMethod.title");
  /**
   * Meta identifier of the PartitionKey property, stored as a plain string.
   */
  BasicMetaPropertyId<String> PARTITION_KEY = BasicMetaPropertyId.create("PartitionKey", PropertyConverter.T_STRING, "property.PartitionKey.title");
  /**
   * Raw access-method reference; getAccessMethod and getAccessMethodRefInfo are views of this same
   * link.
   */
  BasicReference getAccessMethodRef();

  void setAccessMethodRef(BasicReference accessMethodRef);

  /**
   * Partition key as text, paired with the PARTITION_KEY identifier above.
   */
  String getPartitionKey();

  void setPartitionKey(String partitionKey);

  /**
   * Rules, security policies and triggers are separate child families of the table.
   */
  ModNamingIdentifyingFamily<? extends PgRule> getRules();

  ModNamingIdentifyingFamily<? extends PgSecurityPolicy> getSecurityPolicies();

  ModNamingIdentifyingFamily<? extends PgTrigger> getTriggers();

  /**
   * isPartition and isPartitioned are two separate stored flags. Neither is computed here from the
   * partition key or the ancestor ids.
   */
  boolean isPartition();

  boolean isPartitioned();

  /**
   * Ancestor tables are set by numeric id as a whole list.
   */
  void setAncestorIds(Long... ancestorIds);

  /**
   * Replaces the option list as a whole.
   */
  void setOptions(String... options);

  /**
   * Resolved access method, nullable; it follows the stored access-method reference.
   */
  @Nullable PgAccessMethod getAccessMethod();

  @Nullable BasicReferenceInfo<? extends PgAccessMethod> getAccessMethodRefInfo();

  /**
   * Owner and tablespace each pair a nullable resolved getter with a nullable reference-info
   * getter.
   */
  @Nullable PgRole getOwner();

  @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo();

  @Nullable PgTablespace getTablespace();

  @Nullable BasicReferenceInfo<? extends PgTablespace> getTablespaceRefInfo();

  /**
   * Covariant override: a local table sits in a schema, possibly null.
   */
  @Override
  @Nullable PgSchema getParent();

  /**
   * Same object as getParent.
   */
  default @Nullable PgSchema getSchema() { return getParent(); }

  /**
   * Columns live in a positioning family, so their order is part of the model. Keys, indices and
   * foreign keys are in naming and identifying families.
   */
  @NotNull ModPositioningNamingFamily<? extends PgLocalTableColumn> getColumns();

  /**
   * Keys, indices and foreign keys of the table, each family never null.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgKey> getKeys();

  @NotNull ModNamingIdentifyingFamily<? extends PgIndex> getIndices();

  @NotNull ModNamingIdentifyingFamily<? extends PgForeignKey> getForeignKeys();
}
