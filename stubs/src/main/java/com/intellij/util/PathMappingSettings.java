// Stands in for the platform's list of local/remote folder pairs; a path under a folder maps to the same path under its pair.
package com.intellij.util;

import java.util.ArrayList;
import java.util.List;

public class PathMappingSettings implements PathMapper {
  public record PathMapping(String localRoot, String remoteRoot) { }

  private final List<PathMapping> myMappings;

  public PathMappingSettings(List<PathMapping> mappings) { myMappings = new ArrayList<>(mappings); }

  public List<PathMapping> getPathMappings() { return myMappings; }

  @Override public boolean isEmpty() { return myMappings.isEmpty(); }
  @Override public boolean canReplaceLocal(String localPath) { return find(localPath, true) != null; }
  @Override public boolean canReplaceRemote(String remotePath) { return find(remotePath, false) != null; }

  @Override
  public String convertToLocal(String remotePath) {
    PathMapping m = find(remotePath, false);
    return m == null ? remotePath : m.localRoot() + remotePath.substring(m.remoteRoot().length());
  }

  @Override
  public String convertToRemote(String localPath) {
    PathMapping m = find(localPath, true);
    return m == null ? localPath : m.remoteRoot() + localPath.substring(m.localRoot().length());
  }

  /** The mapping with the longest root that holds the path. */
  private PathMapping find(String path, boolean local) {
    PathMapping best = null;
    for (PathMapping m : myMappings) {
      String root = local ? m.localRoot() : m.remoteRoot();
      boolean under = path.equals(root) || path.startsWith(root.endsWith("/") ? root : root + "/");
      if (under && (best == null || root.length() > (local ? best.localRoot() : best.remoteRoot()).length())) best = m;
    }
    return best;
  }
}
