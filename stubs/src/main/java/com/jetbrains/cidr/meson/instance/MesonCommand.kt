// Stand-in for the Meson plug-in's commands of the meson executable (the arguments each one passes).
package com.jetbrains.cidr.meson.instance

sealed class MesonCommand(val arguments: List<String>) {
  object Version : MesonCommand(listOf("--version"))
  object MuonVersion : MesonCommand(listOf("version"))
}
