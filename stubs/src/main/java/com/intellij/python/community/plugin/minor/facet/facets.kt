// Stand-in for the Python plug-in's facet helpers: the Python interpreter of a module (kept per module here).
package com.intellij.python.community.plugin.minor.facet

import com.intellij.idea.Host
import com.intellij.openapi.module.Module
import com.intellij.openapi.projectRoots.Sdk
import java.util.concurrent.ConcurrentHashMap

private val facetSdks = ConcurrentHashMap<Module, Sdk>()

fun setSdkToFacet(sdk: Sdk, module: Module) {
  facetSdks[module] = sdk
  Host.out("[python] interpreter of ${module.name}: ${sdk.homePath}")
}

fun getSdkFromFacet(module: Module): Sdk? = facetSdks[module]
