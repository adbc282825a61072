package com.jetbrains.cidr.packagemanager.vcpkg.windows.profileSelector

import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils

/** The CMake profiles a vcpkg can be linked to: a root holding one node a profile. */
sealed class ProfileSelectorNode {
  class ProfileSelectorMainNode(val profiles: List<PackageManagerUtils.ProfilePackageManagerInfo>) : ProfileSelectorNode() {
    val children: List<ProfileSelectorProfileNode> = profiles.map { ProfileSelectorProfileNode(it) }
  }

  /** One profile; its check box is [PackageManagerUtils.ProfilePackageManagerInfo.isAdd]. */
  class ProfileSelectorProfileNode(val info: PackageManagerUtils.ProfilePackageManagerInfo) : ProfileSelectorNode() {
    val name: String get() = info.profile.profile.name
  }
}
