package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.BasicModLikeColumn;
import com.intellij.database.types.DasDefinedType;

/**
 * The PostgreSQL and Greenplum model's column of a table, view or materialized view, as the
 * predicates helper uses it.
 */
public interface PgGPlumBaseLikeColumn extends BasicModLikeColumn {
  /** Whether the column's type is not a built-in one: a type defined in the database (an enum, a composite, a domain). */
  default boolean isNonBasicType() {
    return getDasType() instanceof DasDefinedType || getDasType().toDataType().custom;
  }
}
