// Stand-in for the platform's ListPopup: a popup of a list of values.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.project.Project;

public interface ListPopup extends JBPopup {
  void showCenteredInCurrentWindow(Project project);
}
