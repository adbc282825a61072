// Stand-in for the platform's LookupManagerImpl: see LookupManager; one for every project, since none shows a lookup.
package com.intellij.codeInsight.lookup.impl;

import com.intellij.codeInsight.lookup.LookupManager;

public class LookupManagerImpl extends LookupManager {
  private static final LookupManagerImpl INSTANCE = new LookupManagerImpl();

  public static LookupManagerImpl getInstance(com.intellij.openapi.project.Project project) { return INSTANCE; }
}
