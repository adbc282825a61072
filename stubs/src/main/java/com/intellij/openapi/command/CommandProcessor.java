// Stand-in for the platform's CommandProcessor: runs a command (one undoable user edit) at once and prints its name.
package com.intellij.openapi.command;

import com.intellij.idea.Host;
import com.intellij.openapi.project.Project;

public final class CommandProcessor {
  private static final CommandProcessor INSTANCE = new CommandProcessor();

  public static CommandProcessor getInstance() { return INSTANCE; }

  public void executeCommand(Project project, Runnable command, String name, Object groupId) {
    Host.out.invoke("[command] " + name);
    command.run();
  }

  public void executeCommand(Project project, Runnable command, String name, Object groupId, com.intellij.openapi.editor.Document document) {
    executeCommand(project, command, name, groupId);
  }
}
