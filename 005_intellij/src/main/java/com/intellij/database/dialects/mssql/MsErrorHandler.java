/*
 * Adapts the T-SQL error handling to SQL Server. getErrorInfo picks a specialised error-info
 * object from the cause's error code, and otherwise from whether the data source uses the Jb SQL
 * Server driver; anything else goes to the parent handler. getOffsetInfoBuilder adds the line
 * number carried in the exception's properties as the default line of the parent's builder. The
 * nested error-info classes differ in the message they build, the URL fix they offer and the log
 * level they use.
 */
package com.intellij.database.dialects.mssql;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.connection.throwable.info.ErrorInfo;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.remote.jdbc.SQLExceptionWithProperties;
import com.intellij.util.ExceptionUtil;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MsErrorHandler extends TsqlErrorHandler {
  public MsErrorHandler(@NotNull Dbms dbms) {
    super(dbms);
  }

  @Override
  protected @NotNull OffsetInfoBuilder getOffsetInfoBuilder(@NotNull ErrorInfo errorInfo) {
    OffsetInfoBuilder builder = super.getOffsetInfoBuilder(errorInfo);
    Map<String, Serializable> properties = getProperties(errorInfo.getOriginalThrowable());
    // The original throwable may carry no property map, in which case the parent's builder is
    // returned unchanged.
    if (properties == null) return builder;

    Integer lineNumber = SQLExceptionWithProperties.LINE_NUMBER.get(properties);
    // A LINE_NUMBER property of 5, for example, becomes defaultLine(5); without that property the
    // parent's builder stands.
    return lineNumber == null ? builder : builder.defaultLine(lineNumber);
  }

  @Override
  protected @NotNull ErrorInfo getErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
    // error code that is answered with a fix switching to the secure server endpoint
    if (getErrorCode(cause) == 40852) {
      return new MsSecureServerErrorInfo(dataSource, original, cause);
    }
    else if (isMsJbDriverErrorInfo(dataSource, original)) {
      // SQLException causes get SQL error info that is logged at info level; any other cause gets
      // a generic message and is logged as an error.
      return cause instanceof SQLException ?  new MsJbDriverSQLErrorInfo(dataSource, original, cause) :
             new MsJbDriverUnexpectedErrorInfo(dataSource, original, cause);
    }
    return super.getErrorInfo(dataSource, original, cause);
  }

  private static boolean isMsJbDriverErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original) {
    // A null data source gives false; otherwise both the driver check and a match on the
    // throwable's full printed text are required.
    return dataSource != null && MsUtils.isJbMsDriver(dataSource.getDatabaseDriver()) &&
           ExceptionUtil.getThrowableText(original).contains("com.jetbrains.jdbc");
  }

  private static class MsSecureServerErrorInfo extends DatabaseErrorInfo {
    MsSecureServerErrorInfo(@Nullable LocalDataSource dataSource,
                            @NotNull Throwable original,
                            @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<ErrorInfo.Fix> fixes) {
      appendGenericMessage(myOriginal, sb);
      LocalDataSource dataSource = getDataSource();
      String url = dataSource == null ? null : dataSource.getUrl();
      String orig = "database.windows.net";
      String repl = "secure.database.windows.net";
      if (url != null && url.contains(orig)) {
        addFix(fixes, factory -> factory.setUrl(dataSource, DatabaseBundle.message("switch.to.secure.database.windows.net"),
                                                url.replace(orig, repl)));
      }
    }
  }

  private class MsJbDriverSQLErrorInfo extends SQLErrorInfo {
    MsJbDriverSQLErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void logIfNeeded() {
      // Logs the original throwable at info level only.
      LOG.info(myOriginal);
    }
  }

  /**
   * For unexpected (non-SQL) errors of the Jb driver, shows the generic message
   * instead of parsing the error.
   */
  private static class MsJbDriverUnexpectedErrorInfo extends DatabaseErrorInfo {
    MsJbDriverUnexpectedErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<ErrorInfo.Fix> fixes) {
      appendGenericMessage(myOriginal, sb);
    }

    @Override
    protected void logIfNeeded() {
      // Unexpected driver failures are logged at error level, unlike the SQL case above.
      LOG.error(myOriginal);
    }
  }
}
