// Stand-in for the C/C++ language engine's clangd request helper: where the helper headers it writes are kept.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server;

import com.intellij.openapi.application.PathManager;

import java.nio.file.Path;

public final class ClangRequestsHelper {
  private ClangRequestsHelper() { }

  public static String getMacrosParentPath() { return Path.of(PathManager.getSystemPath(), "clangd", "macros").toString(); }

  public static String getArmSveWorkaroundPath() { return Path.of(getMacrosParentPath(), "arm_sve_workaround.h").toString(); }

  /** Writes the helper headers the compile commands name (the engine's own contents are absent: empty ones here). */
  public static void writeHelperHeaders() throws java.io.IOException {
    java.nio.file.Path workaround = Path.of(getArmSveWorkaroundPath());
    java.nio.file.Files.createDirectories(workaround.getParent());
    if (!java.nio.file.Files.exists(workaround)) java.nio.file.Files.writeString(workaround, "");
  }
}
