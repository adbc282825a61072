package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModView;

/**
 * The PostgreSQL-family model's View as its implementation and callers use it.
 */
public interface PgBaseView extends BasicModView, PgBaseLikeTable {
}
