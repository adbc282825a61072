package com.intellij.database.dialects.mysqlbase.introspector.jdbc;

import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ClosableIt;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper;
import com.intellij.database.dialects.mysqlbase.MysqlBaseDbms;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;

import org.jetbrains.annotations.NotNull;

public class MysqlBaseMetadataWrapper extends DatabaseMetaDataWrapper {
  public MysqlBaseMetadataWrapper(@NotNull DatabaseConnectionCore connection, @NotNull RemoteDatabaseMetaData data) {
    super(connection, data);
  }

  @Override
  protected ClosableIt<TableColumn> getAllTablesColumns(@NotNull Schema schema) {
    // For gitbase a null result is returned instead of the bulk column query for the whole schema.
    return getDbms() == MysqlBaseDbms.GITBASE ? null : super.getAllTablesColumns(schema);
  }

  public static final class Factory extends MDFactory {
    @Override
    public @NotNull DatabaseMetaDataWrapper create(@NotNull DatabaseConnectionCore connection, @NotNull RemoteDatabaseMetaData metaData) {
      return new MysqlBaseMetadataWrapper(connection, metaData);
    }
  }
}
