// Stand-in for the C/C++ language engine's path converter between the IDE and clangd (WSL paths under /mnt/<drive>).
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

public class ClangUrlConverter {
  private final boolean wslMode;

  public ClangUrlConverter(boolean wslMode) { this.wslMode = wslMode; }

  public boolean isWslMode() { return wslMode; }

  /** "C:\a\b" becomes "/mnt/c/a/b" in WSL mode; other paths stay. */
  public String fixWslPathWhenRequired(String path) {
    if (!wslMode || path.length() < 2 || path.charAt(1) != ':') return path;
    return "/mnt/" + Character.toLowerCase(path.charAt(0)) + path.substring(2).replace('\\', '/');
  }

  /** "/mnt/c/a/b" becomes "C:/a/b"; other paths stay. */
  public String fromWslPath(String path) {
    if (!path.startsWith("/mnt/") || path.length() < 6) return path;
    return Character.toUpperCase(path.charAt(5)) + ":" + path.substring(6);
  }

  public String path2ClangdPath(File file, boolean mustExist) {
    if (mustExist && !file.exists()) return "";
    return fixWslPathWhenRequired(file.getPath());
  }

  public String toUri(VirtualFile file) { return toUri(new File(file.getPath()), false); }

  public String toUri(File file, boolean mustExist) {
    return wslMode ? "file://" + fixWslPathWhenRequired(file.getPath()) : file.toURI().toString();
  }
}
