// Stand-in for the CMake language plug-in's PSI of an else() call.
package com.jetbrains.cmake.psi;

public class CMakeElseCommandCall extends CMakeCommand {
  CMakeElseCommandCall(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
