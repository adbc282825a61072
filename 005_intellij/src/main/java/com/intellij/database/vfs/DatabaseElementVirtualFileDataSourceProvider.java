/*
 * Lets the platform find the data source behind a virtual file: database element files resolve
 * their own, and any other file yields null.
 */
package com.intellij.database.vfs;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.VirtualFileDataSourceProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DatabaseElementVirtualFileDataSourceProvider extends VirtualFileDataSourceProvider {
  @Override
  public @Nullable DbDataSource getDataSource(final @NotNull Project project, final @NotNull VirtualFile virtualFile) {
    // Only DatabaseElementVirtualFileImpl and its subclasses match, which covers both source and
    // data element files.
    return virtualFile instanceof DatabaseElementVirtualFileImpl ? ((DatabaseElementVirtualFileImpl) virtualFile).findDataSource(project) : null;
  }
}
