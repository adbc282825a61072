// Stand-in for the Meson plug-in's data of a loaded Meson project: its profile, targets and introspection version.
package com.jetbrains.cidr.meson.project

import com.intellij.openapi.externalSystem.model.Key
import com.intellij.openapi.util.Version

data class MesonExternalProjectData(val profileName: String, val targets: List<String>, val introspectionVersion: Version) {
  companion object {
    @JvmField
    val DATA_KEY: Key<MesonExternalProjectData> = Key.create(MesonExternalProjectData::class.java, 100)
  }
}
