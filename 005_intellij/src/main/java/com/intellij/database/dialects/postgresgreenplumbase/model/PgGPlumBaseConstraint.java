package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.BasicModConstraint;

/**
 * The PostgreSQL and Greenplum model's constraint (a check, a key, a foreign key), as the script generator tells it
 * among a column's elements.
 */
public interface PgGPlumBaseConstraint extends BasicModConstraint {
}
