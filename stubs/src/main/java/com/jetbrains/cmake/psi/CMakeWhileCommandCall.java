// Stand-in for the CMake language plug-in's PSI of a while() call.
package com.jetbrains.cmake.psi;

public class CMakeWhileCommandCall extends CMakeCommand {
  CMakeWhileCommandCall(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
