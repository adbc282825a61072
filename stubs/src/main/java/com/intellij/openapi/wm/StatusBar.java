// Stand-in for the platform's StatusBar: the status bar of a project frame, here only the project it belongs to.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface StatusBar {
  Project getProject();
}
