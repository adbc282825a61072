package com.intellij.database.psi;

import com.intellij.database.model.RawDataSource;
import com.intellij.openapi.extensions.ProjectExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The data sources of one kind in a project (registered per project under {@link #EP_NAME}); additions, changes and
 * removals are told on {@link #TOPIC}.
 */
public abstract class DataSourceManager<T extends RawDataSource> {
  public static final ProjectExtensionPointName<DataSourceManager<?>> EP_NAME = new ProjectExtensionPointName<>("com.intellij.database.dataSourceManager");
  public static final Topic<Listener> TOPIC = Topic.create("data source manager", Listener.class);

  protected final Project myProject;

  protected DataSourceManager(@NotNull Project project) {
    myProject = project;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public abstract @NotNull List<T> getDataSources();

  /** Whether this manager keeps data sources of that class. */
  public abstract boolean isMyDataSource(@NotNull Class<? extends RawDataSource> clazz);

  /** Whether the data source is still being loaded. */
  public boolean isLoading(@NotNull RawDataSource dataSource) {
    return false;
  }

  /** The managers of the project: the registered extensions that belong to it. */
  public static @NotNull List<DataSourceManager<?>> getManagers(@NotNull Project project) {
    return EP_NAME.getExtensions(project);
  }

  /** The project's manager of data sources of that class, or null when none keeps them. */
  @SuppressWarnings("unchecked")
  public static <T extends RawDataSource> @Nullable DataSourceManager<T> byDataSource(@NotNull Project project, @NotNull Class<T> clazz) {
    for (DataSourceManager<?> manager : getManagers(project)) {
      if (manager.isMyDataSource(clazz)) return (DataSourceManager<T>)manager;
    }
    return null;
  }

  /** The project's manager that keeps this data source, or null. */
  @SuppressWarnings("unchecked")
  public static <T extends RawDataSource> @Nullable DataSourceManager<T> byDataSource(@NotNull Project project, @NotNull T dataSource) {
    for (DataSourceManager<?> manager : getManagers(project)) {
      if (manager.getDataSources().contains(dataSource)) return (DataSourceManager<T>)manager;
    }
    return null;
  }

  public interface Listener {
    default <T extends RawDataSource> void dataSourceAdded(@NotNull DataSourceManager<T> manager, @NotNull T dataSource) {
    }

    default <T extends RawDataSource> void dataSourceRemoved(@NotNull DataSourceManager<T> manager, @NotNull T dataSource) {
    }

    /** A data source changed; both are null when the change is not about one data source. */
    default <T extends RawDataSource> void dataSourceChanged(@Nullable DataSourceManager<T> manager, @Nullable T dataSource) {
    }

    /** A data source moved from one group (folder) of the view to another. */
    default <T extends RawDataSource> void dataSourceGroupChanged(@NotNull T dataSource, @Nullable String oldGroupName, @Nullable String newGroupName) {
    }
  }
}
