/*
 * Single shared fake file type for database element virtual files that are not sources; source
 * files report the SQL type themselves.
 */
package com.intellij.database.vfs;

import com.intellij.database.DatabaseBundle;
import com.intellij.openapi.fileTypes.ex.FakeFileType;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class DatabaseElementFileType extends FakeFileType {
  public static final DatabaseElementFileType INSTANCE = new DatabaseElementFileType();

  /**
   * Private, so INSTANCE stays the only instance.
   */
  private DatabaseElementFileType() {
  }

  @Override
  public @NotNull String getName() {
    return "Database Element";
  }

  @Override
  public @NotNull String getDescription() {
    return DatabaseBundle.message("filetype.database.element.description");
  }

  @Override
  public @Nls @NotNull String getDisplayName() {
    return getDescription();
  }

  @Override
  public boolean isMyFileType(@NotNull VirtualFile file) {
    // Source files return true from isSource and keep their own SQL type; every other
    // DatabaseElementVirtualFileImpl matches.
    return file instanceof DatabaseElementVirtualFileImpl && !((DatabaseElementVirtualFileImpl) file).isSource();
  }
}
