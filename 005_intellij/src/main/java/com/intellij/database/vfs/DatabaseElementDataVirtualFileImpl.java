/*
 * Database element virtual file that carries no content: beyond the VirtualFileWithoutContent
 * marker, it only hands the data source id, path and kind to the base.
 */
package com.intellij.database.vfs;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.ObjectPath;
import com.intellij.openapi.vfs.VirtualFileWithoutContent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseElementDataVirtualFileImpl extends DatabaseElementVirtualFileImpl implements VirtualFileWithoutContent {
  protected DatabaseElementDataVirtualFileImpl(@NotNull String dataSourceId, @Nullable ObjectPath path, @Nullable ObjectKind family) {
    super(dataSourceId, path, family);
  }
}
