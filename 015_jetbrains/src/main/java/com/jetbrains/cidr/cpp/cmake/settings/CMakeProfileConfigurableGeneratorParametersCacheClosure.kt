package com.jetbrains.cidr.cpp.cmake.settings

import com.github.benmanes.caffeine.cache.CacheLoader
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorParameters

/** Computes the generator parameters of a profile as a load would (cmake version, generator, options). */
internal object CMakeProfileConfigurableGeneratorParametersCacheClosure : CacheLoader<CMakeProfileConfigurable.Key, CMakeGeneratorParameters> {
  // A profile whose parameters cannot be computed (no toolchain) loads as null: the cache keeps no entry for it and
  // the callers check for null.
  override fun load(key: CMakeProfileConfigurable.Key): CMakeGeneratorParameters =
    absentIfNull(CMakeGeneratorParameters.calculateFromProfile(key.project, key.profile, key.profileId, key.generationDir))

  @Suppress("UNCHECKED_CAST")
  private fun <V> absentIfNull(value: Any?): V = value as V
}
