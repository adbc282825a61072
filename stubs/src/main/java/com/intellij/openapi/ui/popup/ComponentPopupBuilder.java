// Stand-in for the platform's ComponentPopupBuilder: settings of a popup showing a component.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.project.Project;

import java.awt.Component;

public interface ComponentPopupBuilder {
  ComponentPopupBuilder setTitle(String title);
  ComponentPopupBuilder setFocusable(boolean focusable);
  ComponentPopupBuilder setRequestFocus(boolean requestFocus);
  ComponentPopupBuilder setResizable(boolean resizable);
  ComponentPopupBuilder setMovable(boolean movable);
  ComponentPopupBuilder setCancelKeyEnabled(boolean enabled);
  ComponentPopupBuilder setCancelOnClickOutside(boolean cancel);
  ComponentPopupBuilder setCancelOnOtherWindowOpen(boolean cancel);
  ComponentPopupBuilder setProject(Project project);
  ComponentPopupBuilder setFocusOwners(Component[] focusOwners);
  JBPopup createPopup();
}
