// Stand-in for the CMake language plug-in's PSI of an if() call.
package com.jetbrains.cmake.psi;

public class CMakeIfCommandCall extends CMakeCommand {
  CMakeIfCommandCall(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
