// Stand-in for the Meson plug-in's settings of one linked Meson project: its folder and profiles.
package com.jetbrains.cidr.meson.settings

class MesonProjectSettings(val externalProjectPath: String) {
  val profiles: MutableList<MesonProfile> = mutableListOf()

  /** The selected profile: the first one. */
  fun profile(): MesonProfile = profiles.first()
}
