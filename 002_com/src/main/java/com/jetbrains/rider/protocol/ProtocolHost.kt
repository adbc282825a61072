/*
 * Wraps an RD protocol with a lifetime and an optional attached project. The project is exposed
 * both as a reactive property and as a StateFlow, and the flow is kept in step with the property
 * for the host's lifetime. On construction, every RdStartUpSerializerRegistrar extension registers
 * into the protocol's serializers. attach and release link host and project both ways through the
 * project's user data. init runs every FrontendProtocolInitializer extension.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.protocol.IRdDispatcher
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdclient.protocol.FrontendProtocolInitializer
import com.jetbrains.rdclient.protocol.RdStartUpSerializerRegistrar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * This class provides convenience API over protocol and protocol dependent stuff.
 * Use it only if you need protocol related stuff.
 */
internal abstract class ProtocolHost(
  override val id: String,
  val lifetimeDefinition: LifetimeDefinition,
  final override val protocol: IProtocol
) : IProtocolHost {
  companion object {
    private val logger = Logger.getInstance(ProtocolHost::class.java)
    /**
     * Key under which attach stores this host in the project's user data; release clears it back
     * to null.
     */
    val protocolHostOnProjectKey: Key<IProtocolHost> = Key.create("ProtocolHostOnProject")
  }

  private var projectInstance: IProperty<Project?> = Property(null)

  override val project: IPropertyView<Project?>
    get() = projectInstance

  final override val projectFlow: StateFlow<Project?> = MutableStateFlow(null)

  init {
    // Mirrors each property change into projectFlow, so both views agree until the lifetime ends.
    projectInstance.advise(lifetime) { (projectFlow as MutableStateFlow).value = it }
    RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe {
      it.register(protocol.serializers)
    }
  }

  override val lifetime: Lifetime
    get() = lifetimeDefinition.lifetime

  fun attach(project: Project) {
    val currentProject = this.project.value
    // Plain assert, checked only with JVM assertions enabled; attaching a second project otherwise
    // silently replaces the first.
    assert(currentProject == null)
    project.putUserData<IProtocolHost>(protocolHostOnProjectKey, this)
    projectInstance.set(project)
  }

  fun release() {
    val currentProject = project.value
    if (currentProject == null) return

    projectInstance.set(null)
    currentProject.putUserData<IProtocolHost>(protocolHostOnProjectKey, null)
  }

  fun init() {
    // The relaxed dispatcher mode lasts only for this block, because Lifetime.using terminates its
    // lifetime on exit.
    Lifetime.using { lifetime ->
      (protocol.scheduler as IRdDispatcher).allowBackgroundThreadAndSuppressPumping(lifetime)
      FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe {
        it.initialize(protocol)
      }
    }
  }
}
