/*
 * Fills one TableColumn of the given table from each getVersionColumns row with its name, JDBC
 * type code, type name, size and decimal digits. A nameless row is skipped. A row whose read
 * throws is also skipped, after the failure is recorded under the table's qualified name. Rows are
 * not matched against the table's schema or name because this result set has no table columns.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.Table;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.TableColumn;
import com.intellij.database.remote.jdbc.RemoteResultSet;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.dialects.base.introspector.jdbc.wrappers.MetaDataUtil.qName;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.notNullize;

/**
 * Iterates the rows of getVersionColumns (the columns updated on every row change) of the table
 * given at construction.
 */
public class TableVersionColumnIt extends ClosableIt.ResultSetClosableIt<TableColumn> {
  private final Table myTable;

  public TableVersionColumnIt(@Nullable RemoteResultSet rs, @NotNull Table table) throws SQLException {
    super(rs);
    myTable = table;
  }

  @Override
  protected @NotNull TableColumn createStorage() {
    return new TableColumn(myTable);
  }

  @Override
  protected TableColumn calcValue() {
    TableColumn res = getStorageToFill();
    try {
      res.name = myRs.getString("COLUMN_NAME", 2);
      if (isEmpty(res.name)) return skip();
      res.type = myRs.getInt("DATA_TYPE", 3, 0);
      res.typeName = notNullize(myRs.getString("TYPE_NAME", 4));
      res.length = myRs.getInt("COLUMN_SIZE", 5, 0);
      // DECIMAL_DIGITS is the seventh column; the sixth (BUFFER_LENGTH) is not read.
      res.scale = myRs.getInt("DECIMAL_DIGITS", 7, 0);
      return res;
    }
    catch (SQLException e) {
      onError(res, e);
      return skip();
    }
  }

  @Override
  public void onError(TableColumn cur, SQLException e) {
    // The title comes from myTable, not from the half-filled row, so it is the same for every
    // failure.
    addError(qName(myTable.schema.database, myTable.schema.schema, myTable.name), e);
  }
}
