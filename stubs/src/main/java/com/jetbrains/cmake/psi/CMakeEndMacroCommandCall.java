// Stand-in for the CMake language plug-in's PSI of an endmacro() call.
package com.jetbrains.cmake.psi;

public class CMakeEndMacroCommandCall extends CMakeCommand {
  CMakeEndMacroCommandCall(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
