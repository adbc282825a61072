// Stand-in for the CMake language plug-in's PSI of a command's parenthesized arguments.
package com.jetbrains.cmake.psi;

import java.util.List;

public interface CMakeCommandArguments {
  List<CMakeArgument> getCMakeArgumentList();
}
