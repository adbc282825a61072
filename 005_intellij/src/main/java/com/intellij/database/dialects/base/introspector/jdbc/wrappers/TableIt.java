package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.Schema;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.Table;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.openapi.util.text.StringUtil.isEmpty;

/**
 * Iterates JDBC getTables rows into one reused Table bound to the schema given at construction.
 */
public class TableIt extends ClosableIt.ResultSetClosableIt<Table> {
  private final Schema mySchema;

  public TableIt(@NotNull ResultSetWrapper rs, @Nullable Boolean initialHasNext, @NotNull Schema schema) {
    super(rs, initialHasNext);
    mySchema = schema;
  }

  @Override
  protected @NotNull Table createStorage() {
    return new Table(mySchema, "");
  }

  @Override
  protected Table calcValue() {
    Table res = getStorageToFill();
    try {
      // Rows that fillValue rejects, and rows that raise SQLException, are skipped rather than
      // ending iteration.
      if (fillValue(res)) return res;
    }
    catch (SQLException e) {
      onError(res, e);
    }
    return skip();
  }

  /**
   * Updates provided Table instance with the information from the current row
   *
   * @param res - object to be filled with values
   * @return false if the row must be skipped
   * @throws SQLException if thrown by ResultSetWrapper
   */
  protected boolean fillValue(Table res) throws SQLException {
    String name = myRs.getString("TABLE_NAME", 3);
    // Rows with a null or empty TABLE_NAME are rejected before any field of res is changed.
    if (isEmpty(name)) return false;
    res.name = name;
    res.type = myRs.getString("TABLE_TYPE", 4);
    res.comment = myRs.getString("REMARKS", 5);
    return true;
  }
}
