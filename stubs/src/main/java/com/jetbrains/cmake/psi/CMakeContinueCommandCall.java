// Stand-in for the CMake language plug-in's PSI of a continue() call.
package com.jetbrains.cmake.psi;

public class CMakeContinueCommandCall extends CMakeCommand {
  CMakeContinueCommandCall(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
