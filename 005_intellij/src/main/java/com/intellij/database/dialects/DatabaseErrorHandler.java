package com.intellij.database.dialects;

import com.intellij.database.DbmsExtension;
import com.intellij.database.connection.throwable.info.ErrorInfo;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells what an error of a DBMS means, registered per DBMS.
 */
public interface DatabaseErrorHandler {
  DbmsExtension<DatabaseErrorHandler> EP = new DbmsExtension<>("com.intellij.database.errorHandler");

  @NotNull ErrorInfo getErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original);

  /** Whether the error leaves the connection it came from unusable. */
  boolean isConnectionUnusable(@NotNull Throwable th);

  /** Where in the query text the error is, -1 when the error tells no place. */
  default int getErrorOffset(@NotNull Project project, @NotNull ErrorInfo errorInfo, @NotNull String queryText) {
    return -1;
  }
}
