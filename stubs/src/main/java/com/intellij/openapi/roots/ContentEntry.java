// Stand-in for the platform's content entry of a module: a content root's URL and the URLs of the folders excluded
// under it.
package com.intellij.openapi.roots;

import java.util.List;

public final class ContentEntry {
  private final String url;
  private final List<String> excludeFolderUrls;

  ContentEntry(String url, List<String> excludeFolderUrls) {
    this.url = url;
    this.excludeFolderUrls = excludeFolderUrls;
  }

  public String getUrl() { return url; }

  public List<String> getExcludeFolderUrls() { return excludeFolderUrls; }
}
