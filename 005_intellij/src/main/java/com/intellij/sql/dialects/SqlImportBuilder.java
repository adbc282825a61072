package com.intellij.sql.dialects;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Builds what a SQL file imports at each place: the objects that unqualified names find, as the file's context sets
 * them and as each statement that makes a database or schema current (USE...) changes them.
 */
public class SqlImportBuilder {
  public static final SqlImportBuilder INSTANCE = new SqlImportBuilder();

  /**
   * The pattern a file starts with: the default scopes of the data sources it resolves in, else the one its context
   * forces (its data source and search path), else the dialect's implicit imports alone.
   */
  public static @NotNull TreePattern getDefaultInitialPattern(@NotNull SqlFile file) {
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);
    List<DbDataSource> dataSources = SqlImplUtil.getDataSources(file);
    if (!dataSources.isEmpty()) {
      return TreePatternUtils.union(ContainerUtil.map(dataSources, ds -> SqlImportUtil.createDefaultScopePattern(ds, dialect, file)));
    }
    TreePattern overlay = SqlDialectImplUtilCore.buildOverlayPattern(file);
    return overlay != null ? overlay : SqlImplUtil.getSqlDialectSafe(file).applyImplicitImports(null, TreePattern.EMPTY);
  }

  /**
   * The file's states, the last first: the initial one, then one after each USE statement in text order, over the one
   * before it.
   */
  public @NotNull SqlImportState buildImports(@NotNull SqlFile file) {
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);
    SqlImportState.Shared shared = new SqlImportState.Shared(file, SqlDialectImplUtilCore.buildOverlayPattern(file));
    SqlImportState state = new SqlImportState(null, false, shared, getDefaultInitialPattern(file), null);
    for (SqlUseDatabaseStatement use : SyntaxTraverser.psiTraverser(file).filter(SqlUseDatabaseStatement.class)) {
      state = new SqlImportState(use, false, shared, dialect.processImports(use, state.state), state);
    }
    return state;
  }
}
