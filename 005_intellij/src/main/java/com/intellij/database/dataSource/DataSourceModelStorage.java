package com.intellij.database.dataSource;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.serialization.ModelImporter;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

public interface DataSourceModelStorage {
  Topic<Listener> TOPIC = new Topic<>(Listener.class, Topic.BroadcastDirection.NONE);

  /**
   * A null project resolves the application-level service instead of a project service.
   */
  static DataSourceModelStorage getStorage(@Nullable Project project) {
    return (project != null ? project : ApplicationManager.getApplication()).getService(DataSourceModelStorage.class);
  }

  @NotNull
  Promise<?> getLoadedPromise();

  @NotNull
  Promise<?> getLoadingPromise(@NotNull LocalDataSource localDataSource);

  /**
   * True only while the promise for this data source is still pending, so it is false once loading
   * has finished, whether it succeeded or failed.
   */
  default boolean isLoading(@NotNull LocalDataSource dataSource) {
    return getLoadingPromise(dataSource).getState() == Promise.State.PENDING;
  }

  /**
   * Load models for data sources.
   * @param localDataSources data sources
   */
  void loadModels(@NotNull List<LocalDataSource> localDataSources);


  interface Listener {
    /**
     * The overloads without a data source bracket a whole loading run, while the per-data-source
     * overloads report each model inside it.
     */
    void started(@Nullable Project project);

    void finished(@Nullable Project project);

    void started(@Nullable Project project, @NotNull LocalDataSource ds);

    void finished(@Nullable Project project, @NotNull LocalDataSource ds, @NotNull DasModel model, @NotNull ModelImporter importer);

    /**
     * Called when the process of fetching the db model has failed.
     *
     * @param project      This project.
     * @param dataSource   The subject data source.
     * @param throwable The exception that caused fetching to fail.
     */
    void failed(@Nullable Project project, @NotNull LocalDataSource dataSource, @Nullable Throwable throwable);
  }
}
