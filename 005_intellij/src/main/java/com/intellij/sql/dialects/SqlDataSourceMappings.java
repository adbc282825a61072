/*
 * Works out which database data sources apply to an SQL file. Sources supplied by
 * DataSourceProvider extensions come first. If there are none, a per-file cached resolve list is
 * used. A data source forced on the top-level SQL file then narrows the result.
 */
package com.intellij.sql.dialects;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.psi.impl.DataSourceProvider;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlDataSourceMappings {
  public static SqlDataSourceMappings getInstance(Project project) {
    return project.getService(SqlDataSourceMappings.class);
  }

  /**
   * The data sources are looked up for the original file, so a copy gets the same data sources as
   * the file it was copied from.
   */
  public List<DbDataSource> getDataSources(@NotNull PsiFile file) {
    PsiFile sqlFile = SqlImplUtil.getTopLevelSqlFile(file.getOriginalFile());
    DbDataSource forcedDataSource = DbImplUtilCore.getForcedDataSource(sqlFile);

    List<DbDataSource> dataSources = new ArrayList<>(getProvidedDataSources(file));

    // The cached resolve list is consulted only when no extension supplied anything, so provided
    // sources fully replace it.
    if (dataSources.isEmpty()) {
      dataSources.addAll(getDataSourcesForResolve(sqlFile));
    }

    // When a data source is forced, a gathered source survives only if its delegate is an
    // SqlDataSource that contains this file. The forced source is appended only while it is valid.
    // The unique() step drops it if it was already present.
    if (forcedDataSource != null) {
      VirtualFile vFile = SqlImplUtil.getTopLevelSqlFile(sqlFile).getVirtualFile();

      return JBIterable.from(dataSources)
        .filter(ds -> {
          SqlDataSource sqlDataSource = ObjectUtils.tryCast(ds.getDelegate(), SqlDataSource.class);

          return sqlDataSource != null && sqlDataSource.containsFile(vFile);
        })
        .append(forcedDataSource.isValid() ? forcedDataSource : null).unique().toList();
    }

    return dataSources;
  }

  public List<DbDataSource> getProvidedDataSources(@NotNull PsiFile element) {
    List<DbDataSource> providedDataSources = new ArrayList<>();

    // The results of every registered provider are concatenated in extension order, with
    // duplicates kept.
    for (DataSourceProvider provider : DataSourceProvider.EP_NAME.getExtensionList()) {
      List<DbDataSource> dataSource = provider.getDataSources(element);

      providedDataSources.addAll(dataSource);
    }

    return providedDataSources;
  }

  private static List<DbDataSource> getDataSourcesForResolve(PsiFile sqlFile) {
    // The list is cached on the file with DbPsiFacade as its dependency, so it is recomputed when
    // that dependency reports a change.
    return CachedValuesManager.getCachedValue(sqlFile, () -> {
      List<DbDataSource> result = DbSqlUtilCore.getDataSourcesForResolve(sqlFile).toList();

      return new CachedValueProvider.Result<>(result, DbPsiFacade.getInstance(sqlFile.getProject()));
    });
  }
}
