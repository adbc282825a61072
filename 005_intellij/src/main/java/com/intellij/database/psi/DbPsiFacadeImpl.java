/*
 * Keeps the project's data sources as PSI wrappers and a combined modification count. The
 * constructor subscribes to DataSourceManager.TOPIC. Each add, remove or change bumps the own
 * counter and republishes on TOPIC with the wrapped source, or with null when the event carries
 * none. getDataSources and findDataSource ask the registered managers afresh on each call and wrap
 * through one cache, so a raw source keeps one wrapper while it stays reachable.
 */
package com.intellij.database.psi;

import com.intellij.database.model.RawDataSource;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.util.messages.MessageBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The project's data sources as PSI: those of every registered data source manager, each wrapped once; the managers'
 * changes are counted and told on {@link DbPsiFacade#TOPIC}.
 */
public final class DbPsiFacadeImpl extends DbPsiFacade {
  private final Project myProject;
  /**
   * Weak keys let a wrapper go once its raw data source is referenced nowhere else; all access
   * goes through the synchronized wrap.
   */
  private final Map<RawDataSource, DbDataSourceImpl> myWrappers = new WeakHashMap<>();
  private final AtomicLong myModificationCount = new AtomicLong();

  public DbPsiFacadeImpl(@NotNull Project project) {
    myProject = project;
    MessageBus bus = project.getMessageBus();
    bus.connect().subscribe(DataSourceManager.TOPIC, new DataSourceManager.Listener() {
      @Override
      public <T extends RawDataSource> void dataSourceAdded(@NotNull DataSourceManager<T> manager, @NotNull T dataSource) {
        changed(dataSource);
      }

      @Override
      public <T extends RawDataSource> void dataSourceRemoved(@NotNull DataSourceManager<T> manager, @NotNull T dataSource) {
        // getModificationCount stops summing a source once no manager lists it, so its own count
        // is folded in here to keep the total from dropping; e.g. counter 5 and source at 3 read
        // 8, and after removal 9 (3 folded in, 1 for the event).
        if (dataSource instanceof ModificationTracker) {
          myModificationCount.addAndGet(((ModificationTracker)dataSource).getModificationCount());
        }
        changed(dataSource);
      }

      @Override
      public <T extends RawDataSource> void dataSourceChanged(@Nullable DataSourceManager<T> manager, @Nullable T dataSource) {
        changed(dataSource);
      }

      private void changed(@Nullable RawDataSource dataSource) {
        // Counted before publishing, so a listener that reads getModificationCount already sees
        // the change.
        myModificationCount.incrementAndGet();
        bus.syncPublisher(TOPIC).onChanged(dataSource == null ? null : wrap(dataSource));
      }
    });
  }

  /**
   * WeakHashMap is not thread-safe; the lock keeps computeIfAbsent from making two wrappers for
   * one source when calls overlap.
   */
  private synchronized @NotNull DbDataSource wrap(@NotNull RawDataSource dataSource) {
    return myWrappers.computeIfAbsent(dataSource, ds -> new DbDataSourceImpl(myProject, ds));
  }

  @Override
  public @NotNull List<DbDataSource> getDataSources() {
    List<DbDataSource> result = new ArrayList<>();
    for (DataSourceManager<?> manager : DataSourceManager.getManagers(myProject)) {
      for (RawDataSource dataSource : manager.getDataSources()) {
        result.add(wrap(dataSource));
      }
    }
    return result;
  }

  @Override
  public @Nullable DbDataSource findDataSource(@Nullable String dataSourceId) {
    if (dataSourceId == null) return null;
    // Scans a freshly built list; the first source whose id matches wins.
    for (DbDataSource dataSource : getDataSources()) {
      if (dataSourceId.equals(dataSource.getUniqueId())) return dataSource;
    }
    return null;
  }

  /** The managers' changes and those of each data source (a new model, a refresh). */
  @Override
  public long getModificationCount() {
    long count = myModificationCount.get();
    for (DataSourceManager<?> manager : DataSourceManager.getManagers(myProject)) {
      for (RawDataSource dataSource : manager.getDataSources()) {
        if (dataSource instanceof ModificationTracker) count += ((ModificationTracker)dataSource).getModificationCount();
      }
    }
    return count;
  }
}
