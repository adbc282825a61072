/*
 * Links CMake profiles to vcpkg installations through each profile's CMAKE_TOOLCHAIN_FILE
 * generation option. getActiveToolchain extracts that option's path. The other functions compare
 * it with toolchain paths derived from a package manager path, map it back to a registered
 * manager, or write a new value by swapping the profile in CMakeSettings. Notifications appear
 * only while a "Vcpkg" tool window exists.
 */
package com.jetbrains.cidr.packagemanager.utils

import com.intellij.notification.Notification
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.VcpkgPackageManagerType
import com.jetbrains.cidr.packagemanager.vcpkg.utils.VcpkgPathUtils
import java.nio.file.InvalidPathException
import java.nio.file.Path

class PackageManagerUtils {
  companion object {
    data class ProfileWithLinkedPackageManager(val profile: CMakeSettings.Profile, val isLinked: Boolean)

    private const val TOOLCHAIN_KEY = "-DCMAKE_TOOLCHAIN_FILE"

    /**
     * The first option starting with the key wins, and the value after "=" becomes the path, e.g.
     * "-DCMAKE_TOOLCHAIN_FILE=/a/b/t.cmake" gives /a/b/t.cmake. Without "=", substringAfter
     * returns the whole option. A string that cannot be parsed as a path yields null.
     */
    fun getActiveToolchain(profile: CMakeSettings.Profile): Path? {
      return CMakeSettings.getOptionsList(profile.generationOptions).firstOrNull { it.startsWith(TOOLCHAIN_KEY) }
               ?.substringAfter("$TOOLCHAIN_KEY=")
               ?.let {
                 try {
                   Path.of(it)
                 }
                 catch (e: InvalidPathException) {
                   null
                 }
               }
    }

    fun getProfilesWithLinkedPackageManagers(project: Project,
                                             absolutePath: Path): List<ProfileWithLinkedPackageManager> {
      // Disabled profiles are dropped. Linking is plain Path equality, so a differently spelled
      // path to the same file counts as not linked.
      return CMakeSettings.getInstance(project).profiles.filter { it.enabled }.map {
        ProfileWithLinkedPackageManager(
          it,
          getActiveToolchain(it) == VcpkgPathUtils.getToolchainPathFromPackageManagerPath(absolutePath)
        )
      }
    }

    fun setActiveToolchain(project: Project, profileInfo: CMakeProfileInfo, absolutePath: Path?) {
      val settings = CMakeSettings.getInstance(project)
      // The profile is matched by name, and the function returns silently if it no longer exists.
      val profile = settings.profiles.firstOrNull { it.name == profileInfo.profile.name } ?: return

      // A profile with an environment gets the path converted by toEnvPath; otherwise the host
      // path string is used. A null absolutePath keeps toolchainPath null.
      val toolchainPath = absolutePath?.let { VcpkgPathUtils.getToolchainPathFromPackageManagerPath(it) }
        ?.let { profileInfo.environment?.toEnvPath(it.toString()) ?: it.toString() }

      // The stored profile is copied rather than mutated. It is then replaced by equality in a
      // fresh list that is assigned back to settings.profiles.
      val newProfile = CMakeSettings.Profile(profile).withGenerationOptions(
        CMakeSettings.insertFlag(profile.generationOptions, TOOLCHAIN_KEY, toolchainPath)
      )
      settings.profiles =
        settings.profiles.toMutableList().map { if (it == profile) newProfile else it }.toMutableList()
    }

    fun makeNotification(
      project: Project,
      content: String,
      notificationType: NotificationType,
      actions: List<AnAction> = listOf(),
      notificationActions: List<((Notification) -> Unit)> = listOf()
    ) {
      // Plain actions are attached first, then each callback receives the notification to
      // customize it before it is shown.
      ToolWindowManager.getInstance(project).getToolWindow("Vcpkg")?.let {
        val notification = NotificationGroupManager.getInstance()
          .getNotificationGroup("Package Manager Tool Window Group")
          .createNotification(content, notificationType)
        actions.forEach { action ->
          notification.addAction(action)
        }
        notificationActions.forEach { actionFunction -> actionFunction(notification) }
        notification.notify(project)
      }
    }

    private fun getProfilesPackageManager(project: Project): List<CMakeProfileInfo> {
      val workspace = CMakeWorkspace.getInstance(project)
      // Preset-based profiles and profiles on a remote host are excluded. A null environment or
      // host counts as local because the test is "!= true".
      return workspace.profileInfos.filter { !it.profile.fromPreset && it.environment?.hostMachine?.isRemote != true }
    }

    fun getProfilesPackageManagerWithLocks(
      project: Project,
      conditionOfEnable: (VCPKGPackageManager?) -> Boolean
    ): List<ProfilePackageManagerInfo> {
      return getProfilesPackageManager(project).map { profile ->
        val path = getActiveToolchain(profile.profile)
        val packageManager =
          path?.let {
            // A manager matches when its path equals the toolchain file's great-grandparent, e.g.
            // /v/a/b/t.cmake gives /v.
            VcpkgPackageManagerType.getPackageManagers().firstOrNull { vcpkgInfo -> vcpkgInfo.path == it.parent?.parent?.parent }
          }
        // conditionOfEnable is evaluated once per profile, possibly with a null manager, to seed
        // the mutable isAdd property.
        ProfilePackageManagerInfo(profile, packageManager, AtomicProperty(conditionOfEnable(packageManager)))
      }
    }
  }

  data class ProfilePackageManagerInfo(val profile: CMakeProfileInfo,
                                       val packageManager: VCPKGPackageManager?,
                                       val isAdd: AtomicProperty<Boolean>)
}
