package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.model.ModelFactory;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the model factories whose models keep their object sources in a data source's DDL source storage.
 */
public abstract class DbSrcModelStorageService {
  public static @NotNull DbSrcModelStorageService getInstance() {
    return ApplicationManager.getApplication().getService(DbSrcModelStorageService.class);
  }

  /** A factory of models whose sources are stored for the data source of that id. */
  public abstract @NotNull ModelFactory createFactory(@Nullable Project project, @NotNull String dataSourceId);
}
