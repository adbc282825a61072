/*
 * Reads primary-key metadata rows into TableKeyColumn values for a single given table. Rows with
 * an empty table name, or whose schema or table differs from that table, are returned as skip().
 * Every produced column is marked primary and takes its key name from PK_NAME, and KEY_SEQ
 * positions are made unique across the whole iterator. Grouping splits the stream into one group
 * per consecutive key name, exposing the TableKey of each group.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ClosableIt.GroupingItImpl;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.Table;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.TableKey;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.TableKeyColumn;
import com.intellij.database.remote.jdbc.RemoteResultSet;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.sql.SQLException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.dialects.base.introspector.jdbc.wrappers.MetaDataUtil.qName;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.notNullize;

public class TableKeyColumnIt extends ClosableIt.ResultSetClosableIt<TableKeyColumn> {
  /**
   * Never cleared, since every accepted row belongs to the one table held in myTable.
   */
  private final IntSet myPoses = new IntOpenHashSet();
  private final Table myTable;

  public TableKeyColumnIt(@Nullable RemoteResultSet rs, @NotNull Table table) throws SQLException {
    super(rs);
    myTable = table;
  }

  @Override
  protected @NotNull TableKeyColumn createStorage() {
    // The key name starts empty and is replaced from PK_NAME for each accepted row.
    return new TableKeyColumn(new TableKey(myTable, ""));
  }

  @Override
  protected TableKeyColumn calcValue() {
    TableKeyColumn res = getStorageToFill();
    try {
      String table = myRs.getString("TABLE_NAME", 3);
      if (isEmpty(table)) return skip();
      myRs.getString("TABLE_CAT", 1);
      // A null TABLE_SCHEM is treated as the schema of myTable, so such rows are filtered on the
      // table name alone.
      String schema = notNullize(myRs.getString("TABLE_SCHEM", 2), myTable.schema.schema);
      if (!Objects.equals(schema, myTable.schema.schema) || !Objects.equals(table, myTable.name)) return skip();
      res.name = myRs.getString("COLUMN_NAME", 4);
      res.position = myRs.getShort("KEY_SEQ", 5);
      while (myPoses.contains(res.position)) res.position++;
      myPoses.add(res.position);
      res.key.name = myRs.getString("PK_NAME", 6);
      res.name = myRs.getString("COLUMN_NAME", 4);
      res.key.primary = true;
      return res;
    }
    catch (SQLException e) {
      // The error is recorded under the table's qualified name, and the row yields skip() rather
      // than a partly filled value.
      onError(res, e);
      return skip();
    }
  }

  @Override
  public void onError(TableKeyColumn cur, SQLException e) {
    String title = cur == null ? null : qName(cur.key.table.schema.database, cur.key.table.schema.schema, cur.key.table.name);
    addError(title, e);
  }

  public static class Grouping extends GroupingItImpl<TableKey, TableKeyColumn, TableKeyColumn> {
    protected Grouping(@NotNull ClosableIt<TableKeyColumn> delegate) {
      super(delegate);
    }

    @Override
    protected @NotNull GroupIt<TableKeyColumn> createGroupIt(ClosableIt<TableKeyColumn> it) {
      // Key name of the group's first column; isInGroup accepts following columns with an equal
      // name, with null matching null.
      String keyName = it.current().key.name;
      return new GroupIt<TableKeyColumn>(it) {
        @Override
        protected boolean isInGroup(TableKeyColumn item) {
          return Objects.equals(keyName, item.key.name);
        }
      };
    }

    @Override
    protected TableKey getItem(ClosableIt<TableKeyColumn> it) {
      return it.current().key;
    }
  }
}
