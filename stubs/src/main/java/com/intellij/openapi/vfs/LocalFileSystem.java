// Stand-in for the platform's LocalFileSystem: finds existing local files; the OS file watcher (java.nio) reports
// changes in watched folders to VFS_CHANGES listeners and the async file listeners.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.NewVirtualFile;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

public class LocalFileSystem extends VirtualFileSystem {
  public static final String PROTOCOL = "file";
  public static final String PROTOCOL_PREFIX = "file://";
  private static final LocalFileSystem ourInstance = new LocalFileSystem();

  public static LocalFileSystem getInstance() { return ourInstance; }

  @Override public String getProtocol() { return PROTOCOL; }

  public VirtualFile findFileByNioFile(Path file) { return file != null && Files.exists(file) ? new NewVirtualFile(file) : null; }

  @Override public VirtualFile findFileByPath(String path) { return path == null ? null : findFileByNioFile(Path.of(path)); }

  public VirtualFile findFileByIoFile(File file) { return file == null ? null : findFileByNioFile(file.toPath()); }

  public VirtualFile refreshAndFindFileByIoFile(File file) { return findFileByIoFile(file); }

  public VirtualFile refreshAndFindFileByNioFile(Path file) { return findFileByNioFile(file); }

  public void refreshNioFiles(java.util.Collection<? extends Path> files) {
    refreshIoFiles(files.stream().map(Path::toFile).toList());
  }

  public interface WatchRequest {
    String getRootPath();
  }

  private java.nio.file.WatchService watchService;
  private final java.util.Set<Path> watched = java.util.concurrent.ConcurrentHashMap.newKeySet();

  private final java.util.Set<Path> recursive = java.util.concurrent.ConcurrentHashMap.newKeySet();

  /** The watch requests made and not removed: a folder stays watched while one of them asks for it. */
  private final java.util.Set<WatchRequest> requests = java.util.concurrent.ConcurrentHashMap.newKeySet();
  private final java.util.Map<Path, java.nio.file.WatchKey> keys = new java.util.concurrent.ConcurrentHashMap<>();

  private record Request(String getRootPath, boolean recursive) implements WatchRequest { }

  /** Watches the folder's files (and, recursively, those of its subfolders, new ones included); null when the OS cannot
   *  watch it. */
  public synchronized WatchRequest addRootToWatch(String rootPath, boolean watchRecursively) {
    if (!watch(rootPath, watchRecursively)) return null;
    Request request = new Request(rootPath, watchRecursively);
    requests.add(request);
    return request;
  }

  /** Stops the requests; a folder no remaining request asks for is no longer watched. */
  public synchronized void removeWatchedRoots(java.util.Collection<? extends WatchRequest> toRemove) {
    requests.removeAll(toRemove);
    for (Path folder : java.util.List.copyOf(watched)) {
      if (requests.stream().anyMatch(r -> folder.equals(Path.of(r.getRootPath())) ||
                                          ((Request)r).recursive() && folder.startsWith(Path.of(r.getRootPath())))) continue;
      watched.remove(folder);
      recursive.remove(folder);
      java.nio.file.WatchKey key = keys.remove(folder);
      if (key != null) key.cancel();
    }
  }

  /** Removes the old requests and makes the new ones: the requests made (none for a folder that cannot be watched). */
  public java.util.Set<WatchRequest> replaceWatchedRoots(java.util.Collection<? extends WatchRequest> oldRequests,
                                                        java.util.Collection<String> recursiveRoots,
                                                        java.util.Collection<String> flatRoots) {
    removeWatchedRoots(oldRequests);
    java.util.Set<WatchRequest> made = new java.util.LinkedHashSet<>();
    recursiveRoots.forEach(root -> made.add(addRootToWatch(root, true)));
    flatRoots.forEach(root -> made.add(addRootToWatch(root, false)));
    made.remove(null);
    return made;
  }

  private synchronized boolean watch(String rootPath, boolean watchRecursively) {
    Path root = Path.of(rootPath);
    try {
      if (watchRecursively && recursive.add(root)) {
        Files.walkFileTree(root, new java.nio.file.SimpleFileVisitor<>() {
          @Override public java.nio.file.FileVisitResult preVisitDirectory(Path dir, java.nio.file.attribute.BasicFileAttributes attrs) {
            if (!dir.equals(root)) watch(dir.toString(), false);
            return java.nio.file.FileVisitResult.CONTINUE;
          }

          @Override public java.nio.file.FileVisitResult visitFileFailed(Path file, java.io.IOException e) {
            return java.nio.file.FileVisitResult.CONTINUE; // deleted while walked
          }
        });
      }
      if (watchService == null) {
        watchService = java.nio.file.FileSystems.getDefault().newWatchService();
        Thread thread = new Thread(this::reportWatchedChanges, "File watcher");
        thread.setDaemon(true);
        thread.start();
      }
      if (watched.add(root)) {
        keys.put(root, root.register(watchService, java.nio.file.StandardWatchEventKinds.ENTRY_CREATE, java.nio.file.StandardWatchEventKinds.ENTRY_MODIFY,
                      java.nio.file.StandardWatchEventKinds.ENTRY_DELETE));
      }
    }
    catch (java.io.IOException e) {
      return false;
    }
    return true;
  }

  private void reportWatchedChanges() {
    while (true) {
      java.nio.file.WatchKey key;
      try { key = watchService.take(); } catch (InterruptedException e) { return; }
      java.util.Map<Path, Boolean> created = new java.util.LinkedHashMap<>();
      for (java.nio.file.WatchEvent<?> event : key.pollEvents()) {
        if (!(event.context() instanceof Path name)) continue;
        Path file = ((Path)key.watchable()).resolve(name);
        created.merge(file, event.kind() == java.nio.file.StandardWatchEventKinds.ENTRY_CREATE, Boolean::logicalOr);
        if (Files.isDirectory(file) && recursive.stream().anyMatch(file::startsWith)) watch(file.toString(), true);
      }
      key.reset();
      // as the host's refresh does: a file it wrote itself, found as it left it, is no change
      created.keySet().removeIf(file -> state(file).equals(known.get(file)));
      java.util.List<com.intellij.openapi.vfs.newvfs.events.VFileEvent> events = new java.util.ArrayList<>();
      created.forEach((file, isNew) -> events.add(!Files.exists(file) ? new com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent(new NewVirtualFile(file))
                                                  : isNew ? new com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent(file.toString())
                                                  : new com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent(new NewVirtualFile(file))));
      if (!events.isEmpty()) fire(events);
    }
  }

  private final java.util.Map<Path, java.util.List<Long>> known = new java.util.concurrent.ConcurrentHashMap<>();

  /** The host wrote (created, deleted) this file itself, through its file system: the watcher's later report of it is
   *  no change, as the host's refresh finds it as it was left. */
  public void wrote(Path file) {
    for (Path f = file.toAbsolutePath(); f != null && !f.equals(file.getRoot()); f = f.getParent()) known.put(f, state(f));
  }

  private static java.util.List<Long> state(Path file) {
    try {
      return java.util.List.of(Files.getLastModifiedTime(file).toMillis(), Files.size(file));
    }
    catch (java.io.IOException e) {
      return java.util.List.of(); // no file
    }
  }

  /** Tells VFS_CHANGES listeners and the async file listeners that these files changed (deleted when they no longer exist);
   *  the watcher's later report of them as they are now is no change. */
  public void refreshIoFiles(java.util.Collection<? extends File> files) {
    java.util.List<com.intellij.openapi.vfs.newvfs.events.VFileEvent> events = new java.util.ArrayList<>();
    for (File f : files) {
      VirtualFile vf = new NewVirtualFile(f.toPath());
      known.put(f.toPath().toAbsolutePath(), state(f.toPath())); // now known as it is
      events.add(f.exists() ? new com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent(vf) : new com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent(vf));
    }
    fire(events);
  }

  /** The same, then [postAction] (the refresh is done when this returns). */
  public void refreshIoFiles(java.util.Collection<? extends File> files, boolean async, boolean recursive, Runnable postAction) {
    refreshIoFiles(files);
    if (postAction != null) postAction.run();
  }

  /** A change of files made through the host's file system by a requestor (its events tell which): the VFS_CHANGES
   *  listeners are told before and after [write] makes it, the async file listeners prepare for it before and apply it
   *  after; the watcher's later report of the files as they are then is no change. */
  public <T> T change(java.util.List<com.intellij.openapi.vfs.newvfs.events.VFileEvent> events, Write<T> write) throws java.io.IOException {
    com.intellij.openapi.vfs.newvfs.BulkFileListener publisher =
      com.intellij.openapi.application.ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES);
    publisher.before(events);
    java.util.List<AsyncFileListener.ChangeApplier> appliers = new java.util.ArrayList<>();
    for (AsyncFileListener listener : VirtualFileManager.getInstance().getAsyncFileListeners()) {
      AsyncFileListener.ChangeApplier applier = listener.prepareChange(events);
      if (applier != null) appliers.add(applier);
    }
    appliers.forEach(AsyncFileListener.ChangeApplier::beforeVfsChange);
    T result = write.run();
    for (com.intellij.openapi.vfs.newvfs.events.VFileEvent event : events) {
      wrote(Path.of(event.getPath()));
      if (event instanceof com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent move) wrote(Path.of(move.getOldPath()));
      if (event instanceof com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent rename && rename.isRename()) wrote(Path.of(rename.getOldPath()));
    }
    publisher.after(events);
    appliers.forEach(AsyncFileListener.ChangeApplier::afterVfsChange);
    return result;
  }

  /** A write to the disk. */
  public interface Write<T> {
    T run() throws java.io.IOException;
  }

  private void fire(java.util.List<com.intellij.openapi.vfs.newvfs.events.VFileEvent> events) {
    com.intellij.openapi.application.ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES).after(events);
    for (AsyncFileListener listener : VirtualFileManager.getInstance().getAsyncFileListeners()) {
      AsyncFileListener.ChangeApplier applier = listener.prepareChange(events);
      if (applier != null) applier.afterVfsChange();
    }
  }
}
