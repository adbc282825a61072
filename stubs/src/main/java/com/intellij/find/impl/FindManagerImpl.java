// Stand-in for the platform's FindManagerImpl: the project's find manager, holding its find-usages manager.
package com.intellij.find.impl;

import com.intellij.find.FindManager;
import com.intellij.find.findUsages.FindUsagesManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

@Service(Service.Level.PROJECT)
public final class FindManagerImpl extends FindManager {
  private final FindUsagesManager findUsagesManager;

  public FindManagerImpl(Project project) { findUsagesManager = new FindUsagesManager(project); }

  public FindUsagesManager getFindUsagesManager() { return findUsagesManager; }
}
