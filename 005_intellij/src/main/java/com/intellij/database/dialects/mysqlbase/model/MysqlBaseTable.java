/*
 * Declares the table element: storage engine, option list, collation reference, partitioning
 * method and expression, and the same pair for subpartitions. Partitions and triggers are child
 * families, and a schema is the parent. Plain attributes are property ids with a getter and
 * setter, while the collation is a reference id resolved by getCollation. MysqlBaseDropTable and
 * MysqlBaseDropPartition act on this element and its partitions.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.NameValue;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModTable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL and MariaDB model's Table as its implementation and callers use it.
 */
public interface MysqlBaseTable extends BasicModTable, BasicModMultiLevelObject {
  /**
   * The same collation reference id, with the same key and title, as on schemas and columns.
   */
  BasicMetaReferenceId<MysqlBaseCollation> COLLATION_REF = BasicMetaReferenceId.create("Collation", MysqlBaseCollation.class, "property.Collation.title");
  /**
   * The engine is free text; the root holds the defaults in DEFAULT_ENGINE and DEFAULT_TMP_ENGINE.
   */
  BasicMetaPropertyId<String> ENGINE = BasicMetaPropertyId.create("Engine", PropertyConverter.T_STRING, "property.Engine.title");
  /**
   * Options are name-value pairs in a List, so their order is kept and the type does not exclude
   * duplicate names.
   */
  BasicMetaPropertyId<List<NameValue>> OPTIONS = BasicMetaPropertyId.create("Options", PropertyConverter.T_LIST_OF_NAME_VALUE, "property.Options.title");
  /**
   * The partition method and expression go together, as do the two subpartition ids below; all
   * four are plain strings.
   */
  BasicMetaPropertyId<String> PARTITION_EXPRESSION = BasicMetaPropertyId.create("PartitionExpression", PropertyConverter.T_STRING, "property.PartitionExpression.title");
  BasicMetaPropertyId<String> PARTITION_METHOD = BasicMetaPropertyId.create("PartitionMethod", PropertyConverter.T_STRING, "property.PartitionMethod.title");
  BasicMetaPropertyId<String> SUBPARTITION_EXPRESSION = BasicMetaPropertyId.create("SubpartitionExpression", PropertyConverter.T_STRING, "property.SubpartitionExpression.title");
  BasicMetaPropertyId<String> SUBPARTITION_METHOD = BasicMetaPropertyId.create("SubpartitionMethod", PropertyConverter.T_STRING, "property.SubpartitionMethod.title");
  BasicReference getCollationRef();

  void setCollationRef(BasicReference collationRef);

  String getEngine();

  void setEngine(String engine);

  List<NameValue> getOptions();

  void setOptions(List<NameValue> options);

  String getPartitionExpression();

  void setPartitionExpression(String partitionExpression);

  String getPartitionMethod();

  void setPartitionMethod(String partitionMethod);

  String getSubpartitionExpression();

  void setSubpartitionExpression(String subpartitionExpression);

  String getSubpartitionMethod();

  void setSubpartitionMethod(String subpartitionMethod);

  /**
   * Partitions are kept in a positioning family, so their order counts; triggers below are a plain
   * naming family.
   */
  @NotNull ModPositioningNamingFamily<? extends MysqlBasePartition> getPartitions();

  @NotNull ModNamingFamily<? extends MysqlBaseTrigger> getTriggers();

  /**
   * Varargs form of the list setter for options.
   */
  void setOptions(NameValue... options);

  /**
   * The collation resolved from getCollationRef; nullable.
   */
  @Nullable MysqlBaseCollation getCollation();

  @Nullable BasicReferenceInfo<? extends MysqlBaseCollation> getCollationRefInfo();

  /**
   * Narrows the parent to MysqlBaseSchema, which may be null; getSchema returns the same.
   */
  @Override
  @Nullable MysqlBaseSchema getParent();

  default @Nullable MysqlBaseSchema getSchema() { return getParent(); }
}
