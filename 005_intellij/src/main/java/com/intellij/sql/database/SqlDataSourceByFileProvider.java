/*
 * Finds the database data source that owns a file by scanning the project's SQL data sources. The
 * first one that contains the file is resolved through DbPsiFacade by its unique id. The result is
 * null when there is no manager or no source contains the file.
 */
package com.intellij.sql.database;

import com.intellij.database.psi.DataSourceManager;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.VirtualFileDataSourceProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlDataSourceByFileProvider extends VirtualFileDataSourceProvider {
  @Override
  public @Nullable DbDataSource getDataSource(@NotNull Project project, @NotNull VirtualFile virtualFile) {
    DataSourceManager<SqlDataSource> manager = DataSourceManager.byDataSource(project, SqlDataSource.class);
    if (manager == null) return null;

    for (SqlDataSource dataSource : manager.getDataSources()) {
      if (dataSource.containsFile(virtualFile)) {
        return DbPsiFacade.getInstance(project).findDataSource(dataSource.getUniqueId());
      }
    }

    return null;
  }
}
