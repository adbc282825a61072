/*
 * Adapts the JDBC metadata wrapper to quirks of generic-dialect databases. MONET and ATHENA are
 * flagged as having broken escaping. For ATHENA, table rows typed VIRTUAL_VIEW are reported as
 * VIEW. When the dbms is unknown but the remote connection's detected name contains iris, the
 * table type filter is dropped before the base listing runs. The nested Factory creates this
 * wrapper for a connection and its remote metadata.
 */
package com.intellij.database.dialects.generic.introspector.jdbc;

import com.intellij.database.Dbms;
import com.intellij.database.HSet;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ClosableIt;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.ResultSetWrapper;
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.TableIt;
import com.intellij.database.dialects.generic.GenericDbms;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;
import com.intellij.openapi.util.text.StringUtil;

import java.rmi.RemoteException;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GenericMetadataWrapper extends DatabaseMetaDataWrapper {
  /**
   * Dbms values whose metadata calls are treated as having broken escaping, consulted by
   * isBrokenEscaping.
   */
  private static final @NotNull HSet BROKEN_ESCAPING = Dbms.asSet(GenericDbms.MONET,
                                                                  GenericDbms.ATHENA);

  public GenericMetadataWrapper(@NotNull DatabaseConnectionCore connection, @NotNull RemoteDatabaseMetaData data) {
    super(connection, data);
  }

  @Override
  protected boolean isBrokenEscaping() {
    return getDbms().in(BROKEN_ESCAPING);
  }

  /**
   * For IRIS, table types are not passed to the driver.
   */
  @Override
  protected @NotNull ClosableIt<? extends Table> tablesInner(@NotNull Schema schema, @Nullable String pattern,String @Nullable [] types) {
    // Only for IRIS is the requested types array replaced with null; every other database passes
    // its array through unchanged.
    return super.tablesInner(schema, pattern, isIris() ? null : types);
  }

  @Override
  protected @NotNull TableIt createTableIt(@NotNull Schema schema, ResultSetWrapper rs, boolean closeParent) {
    return new TableIt(rs, closeParent, schema) {
      @Override
      protected boolean fillValue(Table res) throws SQLException {
        // The base class fills the row first, and a false result ends handling before any type
        // remapping.
        if (!super.fillValue(res)) return false;
        // Example: an ATHENA row with type VIRTUAL_VIEW is stored as VIEW, while the same type
        // from any other dbms is kept as is.
        if (GenericMetadataWrapper.this.getDbms() == GenericDbms.ATHENA && "VIRTUAL_VIEW".equals(res.type)) {
          res.type = "VIEW";
        }
        return true;
      }
    };
  }

  private boolean isIris() {
    // Only an unknown dbms is checked for IRIS, so a recognized dbms never takes the IRIS path
    // even if its name matches.
    if (getDbms() != Dbms.UNKNOWN) return false;
    String dbmsName;
    try {
      dbmsName = myConnection.getRemoteConnection().getDetectedDbmsName();
    }
    catch (RemoteException e) {
      // A failed remote lookup is not propagated; the check then reports not IRIS instead of
      // failing the table listing.
      dbmsName = "";
    }
    return StringUtil.containsIgnoreCase(dbmsName, "iris");
  }
  
  public static final class Factory extends MDFactory {
    @Override
    public @NotNull DatabaseMetaDataWrapper create(@NotNull DatabaseConnectionCore connection,
                                                   @NotNull RemoteDatabaseMetaData metaData) {
      return new GenericMetadataWrapper(connection, metaData);
    }
  }
}
