// Stand-in for the platform's VirtualFileManager: finds files by URL (only file:// URLs exist here), and the file systems
// by protocol (the local one, and those registered at com.intellij.virtualFileSystem under their key).
package com.intellij.openapi.vfs;

public class VirtualFileManager {
  private static final VirtualFileManager ourInstance = new VirtualFileManager();

  public static VirtualFileManager getInstance() { return ourInstance; }

  /** File events of refreshes, published on the application's message bus. */
  public static final com.intellij.util.messages.Topic<com.intellij.openapi.vfs.newvfs.BulkFileListener> VFS_CHANGES =
    new com.intellij.util.messages.Topic<>("VFS changes", com.intellij.openapi.vfs.newvfs.BulkFileListener.class);

  public static String constructUrl(String protocol, String path) { return protocol + "://" + path; }

  public static String extractPath(String url) {
    int i = url.indexOf("://");
    return i < 0 ? url : url.substring(i + 3);
  }

  public VirtualFile findFileByUrl(String url) {
    return url.startsWith(LocalFileSystem.PROTOCOL_PREFIX) ? LocalFileSystem.getInstance().findFileByPath(extractPath(url)) : null;
  }

  public VirtualFile refreshAndFindFileByUrl(String url) { return findFileByUrl(url); }

  private final java.util.Map<String, VirtualFileSystem> fileSystems = new java.util.concurrent.ConcurrentHashMap<>();

  /** The file system of the protocol; null if none is registered for it. */
  public VirtualFileSystem getFileSystem(String protocol) {
    if (LocalFileSystem.PROTOCOL.equals(protocol)) return LocalFileSystem.getInstance();
    VirtualFileSystem known = fileSystems.get(protocol);
    if (known != null) return known;
    for (com.intellij.idea.Descriptors.Entry e : com.intellij.idea.Descriptors.extensions.getOrDefault("com.intellij.virtualFileSystem", java.util.List.of())) {
      if (protocol.equals(e.attr("key"))) {
        VirtualFileSystem created = (VirtualFileSystem)com.intellij.idea.Instances.create(com.intellij.idea.Instances.load(e.implementation()));
        VirtualFileSystem previous = fileSystems.putIfAbsent(protocol, created);
        return previous != null ? previous : created;
      }
    }
    return null;
  }

  public void syncRefresh() { }

  private final java.util.List<AsyncFileListener> asyncListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Async file listeners see the events of refreshes, until the parent disposable is disposed. */
  public void addAsyncFileListener(AsyncFileListener listener, com.intellij.openapi.Disposable parentDisposable) {
    asyncListeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> asyncListeners.remove(listener));
  }

  public java.util.List<AsyncFileListener> getAsyncFileListeners() { return java.util.List.copyOf(asyncListeners); }

  public void asyncRefresh(Runnable postAction) { if (postAction != null) postAction.run(); }
}
