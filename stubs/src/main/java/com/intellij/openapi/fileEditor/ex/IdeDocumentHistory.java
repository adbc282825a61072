// Stand-in for the platform's document history of a project (back and forward navigation): a command marked as a
// navigation is printed, since no places are kept here.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.idea.Host;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.project.Project;

public final class IdeDocumentHistory {
  private static final java.util.Map<Project, IdeDocumentHistory> INSTANCES = new java.util.WeakHashMap<>();

  public static IdeDocumentHistory getInstance(Project project) {
    synchronized (INSTANCES) { return INSTANCES.computeIfAbsent(project, p -> new IdeDocumentHistory()); }
  }

  /** The current command moved the caret to another editor. */
  public void setCurrentCommandHasMoves() {
    Host.out.invoke("[history] moves: " + CommandProcessor.getInstance().getCurrentCommandName());
  }

  /** The current command's place change goes to the back and forward history. */
  public void includeCurrentCommandAsNavigation() {
    Host.out.invoke("[history] navigation: " + CommandProcessor.getInstance().getCurrentCommandName());
  }
}
