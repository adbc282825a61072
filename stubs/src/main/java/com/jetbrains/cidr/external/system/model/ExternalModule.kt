// Stand-in for the C/C++ external-system model's ExternalModule: the C/C++ module an external build system loads, with
// one resolve configuration (target, language, compiler, switches, sources) for each set of files compiled alike.
package com.jetbrains.cidr.external.system.model

import com.intellij.openapi.externalSystem.model.Key
import java.io.File

class ExternalModule(val resolveConfigurations: List<ResolveConfiguration>) {
  data class ResolveConfiguration(val id: String, val language: String?, val compiler: File?, val switches: List<String>, val sources: List<File>)

  override fun toString(): String = "C/C++ module: " + resolveConfigurations.joinToString { "${it.id} (${it.language}, ${it.sources.size} files)" }

  companion object {
    @JvmField
    val OC_MODULE_KEY: Key<ExternalModule> = Key.create(ExternalModule::class.java, 110)
  }
}
