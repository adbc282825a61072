// Stand-in for the CMake language plug-in's PSI of an endblock() call.
package com.jetbrains.cmake.psi;

public class CMakeEndBlockCommandCall extends CMakeCommand {
  CMakeEndBlockCommandCall(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
