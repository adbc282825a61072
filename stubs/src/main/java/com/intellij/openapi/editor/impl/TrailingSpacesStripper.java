// Stand-in for the platform's TrailingSpacesStripper: whether a file's trailing spaces may be stripped on save, kept on the
// file (the host's save strips none).
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

public final class TrailingSpacesStripper {
  private static final Key<Boolean> DISABLE_FOR_FILE = Key.create("DISABLE_TRAILING_SPACE_STRIPPER_FOR_FILE_KEY");

  private TrailingSpacesStripper() { }

  public static void setEnabled(VirtualFile file, boolean enabled) { file.putUserData(DISABLE_FOR_FILE, enabled ? null : Boolean.TRUE); }
}
