// Stand-in for the platform's CommandListener: told when a command starts and when it has finished.
package com.intellij.openapi.command;

import com.intellij.util.messages.Topic;

public interface CommandListener {
  Topic<CommandListener> TOPIC = new Topic<>("command events", CommandListener.class);

  default void commandStarted(CommandEvent event) { }

  default void commandFinished(CommandEvent event) { }
}
