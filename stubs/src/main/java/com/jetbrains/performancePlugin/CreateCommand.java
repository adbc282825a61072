// Stand-in for the performance-testing plug-in's command factory: makes a command of a script line.
package com.jetbrains.performancePlugin;

import com.intellij.openapi.ui.playback.commands.AbstractCommand;

@FunctionalInterface
public interface CreateCommand {
  AbstractCommand create(String text, int line);
}
