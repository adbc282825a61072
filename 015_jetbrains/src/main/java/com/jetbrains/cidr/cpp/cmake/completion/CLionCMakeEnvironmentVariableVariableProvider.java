/*
 * Supplies environment-variable names for CMake completion by merging the IDE's predefined
 * variables with the environment keys of every CMake profile in the project.
 */
package com.jetbrains.cidr.cpp.cmake.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.openapi.project.Project;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.cidr.PredefinedVariables;
import com.jetbrains.cidr.cpp.cmake.CMakeSettings;
import com.jetbrains.cmake.completion.contributors.providers.CMakeEnvironmentVariableProvider;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CLionCMakeEnvironmentVariableVariableProvider implements CMakeEnvironmentVariableProvider {
  @Override
  @NotNull
  public List<String> getCompletionVariables(@NotNull final CompletionParameters parameters) {
    // A new list receives the IDE variables first, so the profile keys below can be appended after
    // them.
    final List<String> completionVariables = new ArrayList<>(PredefinedVariables.getIDEVariables());

    final Project proj = parameters.getPosition().getProject();
    final CMakeSettings cMakeSettings = CMakeSettings.getInstance(proj);
    final List<CMakeSettings.Profile> profileList = cMakeSettings.getProfiles();

    // Names are appended without deduplication, so a key shared by several profiles appears once
    // per profile.
    for (final CMakeSettings.Profile each : profileList) {
      // Profiles that pass the system environment contribute every current system variable name.
      if (each.getPassSystemEnvironment()) {
        completionVariables.addAll(EnvironmentUtil.getEnvironmentMap().keySet());
      }
      completionVariables.addAll(each.getAdditionalEnvironment().keySet());
    }

    return completionVariables;
  }
}
