package com.jetbrains.cidr.meson

import com.intellij.openapi.externalSystem.ExternalSystemManager
import com.jetbrains.cidr.meson.project.resolver.MesonProjectResolver

/** The Meson build system in the External System: its id and the resolver that loads its projects. */
class MesonManager : ExternalSystemManager<Any?> {
  override fun getSystemId() = ID

  override fun getProjectResolverClass() = MesonProjectResolver::class.java
}
