/*
 * Project-level service that holds the coroutine scope the platform injects. West listeners
 * therefore get a scope tied to the project service's lifetime.
 */
package com.intellij.clion.west

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.PROJECT)
class WestPluginScopeService(internal val coroutineScope: CoroutineScope) : Disposable.Default {
  companion object {
    fun getInstance(project: Project): WestPluginScopeService = project.service()
  }
}
