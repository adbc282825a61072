package com.intellij.database.console;

import com.intellij.database.util.SearchPath;
import org.jetbrains.annotations.Nullable;

/**
 * A JDBC console as the SQL code sees it: a file bound to a data source's session.
 */
public interface JdbcConsoleCore {
  /** The schemas the console's session resolves unqualified names in, or null when not known. */
  @Nullable SearchPath getSearchPath();
}
