/*
 * Jackson shapes for meson's intro-targets.json: a list of targets, each with its name, id, type
 * and its sources grouped by language.
 */
package com.jetbrains.cidr.meson.project.resolver.model

import com.fasterxml.jackson.annotation.JsonProperty

/** meson-info/intro-targets.json: the build targets. */
class MesonIntroTargets : ArrayList<MesonTarget>()

data class MesonTarget(
  val name: String,
  val id: String,
  val type: String,
  @JsonProperty("defined_in") val definedIn: String? = null,
  val filename: List<String> = emptyList(),
  @JsonProperty("target_sources") val targetSources: List<MesonTargetSource> = emptyList(),
)

/**
 * Any field missing from the JSON becomes null or an empty list; the converter keeps only groups
 * whose language is "c" or "cpp".
 */
data class MesonTargetSource(
  val language: String? = null,
  val compiler: List<String> = emptyList(),
  val parameters: List<String> = emptyList(),
  val sources: List<String> = emptyList(),
)
