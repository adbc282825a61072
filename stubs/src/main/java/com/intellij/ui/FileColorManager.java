// Stand-in for the platform's FileColorManager (a project service): the colours the user gives files and scopes; none
// are set here.
package com.intellij.ui;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

@Service(Service.Level.PROJECT)
public final class FileColorManager {
  public static FileColorManager getInstance(Project project) { return project.getService(FileColorManager.class); }
}
