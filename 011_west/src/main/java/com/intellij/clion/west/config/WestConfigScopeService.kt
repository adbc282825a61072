/*
 * Project-level service whose only job is to hold a coroutine scope handed in by the platform,
 * fetched per project through getInstance.
 */
package com.intellij.clion.west.config

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.PROJECT)
class WestConfigScopeService(
  internal val coroutineScope: CoroutineScope
) : Disposable.Default {

  companion object {
    fun getInstance(project: Project): WestConfigScopeService = project.service()
  }
}
