/*
 * Adds a foreign table's link to the server that holds its data; the ancestor, successor and
 * option data comes from PgGPlumBaseTable.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgres.model.PgForeignServer;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL and Greenplum model's ForeignTable as its implementation and callers use it.
 */
public interface PgGPlumBaseForeignTable extends BasicModElement, PgGPlumBaseTable {
  BasicMetaReferenceId<PgForeignServer> SERVER_REF = BasicMetaReferenceId.create("Server", PgForeignServer.class, "property.Server.title");
  @Nullable BasicReference getServerRef();

  void setServerRef(@Nullable BasicReference serverRef);
}
