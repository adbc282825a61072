package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.model.MemoryTextStorage;
import com.intellij.database.model.ModelFactory;
import com.intellij.openapi.project.Project;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One DDL source storage per data source, in the folder of its storage's data sources ({@link DataSourceStorage#getStorageDir}).
 */
public final class DbSrcModelStorageServiceImpl extends DbSrcModelStorageService {
  private final Map<String, DbSrcModelStorage> myStorages = new ConcurrentHashMap<>();

  @Override
  public @NotNull ModelFactory createFactory(@Nullable Project project, @NotNull String dataSourceId) {
    String dir = DataSourceStorage.getStorageDir(project);
    // a project with no folder for its data sources (the default one) keeps the sources in memory
    if (dir == null) return new ModelFactory(new MemoryTextStorage());
    return new ModelFactory(myStorages.computeIfAbsent(dir + "/" + dataSourceId, k -> new DbSrcModelStorage(project, dataSourceId, Path.of(dir))));
  }
}
