package com.jetbrains.cidr.packagemanager.vcpkg.windows.manifestswitch

import com.intellij.openapi.observable.properties.AtomicProperty
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGVersionWithPort

/** An installed package offered for vcpkg.json, and whether it is checked. */
class SwitchToManifestModeWindowTableData(val isSelected: AtomicProperty<Boolean>, val name: String, val version: VCPKGVersionWithPort?)
