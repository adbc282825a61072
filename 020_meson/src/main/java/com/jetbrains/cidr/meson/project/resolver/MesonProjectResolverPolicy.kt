package com.jetbrains.cidr.meson.project.resolver

import com.intellij.openapi.externalSystem.importing.ProjectResolverPolicy

/** How a reload treats a build folder that is already configured: reconfigure it, or wipe it and set it up anew. */
data class MesonProjectResolverPolicy(val shouldWipe: Boolean) : ProjectResolverPolicy {
  companion object {
    @JvmField
    val DEFAULT = MesonProjectResolverPolicy(shouldWipe = false)
  }
}
