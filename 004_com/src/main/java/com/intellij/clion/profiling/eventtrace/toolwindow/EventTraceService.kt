/*
 * Caches one tool-window Content per id for the project. An entry is returned only while the
 * caller's lastUpdateTime equals the stored time, and any mismatch evicts it.
 */
package com.intellij.clion.profiling.eventtrace.toolwindow

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.ui.content.Content

@Service(Service.Level.PROJECT)
class EventTraceService(val project: Project) {

  private val lastUpdate: MutableMap<String, ComponentPanel> = HashMap()

  fun getCacheFile(id: String, lastUpdateTime: Long): Content? {
    if (lastUpdate.containsKey(id)) {
      if (lastUpdate[id]!!.lastUpdateTime == lastUpdateTime) {
        return lastUpdate[id]!!.panel
      }
      else {
        // A differing time evicts the entry, so later lookups also return null until setCacheFile
        // stores new content.
        lastUpdate.remove(id)
      }
    }
    return null
  }

  fun setCacheFile(id: String, lastUpdateTime: Long, component: Content) {
    lastUpdate[id] = ComponentPanel(lastUpdateTime, component)
  }

  fun remove(component: Content) {
    for (panels: MutableMap.MutableEntry<String, ComponentPanel> in lastUpdate) {
      if (panels.value.panel == component) {
        lastUpdate.remove(panels.key)
        // Stopping right after the removal ends iteration over the map that was just changed, so
        // only the first matching entry is removed.
        break
      }
    }
  }

  data class ComponentPanel(val lastUpdateTime: Long, val panel: Content)
}
