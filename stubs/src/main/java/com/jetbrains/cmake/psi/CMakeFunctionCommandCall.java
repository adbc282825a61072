// Stand-in for the CMake language plug-in's PSI of a function() call.
package com.jetbrains.cmake.psi;

public class CMakeFunctionCommandCall extends CMakeCommand {
  CMakeFunctionCommandCall(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
