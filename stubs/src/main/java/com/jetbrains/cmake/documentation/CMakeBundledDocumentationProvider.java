// Stand-in for the CMake language plug-in's extension that gives the folder of the CMake HTML documentation.
package com.jetbrains.cmake.documentation;

import java.nio.file.Path;

public interface CMakeBundledDocumentationProvider {
  Path basePath();
}
