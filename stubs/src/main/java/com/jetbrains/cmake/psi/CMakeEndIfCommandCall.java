// Stand-in for the CMake language plug-in's PSI of an endif() call.
package com.jetbrains.cmake.psi;

public class CMakeEndIfCommandCall extends CMakeCommand {
  CMakeEndIfCommandCall(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
