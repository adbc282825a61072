/*
 * Supplies default behaviour for index objects, each method casting itself to BasicIndex to read
 * its column-name lists. sanitizedColNames removes the EXP_MARK prefix from names, and the
 * deprecated column reference resolves those cleaned names against the owning table's columns.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Functions;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;

public interface BasicMixinIndex extends DasIndex {
  // prefix that sanitizedColNames() strips from column names
  char EXP_MARK = (char)27;

  @Deprecated
  @Override
  default MultiRef<? extends DasTypedObject> getColumnsRef() {
    BasicLikeTable table = ((BasicIndex)this).getLikeTable();
    // When the index has no table, every name resolves to null instead of throwing.
    return DasUtil.asRef(sanitizedColNames(), Functions.id(), name -> table == null ? null : (BasicLikeColumn)table.getColumns().get(name));
  }

  default @Unmodifiable @NotNull List<String> sanitizedColNames() {
    // Only one leading mark is stripped, and names without it pass through unchanged.
    return ContainerUtil.map(((BasicIndex)this).getColNames(), n -> StringUtil.startsWithChar(n, EXP_MARK) ? n.substring(1) : n);
  }

  @NotNull
  @Override
  default DasIndex.Sorting getColumnSorting(@NotNull String column) {
    BasicIndex index = (BasicIndex)this;
    if (column.isEmpty()) return Sorting.NONE;
    // Reverse names are checked before plain names, so a column in both lists reports DESCENDING.
    if (index.getReverseColNames().contains(column)) return Sorting.DESCENDING;
    if (index.getColNames().contains(column)) return Sorting.ASCENDING;
    return Sorting.NONE;
  }
}
