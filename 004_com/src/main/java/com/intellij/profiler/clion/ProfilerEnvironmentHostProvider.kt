/*
 * Looks up the ProfilerEnvironmentHost for a project through an extension point, delegating to the
 * first registered provider.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

import kotlin.jvm.JvmField

interface ProfilerEnvironmentHostProvider {
  companion object {
    @JvmField
    val EP_NAME = ExtensionPointName<ProfilerEnvironmentHostProvider>("com.intellij.profiler.clion.profilerEnvironmentHostProvider")

    fun getEnvironmentHost(project: Project): ProfilerEnvironmentHost {
      // first() throws NoSuchElementException when no provider is registered, and later
      // registrations are never consulted.
      return ProfilerEnvironmentHostProvider.EP_NAME.extensionList.first().getEnvironmentHost(project)
    }
  }

  fun getEnvironmentHost(project: Project): ProfilerEnvironmentHost
}
