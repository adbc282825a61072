// Stand-in for the platform's VirtualFileUrlManager: one VirtualFileUrl per URL string.
package com.intellij.platform.workspace.storage.url;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VirtualFileUrlManager {
  private final Map<String, VirtualFileUrl> urls = new ConcurrentHashMap<>();

  public VirtualFileUrl getOrCreateFromUrl(String url) { return urls.computeIfAbsent(url, u -> new VirtualFileUrl(u, this)); }
}
