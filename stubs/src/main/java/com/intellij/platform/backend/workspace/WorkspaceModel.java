// Stand-in for the platform's workspace model of a project: its entities (a snapshot replaced by each update, whose
// changes are told on WorkspaceModelTopics.CHANGED) and the URLs they hold.
package com.intellij.platform.backend.workspace;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.platform.backend.workspace.impl.WorkspaceModelInternal;
import com.intellij.platform.workspace.storage.BuilderSnapshot;
import com.intellij.platform.workspace.storage.ImmutableEntityStorage;
import com.intellij.platform.workspace.storage.MutableEntityStorage;
import com.intellij.platform.workspace.storage.StorageReplacement;
import com.intellij.platform.workspace.storage.VersionedEntityStorage;
import com.intellij.platform.workspace.storage.VersionedStorageChange;
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@Service(Service.Level.PROJECT)
public final class WorkspaceModel implements WorkspaceModelInternal {
  private final Project project;
  private final VirtualFileUrlManager virtualFileUrlManager = new VirtualFileUrlManager();
  private volatile ImmutableEntityStorage currentSnapshot = new MutableEntityStorage().toSnapshot();
  private long version;

  public WorkspaceModel(Project project) { this.project = project; }

  public static WorkspaceModel getInstance(Project project) { return project.getService(WorkspaceModel.class); }

  public Project getProject() { return project; }

  public ImmutableEntityStorage getCurrentSnapshot() { return currentSnapshot; }

  public VirtualFileUrlManager getVirtualFileUrlManager() { return virtualFileUrlManager; }

  /** Changes the entities in a copy of the current snapshot, which then replaces it; the listeners are told. */
  public void update(String description, Function1<? super MutableEntityStorage, Unit> updater) {
    VersionedStorageChange change;
    synchronized (this) {
      MutableEntityStorage builder = MutableEntityStorage.from(currentSnapshot);
      updater.invoke(builder);
      ImmutableEntityStorage before = currentSnapshot;
      currentSnapshot = builder.toSnapshot();
      version++;
      change = new VersionedStorageChange(before, currentSnapshot);
    }
    // Only changed is published, after the swap and outside the lock, while the platform's model
    // also sends beforeChanged to the same listeners before the change.
    project.getMessageBus().syncPublisher(WorkspaceModelTopics.CHANGED).changed(change);
  }

  @Override public synchronized VersionedEntityStorage getEntityStorage() { return new VersionedEntityStorage(version, currentSnapshot); }

  @Override public synchronized BuilderSnapshot getBuilderSnapshot() { return new BuilderSnapshot(version, currentSnapshot); }

  @Override public boolean replaceProjectModel(StorageReplacement replacement) {
    VersionedStorageChange change;
    synchronized (this) {
      if (replacement.getVersion() != version) return false;
      ImmutableEntityStorage before = currentSnapshot;
      currentSnapshot = replacement.getBuilder().toSnapshot();
      version++;
      change = new VersionedStorageChange(before, currentSnapshot);
    }
    project.getMessageBus().syncPublisher(WorkspaceModelTopics.CHANGED).changed(change);
    return true;
  }
}
