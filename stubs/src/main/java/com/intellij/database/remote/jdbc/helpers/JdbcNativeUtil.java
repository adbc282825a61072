// Stand-in for the database connection layer's JdbcNativeUtil: runs calls on JDBC-side objects, unwrapping or swallowing their failures.
package com.intellij.database.remote.jdbc.helpers;

import com.intellij.database.remote.jdbc.RemoteStatement;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Date;

public final class JdbcNativeUtil {
  private JdbcNativeUtil() {
  }

  public interface RemoteComputable<T> {
    T compute() throws Exception;
  }

  public interface RemoteRunnable {
    void run() throws Exception;
  }

  /** Returns the result, rethrowing a remote failure's SQL cause as the SQLException it is. */
  public static <T, E extends Exception> T computeRemote(com.intellij.openapi.util.ThrowableComputable<T, E> computable) throws SQLException {
    RemoteComputable<T> remote = computable::compute;
    try {
      return remote.compute();
    }
    catch (SQLException e) {
      throw e;
    }
    catch (RemoteException e) {
      if (e.getCause() instanceof SQLException sql) throw sql;
      throw new SQLException(e.getMessage(), e);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      throw new SQLException(e.getMessage(), e);
    }
  }

  public static void performRemote(RemoteRunnable runnable) throws SQLException {
    computeRemote(() -> {
      runnable.run();
      return null;
    });
  }

  /** Returns the result, or null when the call fails. */
  public static <T> T computeSafe(RemoteComputable<T> computable) {
    try {
      return computable.compute();
    }
    catch (Exception e) {
      return null;
    }
  }

  public static void performSafe(RemoteRunnable runnable) {
    try {
      runnable.run();
    }
    catch (Exception ignored) {
    }
  }

  public static boolean getBooleanSafe(RemoteComputable<Boolean> computable) {
    Boolean result = computeSafe(computable);
    return result != null && result;
  }

  public static int getIntSafe(RemoteComputable<Integer> computable) {
    Integer result = computeSafe(computable);
    return result == null ? 0 : result;
  }

  public static void closeRemoteStatementSafe(RemoteStatement statement) {
    if (statement != null) performSafe(statement::close);
  }

  /** The SQL date of the day {@code date} falls on. */
  public static java.sql.Date createSqlDate(Date date) {
    return date instanceof java.sql.Date sql ? sql : new java.sql.Date(date.getTime());
  }
}
