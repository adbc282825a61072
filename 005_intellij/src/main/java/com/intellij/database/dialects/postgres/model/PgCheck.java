package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseCheck;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModToggleable;

/**
 * The PostgreSQL model's Check as its implementation and callers use it.
 */
public interface PgCheck extends PgGPlumBaseCheck, BasicModIdentifiedElement, BasicModToggleable, PgBaseCatalogObject {
}
