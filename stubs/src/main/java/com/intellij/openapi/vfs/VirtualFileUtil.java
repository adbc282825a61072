// Stand-in for the platform's VirtualFileUtil (the Java face of its virtual file helpers).
package com.intellij.openapi.vfs;

import com.intellij.testFramework.LightVirtualFile;

public final class VirtualFileUtil {
  private VirtualFileUtil() { }

  /** The file a light file was made from, else the file itself. */
  public static VirtualFile originalFileOrSelf(VirtualFile file) {
    VirtualFile original = file instanceof LightVirtualFile ? ((LightVirtualFile)file).getOriginalFile() : null;
    return original != null ? original : file;
  }
}
