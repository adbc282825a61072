// Stand-in for the platform's OverrideFileTypeManager: files whose type the user set by hand.
package com.intellij.openapi.file.exclude;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OverrideFileTypeManager {
  private static final OverrideFileTypeManager ourInstance = new OverrideFileTypeManager();
  /**
   * Overrides live only in memory here, keyed by file path; the platform's manager persists them
   * across restarts.
   */
  private final Map<String, FileType> files = new ConcurrentHashMap<>();

  public static OverrideFileTypeManager getInstance() { return ourInstance; }

  public void addFile(VirtualFile file, FileType type) { files.put(file.getPath(), type); }

  public void removeFile(VirtualFile file) { files.remove(file.getPath()); }

  public FileType getFileValue(VirtualFile file) { return files.get(file.getPath()); }
}
