package com.intellij.database.dialects.mysqlbase.introspector.jdbc;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ClosableIt;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper;
import com.intellij.database.dialects.mysqlbase.MysqlBaseDbms;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;
import com.intellij.database.remote.jdbc.RemotePreparedStatement;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MysqlBaseMetadataWrapper extends DatabaseMetaDataWrapper {
  public MysqlBaseMetadataWrapper(@NotNull DatabaseConnectionCore connection, @NotNull RemoteDatabaseMetaData data) {
    super(connection, data);
  }

  @Override
  protected ClosableIt<TableColumn> getAllTablesColumns(@NotNull Schema schema) {
    // For gitbase a null result is returned instead of the bulk column query for the whole schema.
    return getDbms() == MysqlBaseDbms.GITBASE ? null : super.getAllTablesColumns(schema);
  }

  private static final Pattern SIZE = Pattern.compile("\\w+\\((\\d+)\\)");
  private static final Pattern VALUES = Pattern.compile("(?i)(enum|set)\\(");

  /**
   * The driver reports a number's precision as its size (10 for an int(5)), and MariaDB's text for no default, NULL, as
   * a column's default: a column's size is the one its declared type gives (information_schema's COLUMN_TYPE), none
   * where it gives none (a point), an enum's or a set's values the ones it declares (the driver names only the type,
   * ENUM, and gives its longest value's length as its size), and on MariaDB a NULL default is none.
   */
  @Override
  protected @NotNull ClosableIt<TableColumn> getTableColumnsInner2(@NotNull Schema schema, @Nullable String tableName) throws SQLException {
    Map<String, String> declared = declaredTypes(schema.database != null ? schema.database : schema.schema);
    return super.getTableColumnsInner2(schema, tableName).map(column -> {
      String type = declared.get(column.table.name + "." + column.name);
      Matcher size = SIZE.matcher(type == null ? "" : type);
      if (size.lookingAt()) column.length = Integer.parseInt(size.group(1));
      else if (type != null && type.indexOf('(') < 0) column.length = -1;
      else if (type != null && VALUES.matcher(type).lookingAt()) {
        column.typeName += type.substring(type.indexOf('('));
        column.length = -1;
      }
      if (getDbms() == Dbms.MARIA && "NULL".equals(column.def)) column.def = null;
      return column;
    });
  }

  /** The declared type of each column of the schema, by its table's and its own name. */
  private @NotNull Map<String, String> declaredTypes(@NotNull String schema) throws SQLException {
    return JdbcNativeUtil.computeRemote(() -> {
      Map<String, String> types = new HashMap<>();
      RemotePreparedStatement statement = getConnection().getRemoteConnection().prepareStatement(
        "select table_name, column_name, column_type from information_schema.columns where table_schema = ?");
      try {
        statement.setObject(1, schema);
        RemoteResultSet rs = statement.executeQuery();
        while (rs.next()) types.put(rs.getString(1) + "." + rs.getString(2), rs.getString(3));
      }
      finally {
        statement.close();
      }
      return types;
    });
  }

  public static final class Factory extends MDFactory {
    @Override
    public @NotNull DatabaseMetaDataWrapper create(@NotNull DatabaseConnectionCore connection, @NotNull RemoteDatabaseMetaData metaData) {
      return new MysqlBaseMetadataWrapper(connection, metaData);
    }
  }
}
