// Stand-in for the platform's workspace-model ContentRootEntity: a content root of a module, by URL.
package com.intellij.platform.workspace.jps.entities;

import com.intellij.platform.workspace.storage.url.VirtualFileUrl;

public interface ContentRootEntity {
  VirtualFileUrl getUrl();

  final class Builder implements ContentRootEntity {
    private final VirtualFileUrl url;

    public Builder(VirtualFileUrl url) { this.url = url; }

    @Override public VirtualFileUrl getUrl() { return url; }

    @Override public String toString() { return "ContentRootEntity(" + url + ")"; }
  }
}
