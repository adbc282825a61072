// Stand-in for the platform's workspace-model VirtualFileUrl: a file URL held by the workspace model.
package com.intellij.platform.workspace.storage.url;

public final class VirtualFileUrl {
  private final String url;
  private final VirtualFileUrlManager manager;

  VirtualFileUrl(String url, VirtualFileUrlManager manager) {
    this.url = url;
    this.manager = manager;
  }

  public String getUrl() { return url; }

  /** The URL of the containing folder; null at the root. */
  public VirtualFileUrl getParent() {
    String trimmed = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    int slash = trimmed.lastIndexOf('/');
    int start = trimmed.indexOf("://") + 3;
    if (slash < start) return null;
    return manager.getOrCreateFromUrl(slash == start ? trimmed.substring(0, slash + 1) : trimmed.substring(0, slash));
  }

  /** The URL of [relativePath] under this one. */
  public VirtualFileUrl append(String relativePath) {
    return manager.getOrCreateFromUrl((url.endsWith("/") ? url : url + "/") + relativePath);
  }

  @Override public String toString() { return url; }
}
