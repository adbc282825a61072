/*
 * Detects PostgreSQL connection URLs that fail to parse only because a slash is missing before the
 * query part or at the end. When such a connection yields no connection, it raises a known error
 * carrying the corrected URL as a fix. fixUrl does the repair and checks it by asking the JDBC URL
 * parser whether it can select a pattern. canFixUrl is also called by the PostgreSQL error
 * handler, and UrlMissingSlashInfo recomputes the correction when building its fix.
 */
package com.intellij.database.dialects.postgresbase;

import com.intellij.database.DataGridBundle;
import com.intellij.database.connection.throwable.KnownDatabaseException;
import com.intellij.database.connection.throwable.info.ErrorInfo;
import com.intellij.database.dataSource.DatabaseConnectionInterceptor;
import com.intellij.database.dataSource.DatabaseConnectionPoint;
import com.intellij.database.dataSource.DatabaseFastConnectionInterceptor;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dialects.BaseDatabaseErrorHandler;
import com.intellij.database.dialects.DatabaseFixFactory;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PgBaseUrlCheckingInterceptor extends DatabaseFastConnectionInterceptor {
  @Override
  public boolean interceptConnectionFast(@NotNull DatabaseConnectionInterceptor.ProtoConnection proto, boolean silent) {
    // Only PostgreSQL connection points are intercepted.
    return proto.getConnectionPoint().getDbms().isPostgres();
  }

  @Override
  public boolean handleNullConnectionFast(@NotNull DatabaseConnectionInterceptor.ProtoConnection proto, boolean silent, int attempt) {
    // Throwing here replaces the null-connection outcome with a specific error. Otherwise false is
    // returned and handling continues.
    if (canFixUrl(proto.getConnectionPoint())) {
      throw new KnownDatabaseException(new UrlMissingSlashInfo(proto.getConnectionPoint().getDataSource()));
    }
    return false;
  }

  // Inserts the missing slash before the query part, if that makes the URL parseable
  public static @NotNull String fixUrl(@NotNull String url, @NotNull LocalDataSource dataSource) {
    // An already parseable URL is returned unchanged, so canFixUrl then reports false.
    if (isValidUrl(dataSource, url)) {
      return url;
    }
    int q = url.indexOf("?");
    String s;
    if (q == -1) {
      if (url.endsWith("/")) {
        return url;
      }
      s = url + "/";
    }
    else {
      // No slash is inserted before a leading '?' or after an existing slash.
      if (q == 0 || url.charAt(q - 1) == '/') {
        return url;
      }
      s = url.substring(0, q) + "/" + url.substring(q);
    }
    if (isValidUrl(dataSource, s)) {
      return s;
    }
    // If the slashed form still fails to parse, the original is kept, so the caller sees no
    // change.
    return url;
  }

  private static boolean isValidUrl(@NotNull LocalDataSource dataSource, @NotNull String url) {
    return JdbcUrlParserUtil.select(dataSource, url) != null;
  }

  public static boolean canFixUrl(@NotNull DatabaseConnectionPoint point) {
    String url = point.getUrl();
    if (url == null) return false;
    String fixed = fixUrl(url, point.getDataSource());
    // Fixable means fixUrl produced a different string. A null URL is never fixable.
    return !url.equals(fixed);
  }

  public static class UrlMissingSlashInfo extends BaseDatabaseErrorHandler.DatabaseErrorInfo {
    public UrlMissingSlashInfo(@Nullable LocalDataSource dataSource) {
      // With no exception available, a fresh Throwable serves as both original and cause.
      this(dataSource, new Throwable());
    }

    private UrlMissingSlashInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original) {
      this(dataSource, original, original);
    }

    public UrlMissingSlashInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<ErrorInfo.Fix> fixes) {
      sb.append(DataGridBundle.message("looks.like.the.connection.string.is.missing"));

      LocalDataSource dataSource = getDataSource();
      DatabaseFixFactory ff = DatabaseFixFactory.getInstance();
      String url = dataSource == null ? null : dataSource.getUrl();
      // The explanatory message is always appended, but the fix needs both a fix factory and a URL
      // on the data source.
      if (ff != null && url != null) {
        String corrected = fixUrl(url, dataSource);
        fixes.add(ff.setUrl(dataSource, DataGridBundle.message("add.to.connection.string"), corrected));
      }
    }
  }
}
