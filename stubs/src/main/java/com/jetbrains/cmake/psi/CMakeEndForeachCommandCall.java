// Stand-in for the CMake language plug-in's PSI of an endforeach() call.
package com.jetbrains.cmake.psi;

public class CMakeEndForeachCommandCall extends CMakeCommand {
  CMakeEndForeachCommandCall(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
