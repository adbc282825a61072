/*
 * Models a foreign key as a constraint that can be disabled, with two reference ids: one for the
 * table it points to and one for the key on that table.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.meta.BasicMetaReferenceId;

/**
 * The SQL Server model's foreign key as its callers use it.
 */
public interface MsForeignKey extends MsConstraint, BasicModForeignKey, BasicModToggleable {
  BasicMetaReferenceId<MsTable> REF_TABLE_REF = BasicMetaReferenceId.create("RefTable", MsTable.class, "property.RefTable.title");
  BasicMetaReferenceId<MsKey> REF_KEY_REF = BasicMetaReferenceId.create("RefKey", MsKey.class, "property.RefKey.title");
}
