// Stand-in for the CMake language plug-in's provider of the variable names $ENV{...} completes (registered under
// com.jetbrains.cmake.environmentVariableProvider).
package com.jetbrains.cmake.completion.contributors.providers;

import com.intellij.codeInsight.completion.CompletionParameters;

import java.util.List;

public interface CMakeEnvironmentVariableProvider {
  List<String> getCompletionVariables(CompletionParameters parameters);
}
