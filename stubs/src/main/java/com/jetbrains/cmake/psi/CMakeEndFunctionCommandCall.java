// Stand-in for the CMake language plug-in's PSI of an endfunction() call.
package com.jetbrains.cmake.psi;

public class CMakeEndFunctionCommandCall extends CMakeCommand {
  CMakeEndFunctionCommandCall(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
