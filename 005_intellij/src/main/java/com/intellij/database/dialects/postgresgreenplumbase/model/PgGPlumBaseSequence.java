package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModSequence;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.meta.BasicMetaUtils;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL and Greenplum model's Sequence as its implementation and callers use it.
 */
public interface PgGPlumBaseSequence extends BasicModSequence, BasicModTypedElement {
  /** The column that owns the sequence: the one of a table of its schema (where an owning table must be) whose sequence it is. */
  default @Nullable PgGPlumBaseLocalTableColumn getColumn() {
    if (!(getDasParent() instanceof BasicElement schema)) return null;
    for (BasicElement table : schema.getDasChildren(ObjectKind.TABLE)) {
      for (BasicElement column : table.getDasChildren(ObjectKind.COLUMN)) {
        if (column instanceof PgGPlumBaseLocalTableColumn c &&
            BasicMetaUtils.resolve(c, PgGPlumBaseLocalTableColumn.SEQUENCE_REF, c.getSequenceRef()) == this) {
          return c;
        }
      }
    }
    return null;
  }
}
