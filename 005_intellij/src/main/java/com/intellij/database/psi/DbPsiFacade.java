package com.intellij.database.psi;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The project's view of its data sources as PSI: each data source of every registered data source manager, wrapped,
 * found by its unique id; a change is told on {@link #TOPIC}.
 */
public abstract class DbPsiFacade {
  public static final Topic<Listener> TOPIC = Topic.create("database PSI facade", Listener.class);

  public static @NotNull DbPsiFacade getInstance(@NotNull Project project) {
    return project.getService(DbPsiFacade.class);
  }

  /** The data sources of the project, in their managers' order. */
  public abstract @NotNull List<DbDataSource> getDataSources();

  /** The data source with this unique id, or null when none has it. */
  public abstract @Nullable DbDataSource findDataSource(@Nullable String dataSourceId);

  /** Grows whenever a data source is added, changed or removed. */
  public abstract long getModificationCount();

  public interface Listener {
    /** The data source changed; null when the whole set changed. */
    void onChanged(@Nullable DbDataSource dataSource);
  }
}
