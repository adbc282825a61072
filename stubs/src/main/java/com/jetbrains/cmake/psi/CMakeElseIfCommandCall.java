// Stand-in for the CMake language plug-in's PSI of an elseif() call.
package com.jetbrains.cmake.psi;

public class CMakeElseIfCommandCall extends CMakeCommand {
  CMakeElseIfCommandCall(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }
}
