// Stand-in for the CMake language plug-in's PSI of a macro() definition: its name is its first argument.
package com.jetbrains.cmake.psi;

public class CMakeMacroCommand extends CMakeCommand implements CMakeRoutine {
  CMakeMacroCommand(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }

  @Override public String getName() {
    return getCMakeArgumentList().isEmpty() ? null : getCMakeArgumentList().get(0).getName();
  }
}
