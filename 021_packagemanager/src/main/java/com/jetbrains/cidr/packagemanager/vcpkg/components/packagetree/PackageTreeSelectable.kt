package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree

import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage

/** What the package tree tells its owner: the selected packages by group, and the actions asked on them. */
interface PackageTreeSelectable {
  /** Selected rows of the three groups: the whole catalogue, installed in classic mode, listed in vcpkg.json. */
  data class SelectData(val selectedGlobal: List<DisplayableDependencyPackage>,
                        val selectedInstalledClassic: List<DisplayableDependencyPackage>,
                        val selectedInstalledManifest: List<DisplayableDependencyPackage>)

  enum class Action { Install, Remove, Upgrade }

  val selectData: ObservableMutableProperty<SelectData>

  fun actionOnSelected(actionType: Action)
}
