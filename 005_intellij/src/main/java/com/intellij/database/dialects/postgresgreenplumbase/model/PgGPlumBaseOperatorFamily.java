package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgres.model.PgSchema;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.dialects.postgres.model.PgAccessMethod;
import com.intellij.database.model.basic.BasicModElement;

/**
 * The PostgreSQL and Greenplum model's OperatorFamily as its implementation and callers use it.
 */
public interface PgGPlumBaseOperatorFamily extends BasicModElement, PgGPlumBaseOperatorAmHolder {

  @Nullable BasicReferenceInfo<? extends PgAccessMethod> getAccessMethodRefInfo();

  @Nullable PgSchema getSchema();
}
