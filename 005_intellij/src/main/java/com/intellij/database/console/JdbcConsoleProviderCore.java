package com.intellij.database.console;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the JDBC console a file is open in, from the registered providers (point
 * {@code com.intellij.database.jdbcConsoleProvider}); a file no provider knows is in no console.
 */
public interface JdbcConsoleProviderCore {
  ExtensionPointName<JdbcConsoleProviderCore> EP = ExtensionPointName.create("com.intellij.database.jdbcConsoleProvider");

  /** The open console of the file, or null. */
  @Nullable JdbcConsoleCore findConsole(@NotNull Project project, @NotNull VirtualFile file);

  static @Nullable JdbcConsoleCore getConsole(@NotNull Project project, @NotNull VirtualFile file) {
    for (JdbcConsoleProviderCore provider : EP.getExtensionList()) {
      JdbcConsoleCore console = provider.findConsole(project, file);
      if (console != null) return console;
    }
    return null;
  }

  /** The open console of the file; none for no file. */
  static @Nullable JdbcConsoleCore getValidConsole(@NotNull Project project, @Nullable VirtualFile file) {
    return file == null ? null : getConsole(project, file);
  }
}
