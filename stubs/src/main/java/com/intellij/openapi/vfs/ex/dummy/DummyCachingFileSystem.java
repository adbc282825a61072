// Stand-in for the platform's DummyCachingFileSystem: a file system of non-physical files, each found by its path once and
// then kept until the cache is cleared or the last project closes; told of projects as they open and close.
package com.intellij.openapi.vfs.ex.dummy;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DummyCachingFileSystem<T extends VirtualFile> extends VirtualFileSystem {
  private final String myProtocol;
  private final Map<String, T> myCachedFiles = new ConcurrentHashMap<>();

  public DummyCachingFileSystem(String protocol) {
    myProtocol = protocol;
    ApplicationManager.getApplication().getMessageBus().connect().subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
      @Override public void projectOpened(Project project) { onProjectOpened(project); }

      @Override public void projectClosed(Project project) { onProjectClosed(project); }
    });
  }

  @Override public String getProtocol() { return myProtocol; }

  /** The file of the path: the one kept, else the one the file system finds now (and keeps). */
  @Override public T findFileByPath(String path) {
    T cached = myCachedFiles.get(path);
    if (cached != null && cached.isValid()) return cached;
    T file = findFileByPathInner(path);
    if (file != null) myCachedFiles.put(path, file);
    else myCachedFiles.remove(path);
    return file;
  }

  protected abstract T findFileByPathInner(String path);

  /** The open project of the id (its location hash). */
  public Project getProject(String projectId) {
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      if (projectId.equals(project.getLocationHash())) return project;
    }
    return null;
  }

  public Collection<T> getCachedFiles() { return new ArrayList<>(myCachedFiles.values()); }

  public void clearCache() { myCachedFiles.clear(); }

  /** Keeps the files the condition holds for, drops the others. */
  protected void retainFiles(Condition<? super T> condition) {
    myCachedFiles.values().removeIf(file -> !condition.value(file));
  }

  protected String getPresentableUrl(T file) { return file.getPath(); }

  public void onProjectOpened(Project project) { }

  /** Once no project is open, no file is kept. */
  public void onProjectClosed(Project project) {
    if (ProjectManager.getInstance().getOpenProjects().length == 0) cleanup();
  }

  protected void cleanup() { myCachedFiles.clear(); }

  public void renameFile(Object requestor, VirtualFile file, String newName) throws IOException {
    throw new IOException("cannot rename " + file.getPath());
  }

  /** A name whose slashes were escaped, so that it made one part of a path, as it was. */
  protected static String unescapeSlash(String name) { return name.replace("%2F", "/").replace("%25", "%"); }
}
