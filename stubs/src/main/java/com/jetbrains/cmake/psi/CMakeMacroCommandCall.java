// Stand-in for the CMake language plug-in's PSI of a macro() call.
package com.jetbrains.cmake.psi;

public class CMakeMacroCommandCall extends CMakeCommand {
  CMakeMacroCommandCall(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
