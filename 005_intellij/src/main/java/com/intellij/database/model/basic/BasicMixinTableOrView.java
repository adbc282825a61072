/*
 * Derives column facts for a table or view. It finds the primary key among the keys, then builds a
 * column's attribute set from the column's own properties and from the primary key, foreign keys
 * and indices that depend on its name.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.DasUtil;

import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicMixinTableOrView extends DasTable {
  @Nullable
  default BasicKey getPrimaryKey() {
    // The first key marked primary in iteration order is returned, and null if none is.
    for (BasicKey key: ((BasicTableOrView)this).getKeys()) {
      if (key.isPrimary()) return key;
    }
    return null;
  }

  @Override
  default @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column) {
    // A null column gets the shared empty attribute set.
    if (column == null) return DasUtil.NO_ATTRS;
    final BasicTableOrView table = (BasicTableOrView)this;
    final String name = column.getName();

    // A new EnumSet is built on each call, so callers receive their own set.
    final EnumSet<DasColumn.Attribute> attrs = EnumSet.noneOf(DasColumn.Attribute.class);
    if (column instanceof BasicTableOrViewColumn) {
      final BasicTableOrViewColumn c = (BasicTableOrViewColumn)column;
      // Only BasicTableColumn instances are checked for a sequence identity, while any
      // table-or-view column can be flagged computed.
      if (c instanceof BasicTableColumn && ((BasicTableColumn)c).getSequenceIdentity() != null) {
        attrs.add(DasColumn.Attribute.AUTO_GENERATED);
      }
      if (c.isComputed()) {
        attrs.add(DasColumn.Attribute.COMPUTED);
      }
    }

    final BasicKey pk = getPrimaryKey();
    // Keys are matched by column name, not by column object.
    if (pk != null && BasicMixinColumniation.dependsOnColumn(pk, name)) {
      attrs.add(DasColumn.Attribute.PRIMARY_KEY);
    }

    // Each loop stops at its first match, since one hit is enough to set the flag.
    for (BasicForeignKey fk: table.getForeignKeys()) {
      if (BasicMixinColumniation.dependsOnColumn(fk, name)) {
        attrs.add(DasColumn.Attribute.FOREIGN_KEY);
        break;
      }
    }

    for (BasicIndex index: table.getIndices()) {
      if (BasicMixinColumniation.dependsOnColumn(index, name)) {
        attrs.add(DasColumn.Attribute.INDEX);
        break;
      }
    }

    return attrs;
  }
}
