// Stand-in for the platform's TestDataProvider: the data of a test's project (the project itself).
package com.intellij.testFramework;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;

public class TestDataProvider {
  private final Project myProject;

  public TestDataProvider(Project project) { myProject = project; }

  public Object getData(String dataId) { return CommonDataKeys.PROJECT.getName().equals(dataId) ? myProject : null; }
}
