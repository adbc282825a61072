/*
 * Turns rows of a JDBC column-metadata result set into TableColumn values for one schema, filling
 * the object from getStorageToFill for each row and returning skip() for rows it rejects. Rows
 * naming another schema, or with an empty table or column name, are rejected. Types go through the
 * dialect's JdbcHelper, and ordinal positions are made unique within each consecutive run of rows
 * sharing a table name. Grouping then splits the stream into one group per consecutive table name,
 * keyed by the column's Table.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ClosableIt.GroupingItImpl;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.Schema;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.Table;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.TableColumn;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.helpers.JdbcHelper;
import com.intellij.database.util.DbImplUtilCore;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.sql.SQLException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.dialects.base.introspector.jdbc.wrappers.MetaDataUtil.qName;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.notNullize;

public final class TableColumnIt extends ClosableIt.ResultSetClosableIt<TableColumn> {
  private final Dbms myDbms;
  private final JdbcHelper myJdbcHelper;
  private final Schema mySchema;
  /**
   * Positions already handed out for the current table name; emptied whenever the table name
   * changes, so uniqueness holds only within a consecutive run of rows for one table.
   */
  private final IntSet myPositions = new IntOpenHashSet();
  private String myPrevName; // TABLE_NAME always ordered ?

  public TableColumnIt(@Nullable RemoteResultSet rs, @NotNull Dbms dbms, @NotNull Schema schema) throws SQLException {
    super(rs);
    myDbms = dbms;
    mySchema = schema;
    // Looked up once per iterator from the Dbms and used by calcValue for every row.
    myJdbcHelper = DbImplUtilCore.getJdbcHelper(myDbms);
  }

  @Override
  protected @NotNull TableColumn createStorage() {
    // The table name starts empty and is overwritten from TABLE_NAME in calcValue.
    return new TableColumn(new Table(mySchema, ""));
  }

  @Override
  protected TableColumn calcValue() {
    TableColumn res = getStorageToFill();
    try {
      String table = myRs.getString("TABLE_NAME", 3);
      // A null TABLE_SCHEM counts as the requested schema, so only rows naming a different schema
      // are rejected on the next line.
      String schema = notNullize(myRs.getString("TABLE_SCHEM", 2), mySchema.schema);
      if (!Objects.equals(mySchema.schema, schema)) return skip();
      if (isEmpty(table)) return skip();
      if (!Objects.equals(myPrevName, table)) {
        myPositions.clear();
        myPrevName = table;
      }
      res.table.name = table;
      res.name = myRs.getString("COLUMN_NAME", 4);
      if (isEmpty(res.name)) return skip();
      res.type = myRs.getInt("DATA_TYPE", 5, 0);
      res.typeName = notNullize(myRs.getString("TYPE_NAME", 6));
      // Cleared so that adjustType starts from no suffix for this row.
      res.typeSuffix = null;
      res.length = myRs.getInt("COLUMN_SIZE", 7, 0);
      res.scale = myRs.getInt("DECIMAL_DIGITS", 9, 0);
      // Receives the column with its type code, type name, length and scale already filled in from
      // this row.
      myJdbcHelper.adjustType(res);
      res.nullable = myRs.getInt("NULLABLE", 11, 0) != 0;
      res.def = myRs.getString("COLUMN_DEF", 13);
      res.position = myRs.getInt("ORDINAL_POSITION", 17, 1);
      // An ORDINAL_POSITION of -1 is folded into 0 before the uniqueness step below.
      if (res.position == -1) res.position = 0;
      while (myPositions.contains(res.position)) res.position++;
      myPositions.add(res.position);
      res.comment = myRs.getString("REMARKS", 12);
      res.autoIncrement = myRs.getBoolean("IS_AUTOINCREMENT", 23);
      // For Transact-SQL databases that leave IS_AUTOINCREMENT null, auto-increment is inferred
      // from the type name instead, so a TYPE_NAME of "int identity" gives true.
      if (myDbms.isTransactSql() && myRs.getString("IS_AUTOINCREMENT", 23) == null) {
        res.autoIncrement = res.typeName != null && res.typeName.endsWith(" identity");
      }
      return res;
    }
    catch (SQLException e) {
      onError(res, e);
    }
    return skip();
  }

  @Override
  public void onError(TableColumn cur, SQLException e) {
    // The title is the name qName builds from database, schema and table of the row being filled,
    // or null when there is no current value.
    String title = cur == null ? null : qName(cur.table.schema.database, cur.table.schema.schema, cur.table.name);
    addError(title, e);
  }

  public static final class Grouping extends GroupingItImpl<Table, TableColumn, TableColumn> {
    public Grouping(@NotNull ClosableIt<TableColumn> delegate) {
      super(delegate);
    }

    @Override
    protected @NotNull GroupIt<TableColumn> createGroupIt(ClosableIt<TableColumn> it) {
      // Captured once when the group is created; isInGroup then accepts columns whose table name
      // equals it, with null matching null.
      String tableName = it.current().table.name;
      return new GroupIt<TableColumn>(it) {
        @Override
        protected boolean isInGroup(TableColumn item) {
          return Objects.equals(tableName, item.table.name);
        }
      };
    }

    @Override
    protected Table getItem(ClosableIt<TableColumn> it) {
      return it.current().table;
    }
  }
}
