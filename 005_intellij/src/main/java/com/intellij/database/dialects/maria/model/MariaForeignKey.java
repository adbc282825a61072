/*
 * Narrows a foreign key of the shared MySQL-family model to MariaDB types, so its own table and
 * the key and table it references are all typed as MariaDB elements.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseForeignKey;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's ForeignKey as its implementation and callers use it.
 */
public interface MariaForeignKey extends MysqlBaseForeignKey {
  /**
   * Reference ids under which the referenced key and table are stored, typed to the MariaDB
   * classes.
   */
  BasicMetaReferenceId<MariaKey> REF_KEY_REF = BasicMetaReferenceId.create("RefKey", MariaKey.class, "property.RefKey.title");
  BasicMetaReferenceId<MariaTable> REF_TABLE_REF = BasicMetaReferenceId.create("RefTable", MariaTable.class, "property.RefTable.title");

  @Override
  default @Nullable MariaTable getTable() {
    // tryCast returns null when the like-table is not a MariaDB table, instead of failing a cast.
    return ObjectUtils.tryCast(getLikeTable(), MariaTable.class);
  }
}
