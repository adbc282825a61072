package com.intellij.sql.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL dialect of a file, as the project's dialect mappings give it.
 */
public final class SqlLanguageUtils {
  private SqlLanguageUtils() {
  }

  /** The file's dialect: its mapping (its own or its folder's), else the default dialect. */
  public static @NotNull SqlLanguageDialect getSqlLanguageDialect(@Nullable VirtualFile file, @Nullable Project project) {
    return SqlDialectMappings.getMapping(project, file);
  }

  /** The dialect mapped to the file or its folder; null when none is. */
  public static @Nullable SqlLanguageDialect getConfiguredSqlLanguageDialect(@NotNull VirtualFile file, @NotNull Project project) {
    return SqlDialectMappings.getInstance(project).getConfiguredMapping(file);
  }
}
