/*
 * Project-level service that builds one VcpkgManifestManager for its project when the service is
 * created and hands it out to callers that fetch the service through getInstance.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.service

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.Service.Level.PROJECT
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.packagemanager.vcpkg.manifest.VcpkgManifestManager

@Service(PROJECT)
class ManifestVcpkgService(val project: Project) {

  val manifestManager = VcpkgManifestManager(project)

  companion object {
    fun getInstance(project: Project): ManifestVcpkgService = project.getService(ManifestVcpkgService::class.java)
  }
}
