// Stand-in for the CMake language plug-in's standard commands: those that declare targets.
package com.jetbrains.cmake.completion.contributors.providers;

public enum CMakeStandardCommands {
  ADD_EXECUTABLE("add_executable"),
  ADD_LIBRARY("add_library");

  private final String myCommandName;

  CMakeStandardCommands(String commandName) { myCommandName = commandName; }

  public String getCommandName() { return myCommandName; }
}
