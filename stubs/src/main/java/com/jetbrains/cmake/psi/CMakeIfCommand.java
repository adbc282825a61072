// Stand-in for the CMake language plug-in's PSI of a if() command.
package com.jetbrains.cmake.psi;

public class CMakeIfCommand extends CMakeCommand {
  CMakeIfCommand(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
