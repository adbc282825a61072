/*
 * Keeps no data sources of its own: the constructor subscribes to the project's storage events and
 * forwards each one on this manager's topic, and every query about lists or loading is passed to
 * the project's storage, which is looked up again on each call.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.RawDataSource;
import com.intellij.database.psi.DataSourceManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.MessageBus;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The project's local data sources, as its data source storage keeps them (the project's own, then the global ones); the
 * storage's additions, changes and removals are told on {@link DataSourceManager#TOPIC}.
 */
public final class LocalDataSourceManager extends DataSourceManager<LocalDataSource> {
  public LocalDataSourceManager(@NotNull Project project) {
    super(project);
    MessageBus bus = project.getMessageBus();
    // Each storage event is published synchronously with this manager named as its source, so
    // subscribers can tell which manager the data source belongs to.
    bus.connect().subscribe(DataSourceStorage.TOPIC, new DataSourceStorage.Listener() {
      @Override
      public void dataSourceAdded(@NotNull LocalDataSource dataSource) {
        bus.syncPublisher(TOPIC).dataSourceAdded(LocalDataSourceManager.this, dataSource);
      }

      @Override
      public void dataSourceRemoved(@NotNull LocalDataSource dataSource) {
        bus.syncPublisher(TOPIC).dataSourceRemoved(LocalDataSourceManager.this, dataSource);
      }

      @Override
      public void dataSourceChanged(LocalDataSource dataSource) {
        bus.syncPublisher(TOPIC).dataSourceChanged(LocalDataSourceManager.this, dataSource);
      }
    });
  }

  private @NotNull DataSourceStorage getStorage() {
    return DataSourceStorage.getProjectStorage(myProject);
  }

  @Override
  public @NotNull List<LocalDataSource> getDataSources() {
    return getStorage().getDataSources();
  }

  @Override
  public boolean isMyDataSource(@NotNull Class<? extends RawDataSource> clazz) {
    // Subclasses of LocalDataSource count too, so this manager claims them as well; any other
    // RawDataSource class gives false.
    return LocalDataSource.class.isAssignableFrom(clazz);
  }

  @Override
  public boolean isLoading(@NotNull RawDataSource dataSource) {
    // Data sources of other kinds are never reported as loading here, even if another manager is
    // loading them.
    return dataSource instanceof LocalDataSource && getStorage().isLoading((LocalDataSource)dataSource);
  }
}
