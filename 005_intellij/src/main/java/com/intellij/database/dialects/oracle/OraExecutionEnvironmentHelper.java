/*
 * Supplies Oracle-specific parts of the console execution environment: a SELECT wrapper for
 * evaluating an expression and a time zone manager that changes the session time zone.
 */
package com.intellij.database.dialects.oracle;

import com.intellij.database.console.ExecutionEnvironmentHelper;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.connection.statements.Configuration;
import com.intellij.database.dataSource.connection.statements.SmartStatementFactoryService;
import com.intellij.database.dataSource.connection.statements.SmartStatementSource;
import com.intellij.database.dialects.base.BaseExecutionEnvironmentHelper;
import com.intellij.sql.psi.SqlElement;

import org.jetbrains.annotations.NotNull;

final class OraExecutionEnvironmentHelper extends BaseExecutionEnvironmentHelper {

  @Override
  protected @NotNull String generateSelectStatement(@NotNull String text, @NotNull SqlElement sqlElement) {
    // Oracle needs a FROM clause, so the dual table is used; text "1+1" becomes "SELECT 1+1 FROM
    // dual".
    return String.format("SELECT %s FROM dual", text);
  }

  @Override
  public @NotNull ExecutionEnvironmentHelper.TimeZoneManager getTimeZoneManager() {
    return OraTimeZoneManager.INSTANCE;
  }

  private static final class OraTimeZoneManager implements ExecutionEnvironmentHelper.TimeZoneManager {
    /**
     * Holds no state, so one shared instance serves every getTimeZoneManager call.
     */
    private final static ExecutionEnvironmentHelper.TimeZoneManager INSTANCE = new OraTimeZoneManager();

    @Override
    public boolean canChange() {
      return true;
    }

    @Override
    public void changeTimeZone(@NotNull DatabaseConnectionCore connection, @NotNull String timeZone) {
      // Runs a system-sourced, quiet statement on the given connection; "UTC" yields alter session
      // set time_zone = 'UTC', affecting that session only.
      SmartStatementFactoryService.getInstance()
        .poweredBy(connection)
        .simple(Configuration.sourced(SmartStatementSource.SYSTEM))
        .barren()
        .quiet()
        .execute(String.format("alter session set time_zone = '%s'", timeZone));
    }
  }
}
