// Stand-in for the platform's VirtualFileWrapper: a local file, which may not exist yet, as a file saver answers it.
package com.intellij.openapi.vfs;

import java.io.File;

public final class VirtualFileWrapper {
  private final File myFile;

  public VirtualFileWrapper(File file) { myFile = file; }

  public File getFile() { return myFile; }
}
