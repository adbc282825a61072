/*
 * Reads getIndexInfo rows into TableIndexColumn objects. Each row that is kept fills both the
 * index fields and the column fields. Grouping then joins consecutive rows with one index name
 * into one TableIndex with its columns, so an index's columns must come one after another in the
 * result set.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ClosableIt.GroupingItImpl;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.Table;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.TableIndex;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.TableIndexColumn;
import com.intellij.database.model.DasIndex;
import com.intellij.database.remote.jdbc.RemoteResultSet;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.dialects.base.introspector.jdbc.wrappers.MetaDataUtil.qName;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.notNullize;

/**
 * Iterates the index rows (getIndexInfo) of the table given at construction, one row an index
 * column; the table's statistics rows and rows without an index name are skipped.
 */
public class TableIndexColumnIt extends ClosableIt.ResultSetClosableIt<TableIndexColumn> {
  private final Table myTable;

  public TableIndexColumnIt(@Nullable RemoteResultSet rs, @NotNull Table table, @NotNull Dbms dbms) throws SQLException {
    super(rs);
    myTable = table;
  }

  @Override
  protected @NotNull TableIndexColumn createStorage() {
    // Each storage object starts with a nameless index of this table, which calcValue fills from
    // the row.
    return new TableIndexColumn(new TableIndex(myTable, null));
  }

  @Override
  protected TableIndexColumn calcValue() {
    TableIndexColumn res = getStorageToFill();
    try {
      String table = myRs.getString("TABLE_NAME", 3);
      // A missing TABLE_SCHEM counts as the table's own schema, so drivers without schemas keep
      // their rows.
      String schema = notNullize(myRs.getString("TABLE_SCHEM", 2), myTable.schema.schema);
      if (!Objects.equals(schema, myTable.schema.schema) || !Objects.equals(table, myTable.name)) return skip();
      short type = myRs.getShort("TYPE", 7);
      // A row of type tableIndexStatistic describes the table's statistics, not an index column,
      // so it is skipped.
      if (type == DatabaseMetaData.tableIndexStatistic) return skip();
      String name = myRs.getString("INDEX_NAME", 6);
      // A row whose index name is empty is skipped because grouping depends on the name.
      if (isEmpty(name)) return skip();
      res.index.name = name;
      res.index.nonUnique = myRs.getBoolean("NON_UNIQUE", 4);
      res.index.qualifier = myRs.getString("INDEX_QUALIFIER", 5);
      res.index.type = type;
      res.index.condition = myRs.getString("FILTER_CONDITION", 13);
      // ORDINAL_POSITION is the column's place within the index.
      res.position = myRs.getShort("ORDINAL_POSITION", 8);
      res.name = myRs.getString("COLUMN_NAME", 9);
      String order = myRs.getString("ASC_OR_DESC", 10);
      // "D" or "A", in either case, map to descending or ascending order; null or any other value
      // gives NONE.
      res.sorting = "D".equalsIgnoreCase(order) ? DasIndex.Sorting.DESCENDING
                    : "A".equalsIgnoreCase(order) ? DasIndex.Sorting.ASCENDING
                    : DasIndex.Sorting.NONE;
      return res;
    }
    catch (SQLException e) {
      onError(res, e);
      return skip();
    }
  }

  @Override
  public void onError(TableIndexColumn cur, SQLException e) {
    // The error title is the qualified name of the index's table, or null when there is no current
    // row.
    String title = cur == null ? null : qName(cur.index.table.schema.database, cur.index.table.schema.schema, cur.index.table.name);
    addError(title, e);
  }

  public static class Grouping extends GroupingItImpl<TableIndex, TableIndexColumn, TableIndexColumn> {
    protected Grouping(@NotNull ClosableIt<TableIndexColumn> delegate) {
      super(delegate);
    }

    @Override
    protected @NotNull GroupIt<TableIndexColumn> createGroupIt(ClosableIt<TableIndexColumn> it) {
      // A group is a run of consecutive columns with the same index name.
      String indexName = it.current().index.name;
      return new GroupIt<TableIndexColumn>(it) {
        @Override
        protected boolean isInGroup(TableIndexColumn item) {
          // Rows with the same index name are taken into one group as long as they follow one
          // another.
          return Objects.equals(indexName, item.index.name);
        }
      };
    }

    @Override
    protected TableIndex getItem(ClosableIt<TableIndexColumn> it) {
      // The group's index is the one from its first row, so uniqueness, type, qualifier and
      // condition come from that row.
      return it.current().index;
    }
  }
}
