// Stand-in for the debugger's CidrDebuggerPathManager: where the LLDB files are, bundled under the IDE home.
package com.jetbrains.cidr.execution.debugger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public final class CidrDebuggerPathManager {
  private CidrDebuggerPathManager() { }

  /** A file under the given LLDB home, else under the bundled one ("bin/lldb" in the IDE home) or the system one (/usr). */
  public static @NotNull File getLLDBBinFile(@NotNull String relativePath, @Nullable File lldbHome, boolean bundled) {
    File home = lldbHome != null ? lldbHome
              : bundled ? new File(System.getProperty("idea.home.path", System.getProperty("user.dir")), "bin/lldb")
              : new File("/usr");
    return new File(home, relativePath);
  }

  /** The GDB pretty printers of the standard library bundled under the IDE home. */
  public static @NotNull File getBundledGDBSTLPrettyPrinters() {
    return new File(System.getProperty("idea.home.path", System.getProperty("user.dir")), "bin/gdb/renderers");
  }

  /** The Qt pretty printers bundled under the IDE home. */
  public static @NotNull File getBundledQtPrinters() {
    return new File(System.getProperty("idea.home.path", System.getProperty("user.dir")), "bin/qt/renderers");
  }
}
