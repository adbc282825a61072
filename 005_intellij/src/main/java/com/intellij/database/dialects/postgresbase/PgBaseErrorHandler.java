/*
 * Turns exceptions from PostgreSQL-family connections into error descriptions and locates error
 * positions in query text. getErrorInfo tries two special cases in order before deferring to the
 * base handler. First, a URL that a missing slash would make parseable, recognised only for one
 * SQL state. Second, a prepared-statement failure that a driver property can avoid. getErrorOffset
 * reads the server-reported position from the exception properties and hands it to the shared
 * offset calculation.
 */
package com.intellij.database.dialects.postgresbase;

import com.intellij.database.connection.throwable.info.ErrorInfo;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.BaseDatabaseErrorHandler;
import com.intellij.database.dialects.DatabaseFixFactory;
import com.intellij.database.remote.jdbc.SQLExceptionWithProperties;
import com.intellij.openapi.project.Project;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgBaseErrorHandler extends BaseDatabaseErrorHandler {
  @Override
  protected @NotNull ErrorInfo getErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
    if ("99999".equals(getSqlState(cause))) {
      // A null data source cannot be checked for a fixable URL, so this case then falls through to
      // the later checks.
      if (dataSource != null && PgBaseUrlCheckingInterceptor.canFixUrl(dataSource)) {
        return new PgBaseUrlCheckingInterceptor.UrlMissingSlashInfo(dataSource, original, cause);
      }
    }
    // detect returns false for a null data source, so the info built here always has a non-null
    // one.
    if (PgBouncerNoPreparedStatements.detect(dataSource, cause)) {
      return new PgBouncerNoPreparedStatements(dataSource, original, cause);
    }
    ErrorInfo errorInfo = super.getErrorInfo(dataSource, original, cause);
    return errorInfo;
  }

  @Override
  public int getErrorOffset(@NotNull Project project, @NotNull ErrorInfo errorInfo, @NotNull String queryText) {
    Map<String, Serializable> properties = getProperties(errorInfo.getOriginalThrowable());
    // Returns -1 when the exception carries no properties or no position, meaning no offset is
    // reported.
    if (properties == null) return -1;
    Integer pos = SQLExceptionWithProperties.POSITION.get(properties);
    if (pos == null) return -1;
    // The position is passed only as the default column, and the error message goes to the builder
    // alongside it.
    OffsetInfo offsetInfo = new OffsetInfoBuilder(errorInfo.getMessage(), null).defaultColumn(pos).build();
    return getOffsetImpl(offsetInfo, queryText, null);
  }

  private static class PgBouncerNoPreparedStatements extends DatabaseErrorInfo {
    /**
     * Matches only SQL state 26000 with a known data source. Bound rewriting must be off,
     * prepareThreshold must not be set, and the message must contain a double quote followed by
     * S_.
     */
    private static boolean detect(@Nullable LocalDataSource dataSource, @NotNull Throwable cause) {
      if ("26000".equals(PgBaseErrorHandler.getSqlState(cause)) && dataSource != null) {
        return !dataSource.isRewriteBounds() &&
               getDriverProperty(dataSource, "prepareThreshold") == null &&
               PgBaseErrorHandler.getMessage(cause).contains("\"S_");
      }
      return false;
    }

    private static String getDriverProperty(@NotNull LocalDataSource dataSource, String name) {
      // A data source property overrides the driver's. The result is null when neither defines it
      // or no driver is attached.
      String s = dataSource.getDriverProperties().get(name);
      if (s != null) return s;
      DatabaseDriver driver = dataSource.getDatabaseDriver();
      return driver == null ? null : driver.getDriverProperties().get(name);
    }

    private PgBouncerNoPreparedStatements(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<ErrorInfo.Fix> fixes) {
      appendGenericMessage(myOriginal, sb);
      LocalDataSource dataSource = getDataSource();
      DatabaseFixFactory ff = DatabaseFixFactory.getInstance();
      // The fix is offered only when a fix factory instance exists. The generic message is
      // appended regardless.
      if (ff != null) {
        String message = "Set `prepareThreshold=0` if you have pg_bouncer";
        fixes.add(ff.setDriverProperty(dataSource, message, "prepareThreshold", "0"));
      }
    }
  }
}
