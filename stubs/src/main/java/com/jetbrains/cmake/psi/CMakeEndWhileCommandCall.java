// Stand-in for the CMake language plug-in's PSI of an endwhile() call.
package com.jetbrains.cmake.psi;

public class CMakeEndWhileCommandCall extends CMakeCommand {
  CMakeEndWhileCommandCall(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
