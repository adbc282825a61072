// Stand-in for the Meson plug-in's build profile of a linked project (its name, toolchain, build folder, setup options and meson executable).
package com.jetbrains.cidr.meson.settings

import java.nio.file.Path

class MesonProfile(var name: String, var toolchainName: String) {
  /** The build folder, relative to the project folder. */
  var buildDir: String = "builddir"
  var setupOptions: String = ""
  var mesonExecutable: String = "meson"

  fun getBuildPath(projectPath: Path): Path = projectPath.resolve(buildDir)
}
