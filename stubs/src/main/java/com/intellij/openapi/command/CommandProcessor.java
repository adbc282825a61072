// Stand-in for the platform's CommandProcessor: runs a command (one undoable user edit) at once and prints its name.
package com.intellij.openapi.command;

import com.intellij.idea.Host;
import com.intellij.openapi.project.Project;

public final class CommandProcessor {
  private static final CommandProcessor INSTANCE = new CommandProcessor();

  public static CommandProcessor getInstance() { return INSTANCE; }

  private final ThreadLocal<Runnable> current = new ThreadLocal<>();

  /** Runs the command; the command listeners hear of its start and end. */
  public void executeCommand(Project project, Runnable command, String name, Object groupId) {
    Host.out.invoke("[command] " + name);
    CommandEvent event = new CommandEvent(command, project, name);
    com.intellij.openapi.application.Application app = com.intellij.openapi.application.ApplicationManager.getApplication();
    CommandListener listeners = app == null ? new CommandListener() { } : app.getMessageBus().syncPublisher(CommandListener.TOPIC);
    Runnable outer = current.get();
    current.set(command);
    listeners.commandStarted(event);
    try {
      command.run();
    }
    finally {
      current.set(outer);
      listeners.commandFinished(event);
    }
  }

  /** The command running on this thread, or null. */
  public Runnable getCurrentCommand() { return current.get(); }

  public void executeCommand(Project project, Runnable command, String name, Object groupId, com.intellij.openapi.editor.Document document) {
    executeCommand(project, command, name, groupId);
  }
}
