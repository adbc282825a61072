// Stand-in for the CMake language plug-in's PSI of a block() call.
package com.jetbrains.cmake.psi;

public class CMakeBlockCommandCall extends CMakeCommand {
  CMakeBlockCommandCall(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
