// Stands in for the C/C++ tooling's download of files from a host machine under a local root.
package com.jetbrains.cidr.system.downloading;

import java.nio.file.Path;

public abstract class Downloader {
  public abstract Path downloadFile(String remotePath, String localRoot);

  public abstract Path downloadFolderWithResolvedSymlinks(String remotePath, String localRoot);
}
