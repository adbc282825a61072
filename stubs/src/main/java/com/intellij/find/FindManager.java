// Stand-in for the platform's FindManager: the project's find manager (its find-usages part).
package com.intellij.find;

import com.intellij.openapi.project.Project;

public abstract class FindManager {
  public static FindManager getInstance(Project project) { return project.getService(com.intellij.find.impl.FindManagerImpl.class); }
}
