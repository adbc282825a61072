/*
 * Provides the reload-flag future kept in the project-level CMakeWizardLoadDependencyService,
 * which the wizard step provider completes.
 */
package com.intellij.clion.cmake.wizard

import com.jetbrains.cidr.cpp.cmake.workspace.ReloadFlag
import com.jetbrains.cidr.cpp.cmake.workspace.ServiceBoundFutureProvider

internal class CMakeWizardLoadDependency : ServiceBoundFutureProvider<CMakeWizardLoadDependencyService, ReloadFlag>(
  CMakeWizardLoadDependencyService::class.java
)
