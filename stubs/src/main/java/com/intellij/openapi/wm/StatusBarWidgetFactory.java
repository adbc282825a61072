// Stand-in for the platform's StatusBarWidgetFactory: makes a widget of the status bar, which the user turns on or off.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface StatusBarWidgetFactory {
  String getId();

  String getDisplayName();

  default boolean isAvailable(Project project) { return true; }

  default boolean isEnabledByDefault() { return true; }

  /** The widget for a project's status bar (factories that give a presentation instead don't make one). */
  default StatusBarWidget createWidget(Project project) { throw new UnsupportedOperationException(getId() + " makes no widget"); }

  default void disposeWidget(StatusBarWidget widget) { widget.dispose(); }

  default boolean canBeEnabledOn(StatusBar statusBar) { return isAvailable(statusBar.getProject()); }
}
