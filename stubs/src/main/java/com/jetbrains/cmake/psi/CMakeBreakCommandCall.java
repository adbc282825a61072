// Stand-in for the CMake language plug-in's PSI of a break() call.
package com.jetbrains.cmake.psi;

public class CMakeBreakCommandCall extends CMakeCommand {
  CMakeBreakCommandCall(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
