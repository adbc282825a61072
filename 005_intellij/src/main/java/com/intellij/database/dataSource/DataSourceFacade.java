/*
 * Declares what data source code needs from its host: a temporary local data source, saving with
 * separate config and usage flags, error notifications, the active JDBC URL parser if any, the
 * project, credential storage and a coroutine scope.
 */
package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.openapi.project.Project;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataSourceFacade {

  @NotNull
  LocalDataSource getTempDataSource();

  void saveData(@NotNull LocalDataSource lds, boolean saveConfig, boolean saveUsage);

  void showErrorNotification(@Nls String name, @NotNull Object ex);

  @Nullable
  StatelessJdbcUrlParser getActiveParser();

  @NotNull
  Project getProject();

  DatabaseCredentials getSecretService();

  CoroutineScope getCoroutineScope();
}
