// Stand-in for the platform's project implementation: the user-data keys of an opened project's folder and creation time, and the scope
// of the services it preloads without waiting, and the names of the tests that made and used it.
package com.intellij.openapi.project.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import kotlinx.coroutines.CoroutineScope;

import java.nio.file.Path;

public interface ProjectImpl extends com.intellij.openapi.project.ex.ProjectEx {
  Key<Path> PROJECT_PATH = Key.create("ProjectImpl.PROJECT_PATH");
  /** When the project was made, in System.nanoTime(). */
  Key<Long> CREATION_TIME = Key.create("ProjectImpl.CREATION_TIME");
  /** The test that created the project, and those that used it since. */
  Key<String> CREATION_TEST_NAME = Key.create("ProjectImpl.CREATION_TEST_NAME");
  Key<String> USED_TEST_NAMES = Key.create("ProjectImpl.USED_TEST_NAMES");

  /** The scope the project's asynchronously preloaded services are created in; its running children are those still loading. */
  CoroutineScope getAsyncPreloadServiceScope();

  /** The stack of the project's creation. */
  String getCreationTrace();
}
