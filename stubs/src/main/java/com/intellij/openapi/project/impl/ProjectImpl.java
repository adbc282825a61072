// Stand-in for the platform's project implementation: the user-data key of an opened project's folder, and the scope
// of the services it preloads without waiting.
package com.intellij.openapi.project.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import kotlinx.coroutines.CoroutineScope;

import java.nio.file.Path;

public interface ProjectImpl extends Project {
  Key<Path> PROJECT_PATH = Key.create("ProjectImpl.PROJECT_PATH");

  /** The scope the project's asynchronously preloaded services are created in; its running children are those still loading. */
  CoroutineScope getAsyncPreloadServiceScope();
}
