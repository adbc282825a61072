/*
 * Turns each getImportedKeys row into a TableFKeyColumn taken from getStorageToFill. Rows of other
 * tables and rows without a target table are skipped. The nested Grouping class then splits the
 * column stream into one group per key. The surrogate name and counter live in the iterator across
 * rows, so the naming depends on the rows of each key arriving together with KEY_SEQ starting
 * again at 1. A row whose read throws is recorded under its table's qualified name and skipped.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ClosableIt.GroupingItImpl;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.Schema;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.Table;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.TableFKey;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.TableFKeyColumn;
import com.intellij.database.remote.jdbc.RemoteResultSet;

import java.sql.SQLException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.dialects.base.introspector.jdbc.wrappers.MetaDataUtil.qName;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.notNullize;

/**
 * Iterates the imported-key rows (getImportedKeys) of the table given at construction, one row a
 * foreign key column. A key the driver reports without a name gets a surrogate one, so each key
 * stays a group of its own.
 */
public class TableFKeyColumnIt extends ClosableIt.ResultSetClosableIt<TableFKeyColumn> {
  private final Table myTable;
  /**
   * Surrogate name of the unnamed key being read, carried between calcValue calls so that the
   * key's later columns get the same name.
   */
  private String mySurrogateName;
  /**
   * Number of surrogate names made so far; only the first one has no numeric suffix.
   */
  private int mySurrogateCount;

  public TableFKeyColumnIt(@Nullable RemoteResultSet rs, @NotNull Table table) throws SQLException {
    super(rs);
    myTable = table;
  }

  @Override
  protected @NotNull TableFKeyColumn createStorage() {
    // The empty target table is a placeholder: calcValue overwrites its catalog, schema and name
    // for every row it returns.
    return new TableFKeyColumn(new TableFKey(myTable, new Table(new Schema("", null), ""), null));
  }

  @Override
  protected TableFKeyColumn calcValue() {
    TableFKeyColumn res = getStorageToFill();
    try {
      String table = myRs.getString("FKTABLE_NAME", 7);
      String schema = notNullize(myRs.getString("FKTABLE_SCHEM", 6), myTable.schema.schema);
      // A missing FKTABLE_SCHEM falls back to the table's own schema, so rows from a driver
      // without schemas still match; only rows of this table pass.
      if (!Objects.equals(schema, myTable.schema.schema) || !Objects.equals(table, myTable.name)) return skip();
      String target = myRs.getString("PKTABLE_NAME", 3);
      if (isEmpty(target)) return skip();
      res.fk.targetTable.schema.database = myRs.getString("PKTABLE_CAT", 1);
      res.fk.targetTable.schema.schema = notNullize(myRs.getString("PKTABLE_SCHEM", 2));
      res.fk.targetTable.name = target;
      res.targetName = myRs.getString("PKCOLUMN_NAME", 4);
      res.name = myRs.getString("FKCOLUMN_NAME", 8);
      // KEY_SEQ is the column's place within its key; a value of 1 or less starts a new surrogate
      // name below.
      res.position = myRs.getShort("KEY_SEQ", 9);
      res.fk.updateRule = myRs.getShort("UPDATE_RULE", 10);
      res.fk.deleteRule = myRs.getShort("DELETE_RULE", 11);
      res.fk.deferrability = myRs.getShort("DEFERRABILITY", 14);
      String name = myRs.getString("FK_NAME", 12);
      res.fk.surrogateName = isEmpty(name);
      if (res.fk.surrogateName) {
        // The first column of an unnamed key starts a new surrogate name; its other columns keep it.
        if (mySurrogateName == null || res.position <= 1) {
          mySurrogateCount++;
          // For table ORDERS referencing CUSTOMERS, the first unnamed key is ORDERS_CUSTOMERS_fk
          // and the second is ORDERS_CUSTOMERS_fk2.
          mySurrogateName = myTable.name + "_" + target + "_fk" + (mySurrogateCount > 1 ? mySurrogateCount : "");
        }
        name = mySurrogateName;
      }
      res.fk.name = name;
      return res;
    }
    catch (SQLException e) {
      // onError takes its title from the key's table, which createStorage set to this iterator's
      // table.
      onError(res, e);
      return skip();
    }
  }

  @Override
  public void onError(TableFKeyColumn cur, SQLException e) {
    String title = cur == null ? null : qName(cur.fk.table.schema.database, cur.fk.table.schema.schema, cur.fk.table.name);
    addError(title, e);
  }

  public static class Grouping extends GroupingItImpl<TableFKey, TableFKeyColumn, TableFKeyColumn> {
    protected Grouping(@NotNull ClosableIt<TableFKeyColumn> delegate) {
      super(delegate);
    }

    @Override
    protected @NotNull GroupIt<TableFKeyColumn> createGroupIt(ClosableIt<TableFKeyColumn> it) {
      // A group is a run of consecutive columns with the same key name.
      String keyName = it.current().fk.name;
      return new GroupIt<TableFKeyColumn>(it) {
        @Override
        protected boolean isInGroup(TableFKeyColumn item) {
          // Unnamed keys compare by their surrogate names, so two unnamed keys that follow each
          // other still form separate groups.
          return Objects.equals(keyName, item.fk.name);
        }
      };
    }

    @Override
    protected TableFKey getItem(ClosableIt<TableFKeyColumn> it) {
      // The group's key is the one filled from its first row, so its name, target and rules come
      // from that row.
      return it.current().fk;
    }
  }
}
