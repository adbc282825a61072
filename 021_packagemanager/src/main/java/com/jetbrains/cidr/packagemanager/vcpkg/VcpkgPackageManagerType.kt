package com.jetbrains.cidr.packagemanager.vcpkg

import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgPackageManagerModelService

/** The vcpkg kind of package manager: its instances and the helpers the tool window and the console filter use. */
object VcpkgPackageManagerType {
  const val name: String = "vcpkg"

  val problemSolver: VcpkgPackageManagerTypeProblemFinder = VcpkgPackageManagerTypeProblemFinder()

  val actionsCreator: VcpkgPackageManagerTypeActionsCreator by lazy { VcpkgPackageManagerTypeActionsCreator() }

  val packagesPanelRenderer: VcpkgPackageManagerTypePackagesPanelRenderer by lazy { VcpkgPackageManagerTypePackagesPanelRenderer() }

  fun getPackageManagers(): List<VCPKGPackageManager> = VcpkgPackageManagerModelService.getInstance().packages.toList()

  fun getDialogRenderer(): VcpkgPackageManagerTypeRenderer = VcpkgPackageManagerTypeRenderer()
}
