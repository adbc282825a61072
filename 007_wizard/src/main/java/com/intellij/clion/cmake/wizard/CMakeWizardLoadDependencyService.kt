/*
 * Project-level storage for the reload-flag future that the wizard step provider completes with
 * its decision.
 */
package com.intellij.clion.cmake.wizard

import com.intellij.openapi.components.Service
import com.jetbrains.cidr.cpp.cmake.workspace.FutureStorageService
import com.jetbrains.cidr.cpp.cmake.workspace.ReloadFlag

@Service(Service.Level.PROJECT)
internal class CMakeWizardLoadDependencyService : FutureStorageService<ReloadFlag>()
