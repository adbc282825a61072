/*
 * Toggleable foreign key interface placed under a table or view. getTable forwards to getParent,
 * and getParentFamily returns null.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.meta.BasicMetaReferenceId;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VmForeignKey extends VmElement, BasicModForeignKey, BasicModToggleable {
  /**
   * Reference ids for the referenced table and key, each typed by its target class and given a
   * title key.
   */
  BasicMetaReferenceId<BasicModTable> REF_TABLE_REF = BasicMetaReferenceId.create("RefTable", BasicModTable.class, "property.RefTable.title");

  BasicMetaReferenceId<BasicModKey> REF_KEY_REF = BasicMetaReferenceId.create("RefKey", BasicModKey.class, "property.RefKey.title");

  @Override default @Nullable BasicTableOrView getTable() { return getParent(); }
  @Override @Nullable BasicTableOrView getParent();
  @Nullable
  @Override default NamingFamily<@NotNull ? extends VmForeignKey> getParentFamily() { return null; }
}
