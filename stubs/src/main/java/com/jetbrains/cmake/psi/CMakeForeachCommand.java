// Stand-in for the CMake language plug-in's PSI of a foreach() command.
package com.jetbrains.cmake.psi;

public class CMakeForeachCommand extends CMakeCommand {
  CMakeForeachCommand(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
