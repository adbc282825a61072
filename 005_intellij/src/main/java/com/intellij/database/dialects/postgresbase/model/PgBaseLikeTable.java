package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModTableOrView;

/**
 * The PostgreSQL-family model's table-like object (a table, a view, a materialized view): the
 * table of a column, with its indices, as the predicates helper uses it.
 */
public interface PgBaseLikeTable extends BasicModTableOrView {
}
