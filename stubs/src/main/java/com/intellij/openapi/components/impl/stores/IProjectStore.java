// Stand-in for the platform's IProjectStore: where a project keeps its settings (the host keeps them in DIR/.idea).
package com.intellij.openapi.components.impl.stores;

import com.intellij.openapi.components.StorageScheme;

import java.nio.file.Path;

public interface IProjectStore {
  Path getDirectoryStorePath();

  StorageScheme getStorageScheme();
}
