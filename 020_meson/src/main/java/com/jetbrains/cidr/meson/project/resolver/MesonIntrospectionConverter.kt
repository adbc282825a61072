package com.jetbrains.cidr.meson.project.resolver

import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.external.system.model.ExternalModule
import com.jetbrains.cidr.meson.project.resolver.model.MesonIntrospection
import java.nio.file.Path

/**
 * Turns the introspection of a build folder into the C/C++ module: one resolve configuration for each C or C++ source
 * set of a target (its compiler, the compiler's own arguments and the parameters, its files). Paths meson wrote on the
 * toolchain's machine are mapped to this one; relative ones are taken from the build folder.
 */
class MesonIntrospectionConverter(private val context: MesonResolverContext,
                                  private val environment: CPPEnvironment,
                                  private val buildDirectory: Path) {
  class Model(val module: ExternalModule, val targets: List<String>)

  fun convert(introspection: MesonIntrospection): Model {
    val configurations = introspection.targets.flatMap { target ->
      target.targetSources.filter { it.language == "c" || it.language == "cpp" }.map { source ->
        ExternalModule.ResolveConfiguration(target.id, source.language, source.compiler.firstOrNull()?.let(::localFile),
                                            source.compiler.drop(1) + source.parameters, source.sources.map(::localFile))
      }
    }
    return Model(ExternalModule(configurations), introspection.targets.map { it.name })
  }

  private fun localFile(path: String) = buildDirectory.resolve(environment.toLocalPath(path)).normalize().toFile()
}
