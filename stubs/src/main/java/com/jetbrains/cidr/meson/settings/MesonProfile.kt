// Stand-in for the Meson plug-in's build profile of a linked project (its name and toolchain).
package com.jetbrains.cidr.meson.settings

class MesonProfile(var name: String, var toolchainName: String)
