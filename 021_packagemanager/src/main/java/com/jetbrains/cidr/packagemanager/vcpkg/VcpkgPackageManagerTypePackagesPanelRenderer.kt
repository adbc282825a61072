/*
 * Draws one vcpkg package manager entry into a SimpleColoredComponent for the package managers
 * list. The entry shows the manager's name, a greyed mode label, an icon and sometimes a tooltip.
 * renderListPackageManager asks PackageManagerUtils which profiles use the manager's path and
 * picks one of three looks by how many of them are linked. getModeTest supplies the mode label
 * from the project's manifest manager.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

import com.intellij.ide.nls.NlsMessages
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.IconLoader
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils
import com.jetbrains.cidr.packagemanager.vcpkg.manifest.VcpkgManifestManager
import com.jetbrains.cidr.packagemanager.vcpkg.service.ManifestVcpkgService
import icons.CLionIcons

class VcpkgPackageManagerTypePackagesPanelRenderer {

  /**
   * Reports classic mode when the manifest manager holds no package set (packages.get() is null),
   * and manifest mode otherwise.
   */
  private fun getModeTest(vcpkgManifestManager: VcpkgManifestManager): String {
    return if (vcpkgManifestManager.packages.get() == null) PackageManagerBundle.message("vcpkg.toolwindow.mode.classic")
    else PackageManagerBundle.message("vcpkg.toolwindow.mode.manifest")
  }

  fun renderListPackageManager(project: Project, packageManager: VCPKGPackageManager, simpleColoredComponent: SimpleColoredComponent) {
    val vcpkgManifestManager = ManifestVcpkgService.getInstance(project).manifestManager
    simpleColoredComponent.apply {
      val linkedList = PackageManagerUtils.getProfilesWithLinkedPackageManagers(project, packageManager.path)
      // An empty profile list makes both all checks true, so the first branch wins and the entry
      // is drawn as fully linked.
      when {
        linkedList.all { it.isLinked } -> {
          this.append(packageManager.name)
          this.append(" ", SimpleTextAttributes.GRAYED_ATTRIBUTES)
          this.append(getModeTest(vcpkgManifestManager), SimpleTextAttributes.GRAYED_ATTRIBUTES)
          this.setIcon(CLionIcons.Vcpkg)
        }

        // No profile links this manager, so the name and icon are greyed and the tooltip explains
        // the empty state.
        linkedList.all { !it.isLinked } -> {
          this.append(packageManager.name, SimpleTextAttributes.GRAYED_ATTRIBUTES)
          this.append(" ", SimpleTextAttributes.GRAYED_ATTRIBUTES)
          this.append(getModeTest(vcpkgManifestManager), SimpleTextAttributes.GRAYED_ATTRIBUTES)
          this.setIcon(IconLoader.getDisabledIcon(CLionIcons.Vcpkg))
          this.setToolTipText(PackageManagerBundle.message("toolwindow.left.panel.tooltip.on.empty"))
        }

        else -> {
          // In this case at least one profile is linked and at least one is not, so linkedCount is
          // at least 1 and first { it.isLinked } below cannot fail.
          this.append(packageManager.name)
          this.append(" ", SimpleTextAttributes.GRAYED_ATTRIBUTES)
          this.append(getModeTest(vcpkgManifestManager), SimpleTextAttributes.GRAYED_ATTRIBUTES)
          this.append(" | ", SimpleTextAttributes.GRAYED_ATTRIBUTES)
          val linkedCount = linkedList.count { it.isLinked }

          if (linkedCount == 1) {
            this.append(PackageManagerBundle.message("toolwindow.left.panel.linked.to.single", linkedList.first { it.isLinked }.profile.name), SimpleTextAttributes.GRAYED_ATTRIBUTES)
          } else {
            // For example, 2 of 3 linked profiles gives the linked.to message with 2 and 3, and a
            // tooltip listing both profile names in quotes; the single-profile case above sets no
            // tooltip.
            this.append(PackageManagerBundle.message("toolwindow.left.panel.linked.to", linkedCount, linkedList.size), SimpleTextAttributes.GRAYED_ATTRIBUTES)
            this.setToolTipText(
              PackageManagerBundle.message("toolwindow.left.panel.tooltip",
                                           NlsMessages.formatAndList(
                                             linkedList
                                               .filter { it.isLinked }
                                               .map { "\"" + it.profile.name + "\"" }))
            )
          }
          this.setIcon(CLionIcons.Vcpkg)
        }
      }
    }
  }
}
