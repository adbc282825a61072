package com.jetbrains.cidr.meson.project.resolver.model

import java.nio.file.Path

/**
 * The introspection of a configured build directory: its meson-info, targets and compilers.
 */
class MesonIntrospection(val info: MesonInfo, val targets: MesonIntroTargets, val compilers: MesonIntroCompilers?) {
  companion object {
    /** Reads the meson-info folder of a build directory. */
    fun parse(directory: Path): MesonIntrospection {
      checkIntrospectionVersion(directory)
      val info = parseMesonInfo(directory)
      return MesonIntrospection(info, parseMesonTargets(directory, info), parseMesonCompilers(directory, info))
    }
  }
}
