// Stand-in for the Meson plug-in's commands of the meson executable (the arguments each one passes).
package com.jetbrains.cidr.meson.instance

sealed class MesonCommand(val arguments: List<String>) {
  object Version : MesonCommand(listOf("--version"))
  object MuonVersion : MesonCommand(listOf("version"))

  /** `meson setup` of a build folder with the profile's options; wipe() and reconfigure() redo a configured one. */
  class Setup(private val buildDirectory: String, private val setupOptions: String, mode: String? = null) :
    MesonCommand(listOf("setup") + listOfNotNull(mode) + setupOptions.split(' ').filter { it.isNotBlank() } + buildDirectory) {
    fun wipe(): MesonCommand = Setup(buildDirectory, setupOptions, "--wipe")
    fun reconfigure(): MesonCommand = Setup(buildDirectory, setupOptions, "--reconfigure")
  }
}
