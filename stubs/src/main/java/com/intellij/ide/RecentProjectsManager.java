// Stand-in for the platform's RecentProjectsManager: the recently opened project paths.
package com.intellij.ide;

import java.util.List;

public abstract class RecentProjectsManager {
  public static RecentProjectsManager getInstance() { return RecentProjectsManagerBase.getInstanceEx(); }

  public abstract List<String> getRecentPaths();

  public abstract void addRecentPath(String path);

  public abstract void removePath(String path);

  public abstract String getLastProjectCreationLocation();

  public abstract void setLastProjectCreationLocation(String value);
}
