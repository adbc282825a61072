// Stand-in for the platform's per-client project session: a client's view of a project, with its lifetime, its
// protocol model root, and the per-client project services (<projectService client="..."> registrations).
package com.intellij.openapi.client

import com.intellij.idea.Descriptors
import com.intellij.idea.Instances
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.ConcurrentHashMap

class ClientProjectSession(val project: Project, val name: String, val appSession: ClientAppSession, internal val solution: Solution = Solution()) {
  internal val lifetime = LifetimeDefinition()
  private val services = ConcurrentHashMap<Class<*>, Any>()

  init { appSession.projectSession = this }

  /** The per-client service registered for [serviceClass], created once for this session. */
  fun <T : Any> getService(serviceClass: Class<T>): T? {
    val entry = Descriptors.findService(Descriptors.projectServices.filter { it.attr("client") != null }, serviceClass.name) ?: return null
    return serviceClass.cast(services.computeIfAbsent(serviceClass) { Instances.create(Instances.load(entry.implementation()), this, project) })
  }

  override fun toString(): String = "ClientProjectSession($name, ${project.name})"
}
