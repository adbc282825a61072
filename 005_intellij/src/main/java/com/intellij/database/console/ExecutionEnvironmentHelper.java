/*
 * Defines the per-DBMS hooks the database console relies on, registered through the extension
 * point held in EP. The hooks cover building a query from a selected text and its SQL context, and
 * reading ORDER BY terms from a file. They also report a connection's SSL state, supply a
 * keep-alive query, and read row counts and table kinds from a remote result set. Other hooks wrap
 * a task in a DBMS-specific environment and map JDBC type names. The nested TimeZoneManager groups
 * time zone support, with a ready-made UNSUPPORTED variant.
 */
package com.intellij.database.console;

import com.intellij.database.DbmsExtension;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.statements.Configuration;
import com.intellij.database.datagrid.RowSortOrder;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiFile;
import com.intellij.sql.psi.SqlElement;
import com.intellij.util.ThreeState;
import com.intellij.util.ThrowableRunnable;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.time.ZoneId;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public interface ExecutionEnvironmentHelper {
  /**
   * Implementations are registered and looked up through this extension point under the given id.
   */
  DbmsExtension<ExecutionEnvironmentHelper> EP = new DbmsExtension<>("com.intellij.database.executionEnvironmentHelper");

  @NotNull
  String getQuery(@NotNull String selection, @NotNull SqlElement context);

  @NotNull
  @Unmodifiable
  List<RowSortOrder<String>> getOrderByElements(@NotNull PsiFile file);

  /**
   * Callers must handle both a null result and whatever ThreeState value is returned.
   */
  @Nullable
  ThreeState getSslState(@NotNull DatabaseConnectionCore connection);

  @NotNull
  String getKeepAliveQuery(@NotNull Project project, @NotNull LocalDataSource dataSource);

  /**
   * May throw RemoteException because the result set lives behind a remote interface.
   */
  @Nullable
  Long getRowCount(@NotNull RemoteResultSet resultSet) throws RemoteException, SQLException;

  @Nullable
  ObjectKind getTableKind(@NotNull RemoteResultSet resultSet) throws RemoteException, SQLException;

  /**
   * The broad throws clause lets failures from the task reach the caller.
   */
  void runInSpecificEnvironment(@NotNull String tabName,
                                @NotNull Configuration configuration,
                                @NotNull DatabaseConnectionCore connection,
                                @Nullable Project project,
                                @NotNull ThrowableRunnable<Exception> task) throws Exception;

  /**
   * Converts a JDBC type name to the SQL type name; by default it is returned unchanged.
   */
  @NlsSafe
  default @NotNull String jdbcTypeNameToSqlTypeName(@NotNull String typeName) {
    return typeName;
  }

  @NotNull
  TimeZoneManager getTimeZoneManager();

  interface TimeZoneManager {
    /**
     * Because canChange is false here and changeTimeZone throws, callers should check canChange
     * before changing a zone.
     */
    TimeZoneManager UNSUPPORTED = new TimeZoneManager() {
      @Override
      public boolean canChange() {
        return false;
      }

      @Override
      public void changeTimeZone(@NotNull DatabaseConnectionCore connection, @NotNull String timeZone) {
        throw new UnsupportedOperationException();
      }
    };

    boolean canChange();

    void changeTimeZone(@NotNull DatabaseConnectionCore connection, @NotNull String timeZone);

    default Collection<String> getAvailableTimeZones() {
      // Offers every zone id java.time knows, such as "UTC", regardless of what the database
      // accepts.
      return ZoneId.getAvailableZoneIds();
    }
  }
}
