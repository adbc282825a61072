// Stand-in for the platform's LocalFileSystem: finds existing local files.
package com.intellij.openapi.vfs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

public class LocalFileSystem extends VirtualFileSystem {
  public static final String PROTOCOL = "file";
  public static final String PROTOCOL_PREFIX = "file://";
  private static final LocalFileSystem ourInstance = new LocalFileSystem();

  public static LocalFileSystem getInstance() { return ourInstance; }

  @Override public String getProtocol() { return PROTOCOL; }

  public VirtualFile findFileByNioFile(Path file) { return file != null && Files.exists(file) ? new VirtualFile(file) : null; }

  @Override public VirtualFile findFileByPath(String path) { return path == null ? null : findFileByNioFile(Path.of(path)); }

  public VirtualFile findFileByIoFile(File file) { return file == null ? null : findFileByNioFile(file.toPath()); }

  public VirtualFile refreshAndFindFileByIoFile(File file) { return findFileByIoFile(file); }

  public VirtualFile refreshAndFindFileByNioFile(Path file) { return findFileByNioFile(file); }

  public void refreshNioFiles(java.util.Collection<? extends Path> files) {
    refreshIoFiles(files.stream().map(Path::toFile).toList());
  }

  /** Tells VFS_CHANGES listeners that these files changed (deleted when they no longer exist). */
  public void refreshIoFiles(java.util.Collection<? extends File> files) {
    java.util.List<com.intellij.openapi.vfs.newvfs.events.VFileEvent> events = new java.util.ArrayList<>();
    for (File f : files) {
      VirtualFile vf = new VirtualFile(f.toPath());
      events.add(f.exists() ? new com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent(vf) : new com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent(vf));
    }
    com.intellij.openapi.application.ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES).after(events);
  }
}
