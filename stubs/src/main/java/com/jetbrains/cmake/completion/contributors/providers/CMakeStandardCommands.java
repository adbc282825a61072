// Stand-in for the CMake language plug-in's standard commands: those that declare targets, and the names of the
// commands that set variables and properties.
package com.jetbrains.cmake.completion.contributors.providers;

public enum CMakeStandardCommands {
  ADD_EXECUTABLE("add_executable"),
  ADD_LIBRARY("add_library");

  public static final String SET_COMMAND_NAME = "set";
  public static final String SET_PROPERTY_COMMAND_NAME = "set_property";
  public static final String SET_TARGET_PROPERTIES = "set_target_properties";

  private final String myCommandName;

  CMakeStandardCommands(String commandName) { myCommandName = commandName; }

  public String getCommandName() { return myCommandName; }
}
