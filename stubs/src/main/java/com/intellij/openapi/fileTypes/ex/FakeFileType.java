// Stand-in for the platform's FakeFileType: a file type that a file itself tells (non-physical files), not its name.
package com.intellij.openapi.fileTypes.ex;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class FakeFileType implements FileType {
  public abstract boolean isMyFileType(VirtualFile file);

  public String getDisplayName() { return getName(); }

  @Override public String getDefaultExtension() { return ""; }

  @Override public boolean isBinary() { return true; }
}
