/*
 * Lists transaction isolation levels, each pairing bundle keys for its display name and
 * description with an integer code. of maps a code back to a level and falls back to DEFAULT.
 * isSupported lets individual levels reject some database kinds. levelsSupported tells whether a
 * database kind supports choosing a level at all.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.NlsActions;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public enum TxIsolation {
  /**
   * The code -1 matches no other constant, and this level is also what of returns for unknown
   * codes.
   */
  DEFAULT("transaction.mode.database.default", "transaction.mode.database.default.description", -1),
  READ_UNCOMMITTED("transaction.mode.read.uncommitted", "transaction.mode.read.uncommitted.description", 1) {
    @Override
    public boolean isSupported(@NotNull Dbms id, @Nullable DasObject table) {
      // Rejected for Oracle, PostgreSQL, HSQLDB and Vertica; Sybase also needs the check below.
      return !id.isOracle() && !id.isPostgres() && !id.isHsqldb() && !id.isVertica() && availableIfSybase(id, table);
    }

    private static boolean availableIfSybase(@NotNull Dbms id, @Nullable DasObject table) {
      // Non-Sybase databases and a null table always pass; for Sybase with a table, at least one
      // unique index must exist, so a table without one gives false.
      return !id.isSybase() || table == null
             || table.getDasChildren(ObjectKind.INDEX).filter(DasIndex.class).filter(i -> i.isUnique()).first() != null;
    }
  },
  READ_COMMITTED("transaction.mode.read.committed", "transaction.mode.read.committed.description", 2),
  REPEATABLE_READ("transaction.mode.repeatable.read", "transaction.mode.repeatable.read.description", 4) {
    @Override
    public boolean isSupported(@NotNull Dbms id, @Nullable DasObject table) {
      return !id.isH2() && !id.isOracle() && !id.isHsqldb() && !id.isVertica();
    }
  },
  SERIALIZABLE("transaction.mode.serializable", "transaction.mode.serializable.description", 8);

  private final int myIsolation;
  @PropertyKey(resourceBundle = "messages.DatabaseBundle")
  private final String myNameKey;
  @PropertyKey(resourceBundle = "messages.DatabaseBundle")
  private final String myDescriptionKey;

  TxIsolation(@PropertyKey(resourceBundle = "messages.DatabaseBundle") @NotNull String nameKey, @PropertyKey(resourceBundle = "messages.DatabaseBundle") @NotNull String descriptionKey,
              int isolation) {
    myNameKey = nameKey;
    myDescriptionKey = descriptionKey;
    myIsolation = isolation;
  }

  public @NotNull
  @NlsActions.ActionText String getName() {
    return DatabaseBundle.message(myNameKey);
  }

  public @NotNull
  @NlsActions.ActionDescription String getDescription() {
    return DatabaseBundle.message(myDescriptionKey);
  }

  public int getIsolation() {
    return myIsolation;
  }

  /**
   * The base method accepts every database; only READ_UNCOMMITTED and REPEATABLE_READ override it.
   */
  public boolean isSupported(@NotNull Dbms id, @Nullable DasObject table) {
    return true;
  }

  /**
   * Linear scan over the constants: of(4) gives REPEATABLE_READ, while of(3) gives DEFAULT.
   */
  public @NotNull static TxIsolation of(int value) {
    for (TxIsolation isolation : values()) {
      if (isolation.myIsolation == value) return isolation;
    }
    return DEFAULT;
  }

  /**
   * Plain membership test against a fixed list; any database kind not listed gets false.
   */
  public static boolean levelsSupported(@NotNull Dbms id) {
    return ArrayUtil.contains(id, new Dbms[]{
      Dbms.ORACLE,
      Dbms.MYSQL,
      Dbms.MYSQL_AURORA,
      Dbms.MARIA,
      Dbms.MEMSQL,
      Dbms.POSTGRES,
      Dbms.MSSQL,
      Dbms.MSSQL_LOCALDB,
      Dbms.AZURE,
      Dbms.SYBASE,
      Dbms.DB2_LUW,
      Dbms.DB2_IS,
      Dbms.DB2_ZOS,
      Dbms.DB2,
      Dbms.HSQL,
      Dbms.H2,
      Dbms.DERBY,
      Dbms.VERTICA
    });
  }
}
