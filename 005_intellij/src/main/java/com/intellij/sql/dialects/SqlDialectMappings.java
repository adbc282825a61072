/*
 * Keeps the SQL dialect chosen for each file of a project, persisted in sqldialects.xml through
 * the LanguagePerFileMappings base. A file with no mapping falls back to the global default
 * dialect. The static getMapping also resolves a dialect when no project is known, by searching
 * the open projects.
 */
package com.intellij.sql.dialects;

import com.intellij.database.util.SqlDialects;
import com.intellij.lang.Language;
import com.intellij.lang.LanguagePerFileMappings;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.impl.FilePropertyPusher;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.psi.FilePropertyKey;
import com.intellij.psi.FilePropertyKeyImpl;
import com.intellij.sql.psi.SqlDialectPusher;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "SqlDialectMappings", storages = @Storage("sqldialects.xml"))
@Service(Service.Level.PROJECT)
public final class SqlDialectMappings extends LanguagePerFileMappings<SqlLanguageDialect> {
  /**
   * The dialect is also stored as a persistent file attribute named "sql_dialect" with version 4,
   * written as the dialect ID. It is read back by looking up that ID as a Language and casting it
   * to SqlLanguageDialect.
   */
  public static final FilePropertyKey<SqlLanguageDialect> SQL_DIALECT_KEY = FilePropertyKeyImpl.createPersistentStringKey("SQL_LANGUAGE_DIALECT",
                                                                                                   new FileAttribute("sql_dialect", 4, true),
                                                                                                   it -> it.getID(),
                                                                                                   it -> (SqlLanguageDialect)Language.findLanguageByID(it));
  /**
   * A single pusher instance per service is handed to the base class through
   * getFilePropertyPusher.
   */
  private final SqlDialectPusher myPusherInstance = new SqlDialectPusher();

  public static SqlDialectMappings getInstance(@NotNull Project project) {
    return project.getService(SqlDialectMappings.class);
  }

  protected FilePropertyPusher<SqlLanguageDialect> getFilePropertyPusher() {
    return myPusherInstance;
  }

  public static @NotNull SqlLanguageDialect getDefaultSqlDialect() {
    return SqlDialectImplUtilCore.getDefaultSqlDialect();
  }

  public static @Nullable SqlLanguageDialect getConfiguredDefaultSqlDialect() {
    return SqlDialectImplUtilCore.getConfiguredDefaultSqlDialect();
  }

  public static void setDefaultSqlDialect(@Nullable SqlLanguageDialect dialect) {
    SqlDialectImplUtilCore.setDefaultSqlDialect(dialect);
  }

  /**
   * A given project wins outright, even if it does not contain the file. Otherwise the first open
   * project whose content includes the file decides. With neither a project nor a matching
   * project, the global default is returned.
   */
  public static @NotNull SqlLanguageDialect getMapping(@Nullable Project project, @Nullable VirtualFile file) {
    if (project != null) return getInstance(project).getMapping(file);

    if (file != null) {
      for (Project p : ProjectManager.getInstance().getOpenProjects()) {
        if (ProjectFileIndex.getInstance(p).isInContent(file)) return getInstance(p).getMapping(file);
      }
    }

    return getDefaultSqlDialect();
  }

  public SqlDialectMappings(@NotNull Project project) {
    super(project);
  }

  @Override
  public @NotNull SqlLanguageDialect getMapping(@Nullable VirtualFile file) {
    // The base result is checked for null so that callers relying on the @NotNull contract get a
    // NullPointerException here rather than later.
    return Objects.requireNonNull(super.getMapping(file));
  }

  @Override
  public @NotNull SqlLanguageDialect getDefaultMapping(@Nullable VirtualFile file) {
    return getDefaultSqlDialect();
  }

  @Override
  protected String serialize(@NotNull SqlLanguageDialect dialect) {
    return dialect.getID();
  }

  /**
   * Only top-level SQL dialects are offered as choices.
   */
  public @NotNull List<SqlLanguageDialect> getAvailableValues() {
    return SqlDialects.getTopLevelSqlDialects();
  }
}
