// Stand-in for the platform's RecentProjectsManagerBase: recent project paths kept, newest first, in
// recentProjects.txt under the config folder.
package com.intellij.ide;

import com.intellij.idea.ConfigFiles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The platform's service keeps recent projects as persisted XML state, while this stub re-reads
 * the plain text file on every call.
 */
public class RecentProjectsManagerBase extends RecentProjectsManager {
  private static RecentProjectsManagerBase ourInstance;
  private String lastCreationLocation;

  public static synchronized RecentProjectsManagerBase getInstanceEx() {
    if (ourInstance == null) ourInstance = new RecentProjectsManagerBase();
    return ourInstance;
  }

  /** Opens a recent project's folder in the host. */
  public com.intellij.openapi.project.Project openProjectSync(Path projectFile, com.intellij.ide.impl.OpenProjectTask options) {
    // The options argument is ignored here, whereas the platform's open applies the given
    // OpenProjectTask.
    return com.intellij.idea.Host.openProject(projectFile);
  }

  private static Path file() { return ConfigFiles.configDir().resolve("recentProjects.txt"); }

  @Override public synchronized List<String> getRecentPaths() {
    try {
      return Files.exists(file()) ? new ArrayList<>(Files.readAllLines(file()).stream().filter(s -> !s.isBlank()).toList()) : new ArrayList<>();
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private void write(List<String> paths) {
    try {
      Files.createDirectories(file().getParent());
      Files.write(file(), paths);
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override public synchronized void addRecentPath(String path) {
    List<String> paths = getRecentPaths();
    paths.remove(path);
    paths.add(0, path);
    write(paths);
  }

  @Override public synchronized void removePath(String path) {
    List<String> paths = getRecentPaths();
    paths.remove(path);
    write(paths);
  }

  @Override public String getLastProjectCreationLocation() { return lastCreationLocation; }

  /**
   * The location is kept in memory only and is lost on restart, unlike the platform's persisted
   * value.
   */
  @Override public void setLastProjectCreationLocation(String value) { lastCreationLocation = value; }
}
