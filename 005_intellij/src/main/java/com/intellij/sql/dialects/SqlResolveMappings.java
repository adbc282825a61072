package com.intellij.sql.dialects;

import com.intellij.database.util.TreePattern;
import com.intellij.lang.LanguagePerFileMappings;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The scope that names in SQL files resolve in (which databases and schemas of their data sources), set for files,
 * folders or the whole project.
 */
@Service(Service.Level.PROJECT)
public final class SqlResolveMappings extends LanguagePerFileMappings<TreePattern> {
  public static SqlResolveMappings getInstance(@NotNull Project project) {
    return project.getService(SqlResolveMappings.class);
  }

  public SqlResolveMappings(@NotNull Project project) {
    super(project);
  }

  /** A scope is no choice from a list. */
  @Override
  public List<TreePattern> getAvailableValues() {
    return List.of();
  }
}
