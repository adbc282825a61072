package com.jetbrains.cidr.meson.project.resolver.model

/** meson-info/intro-compilers.json: the compilers of the host and build machines, by language. */
data class MesonIntroCompilers(
  val host: Map<String, MesonCompiler> = emptyMap(),
  val build: Map<String, MesonCompiler> = emptyMap(),
)

data class MesonCompiler(val id: String? = null, val exelist: List<String> = emptyList(), val version: String? = null)
