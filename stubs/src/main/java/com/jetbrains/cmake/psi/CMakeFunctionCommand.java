// Stand-in for the CMake language plug-in's PSI of a function() definition: its name is its first argument.
package com.jetbrains.cmake.psi;

public class CMakeFunctionCommand extends CMakeCommand implements CMakeRoutine {
  CMakeFunctionCommand(int offset, String text, String name, int argumentsStart) { super(offset, text, name, argumentsStart); }

  @Override public String getName() {
    return getCMakeArgumentList().isEmpty() ? null : getCMakeArgumentList().get(0).getName();
  }
}
