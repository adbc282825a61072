package com.intellij.database.util;

import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells which data source a file belongs to. The registered providers are asked in turn; one that doesn't know the
 * file answers null, and the first data source given wins.
 */
public abstract class VirtualFileDataSourceProvider {
  public static final ExtensionPointName<VirtualFileDataSourceProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.database.virtualFileDataSourceProvider");

  public abstract @Nullable DbDataSource getDataSource(@NotNull Project project, @NotNull VirtualFile virtualFile);

  public static @Nullable DbDataSource findDataSource(@NotNull Project project, @NotNull VirtualFile virtualFile) {
    for (VirtualFileDataSourceProvider provider : EP_NAME.getExtensionList()) {
      DbDataSource dataSource = provider.getDataSource(project, virtualFile);
      if (dataSource != null) return dataSource;
    }
    return null;
  }
}
