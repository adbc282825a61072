// The host's part: an opened project folder.
package com.intellij.idea;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;

public final class HostProject extends ComponentHost implements com.intellij.openapi.project.impl.ProjectImpl, com.intellij.openapi.components.ComponentManagerEx {
  private final Path dir;
  private final boolean isDefault;
  /** Where the project was made: the stack of its creation. */
  private final String creationTrace = com.intellij.util.ExceptionUtil.getThrowableText(new Throwable("created here"));
  private final kotlinx.coroutines.CoroutineScope preloadScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.JobKt.Job(null));

  @Override public String getCreationTrace() { return creationTrace; }

  public HostProject(Path dir, boolean isDefault) {
    super(Descriptors.projectServices, Descriptors.projectListeners, null);
    this.dir = dir;
    this.isDefault = isDefault;
    putUserData(com.intellij.openapi.project.impl.ProjectImpl.CREATION_TIME, System.nanoTime());
    if (!isDefault) putUserData(com.intellij.openapi.project.impl.ProjectImpl.PROJECT_PATH, dir);
    // the application's messages (the file watcher's...) reach the project only once it is made
    getMessageBus().joinParent(ApplicationManager.getApplication().getMessageBus());
  }

  @Override public String getName() { return isDefault ? "Default (Template) Project" : dir.getFileName().toString(); }
  @Override public String getBasePath() { return isDefault ? null : dir.toString(); }
  @Override public VirtualFile getBaseDir() { return isDefault ? null : LocalFileSystem.getInstance().findFileByNioFile(dir); }
  @Override public String getProjectFilePath() { return isDefault ? null : dir.resolve(DIRECTORY_STORE_FOLDER).resolve("misc.xml").toString(); }
  @Override public String getLocationHash() { return getName() + Integer.toHexString(dir.toString().hashCode()); }
  @Override public boolean isOpen() { return !isDisposed() && !isDefault; }
  /**
   * The project counts as initialized from construction until it is disposed; no step sets this,
   * unlike the platform's project, which reports it only once its components have been created.
   */
  @Override public boolean isInitialized() { return !isDisposed(); }
  @Override public boolean isDefault() { return isDefault; }
  @Override public kotlinx.coroutines.CoroutineScope getAsyncPreloadServiceScope() { return preloadScope; }
  @Override public String toString() { return "Project(" + (isDefault ? "default" : dir) + ")"; }
}
