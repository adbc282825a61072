// Stand-in for the performance-testing plug-in's command provider extension: script commands by their "%name".
package com.jetbrains.performancePlugin;

import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.Map;

public interface CommandProvider {
  ExtensionPointName<CommandProvider> EP_NAME = ExtensionPointName.create("com.jetbrains.performancePlugin.commandProvider");

  Map<String, CreateCommand> getCommands();
}
