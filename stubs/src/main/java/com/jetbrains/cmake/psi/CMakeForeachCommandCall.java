// Stand-in for the CMake language plug-in's PSI of a foreach() call.
package com.jetbrains.cmake.psi;

public class CMakeForeachCommandCall extends CMakeCommand {
  CMakeForeachCommandCall(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
