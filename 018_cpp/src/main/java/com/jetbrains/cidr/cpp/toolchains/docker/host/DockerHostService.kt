/*
 * Caches one docker host object per distinct combination of credentials, container settings,
 * project directory, options and remote host, shared across the application. Callers get the
 * service through getInstance, then call computeIfAbsent with a factory that runs only when no
 * host exists yet for that combination.
 */
package com.jetbrains.cidr.cpp.toolchains.docker.host

import com.intellij.codeWithMe.ClientId
import com.intellij.docker.remote.DockerContainerSettings
import com.intellij.docker.remote.DockerCredentialsHolder
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.jetbrains.cidr.cpp.toolchains.docker.CidrDockerOptions
import com.jetbrains.cidr.system.RemoteHost
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * This service is used to store docker hosts
 */
@Service(Service.Level.APP)
class DockerHostService {
  companion object {
    @JvmStatic
    fun getInstance(): DockerHostService {
      val serviceClass = DockerHostService::class.java
      // A null service is turned into an exception that names the class loader and current client
      // id to help diagnose the lookup.
      return ApplicationManager.getApplication().getService(serviceClass) ?: throw RuntimeException(
        "Cannot find service ${serviceClass.name} (classloader=${serviceClass.classLoader}, client=${ClientId.currentOrNull})"
      )
    }
  }

  /**
   * Entries are only ever added here, never removed, so a host lives as long as the service.
   */
  private val dockerHosts: MutableMap<DockerHostInfo, DockerHostBase<*>> = ConcurrentHashMap()

  fun computeIfAbsent(
    credentials: DockerCredentialsHolder,
    settings: DockerContainerSettings,
    projectDir: File?,
    cidrDockerOptions: CidrDockerOptions,
    remoteHost: RemoteHost?,
    block: () -> DockerHostBase<*>,
  ): DockerHostBase<*> =
    dockerHosts.computeIfAbsent(DockerHostInfo(credentials, settings, projectDir, cidrDockerOptions, remoteHost)) {
      // ConcurrentHashMap runs this factory at most once per key; if it throws, nothing is stored
      // and the exception reaches the caller.
      block.invoke()
    }

  /**
   * Being a data class gives field-wise equals and hashCode, so lookups match only when every
   * field's own equals agrees.
   */
  private data class DockerHostInfo(
    val credentials: DockerCredentialsHolder,
    val settings: DockerContainerSettings,
    val projectDir: File?,
    val cidrDockerOptions: CidrDockerOptions,
    val remoteHost: RemoteHost?,
  )
}
