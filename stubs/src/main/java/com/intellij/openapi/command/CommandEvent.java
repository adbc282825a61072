// Stand-in for the platform's CommandEvent: a command run in a project, under its name.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

public class CommandEvent {
  private final Runnable command;
  private final Project project;
  private final String commandName;

  public CommandEvent(Runnable command, Project project, String commandName) {
    this.command = command;
    this.project = project;
    this.commandName = commandName;
  }

  @Override public String toString() { return "command " + commandName + " in " + project; }
}
