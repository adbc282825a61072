package com.intellij.database.util;

import com.intellij.database.Dbms;
import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.remote.jdbc.JdbcInjection;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import org.jetbrains.annotations.NotNull;

/**
 * A value that knows how it is handed to a DBMS's JDBC driver as a statement's parameter.
 */
public interface JdbcInjectable {
  @NotNull JdbcInjection injection(@NotNull Dbms family, @NotNull FormatsCache formatsCache, @NotNull FormatterCreator formatterCreator);
}
