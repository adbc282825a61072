package com.intellij.database.model.basic;

import com.intellij.database.model.ModelFun;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.Family;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Interface to be mixed to the foreign key class forcing it to have underlying index.
 * The index is logically derived from the column references instead of being stored in
 * the model for such classes.
 *
 */
public interface BasicIndexedForeignKey {
  /**
   * @return returns the underlying index for the foreign key.
   */
  @Nullable
  default BasicIndex getUnderlyingIndex() {
    // Assumes the implementing class is a BasicForeignKey; any other implementor fails with
    // ClassCastException here.
    BasicForeignKey self = (BasicForeignKey)this;
    BasicLikeTable table = self.getLikeTable();
    // A key with no table, or a table without an index family, has no underlying index.
    Family<?> indices = table == null ? null : table.familyOf(ObjectKind.INDEX);
    if (indices == null) return null;

    // Column order matters: the index must list exactly the same names in the same order as the
    // key.
    List<String> cols = self.getColNames();
    // Only non-unique indices qualify, named either by a surrogate name or with the key's own
    // name.
    return indices.jbi().filter(BasicIndex.class).find(
      i -> !i.isUnique() && (ModelFun.isNameSurrogate(i) || i.getName().equals(self.getName())) && cols.equals(i.getColNames()));
  }
}
