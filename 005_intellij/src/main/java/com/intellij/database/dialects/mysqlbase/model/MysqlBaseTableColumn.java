/*
 * Declares the table column element with an auto-increment value, a collation reference, a column
 * kind and an on-update value, on top of the shared table column and hideable behaviour, with a
 * table as its parent.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModHideableObject;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.database.model.properties.PropertyConverter;
import java.math.BigInteger;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL and MariaDB model's TableColumn as its implementation and callers use it.
 */
public interface MysqlBaseTableColumn extends BasicModHideableObject, BasicModTableColumn, MysqlBaseLikeColumn {
  /**
   * A BigInteger, so values beyond the long range are held without overflow.
   */
  BasicMetaPropertyId<BigInteger> AUTO_INCREMENT = BasicMetaPropertyId.create("AutoIncrement", PropertyConverter.T_BIG_INTEGER, "property.AutoIncrement.title");
  /**
   * A column-level collation reference, resolved to a MysqlBaseCollation by getCollation.
   */
  BasicMetaReferenceId<MysqlBaseCollation> COLLATION_REF = BasicMetaReferenceId.create("Collation", MysqlBaseCollation.class, "property.Collation.title");
  /**
   * ColumnKind comes from the shared properties package with the T_COLUMN_KIND converter.
   */
  BasicMetaPropertyId<ColumnKind> COLUMN_KIND = BasicMetaPropertyId.create("ColumnKind", PropertyConverter.T_COLUMN_KIND, "property.ColumnKind.title");
  /**
   * The on-update value is held as text.
   */
  BasicMetaPropertyId<String> ON_UPDATE = BasicMetaPropertyId.create("OnUpdate", PropertyConverter.T_STRING, "property.OnUpdate.title");
  BigInteger getAutoIncrement();

  void setAutoIncrement(BigInteger autoIncrement);

  BasicReference getCollationRef();

  void setCollationRef(BasicReference collationRef);

  ColumnKind getColumnKind();

  void setColumnKind(ColumnKind columnKind);

  String getOnUpdate();

  void setOnUpdate(String onUpdate);

  /**
   * The resolved collation may be null when the column has none.
   */
  @Nullable MysqlBaseCollation getCollation();

  @Nullable BasicReferenceInfo<? extends MysqlBaseCollation> getCollationRefInfo();

  /**
   * Narrows the parent to MysqlBaseTable, which may be null; getTable returns the same.
   */
  @Override
  @Nullable MysqlBaseTable getParent();

  default @Nullable MysqlBaseTable getTable() { return getParent(); }
}
