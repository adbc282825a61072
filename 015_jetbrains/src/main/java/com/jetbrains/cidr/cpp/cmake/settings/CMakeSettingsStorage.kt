/*
 * Stores the CMake settings state for one storage location as an XML element. getState writes
 * cmakeState out, and loadState reads an incoming element back into it. Both run under the
 * CMakeSettings storage lock when that service exists. After a load, the previous and new states
 * are passed to the service's storageUpdated.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.workspace.FutureStorageService
import org.jdom.Element

sealed class CMakeSettingsStorage(
  val project: Project,
  val location: CMakeSettings.State.Location
) : FutureStorageService<Void?>(), PersistentStateComponent<Element> {
  var cmakeState: CMakeSettings.State? = null

  override fun getState(): Element? {
    return tryLockStorage {
      // In the default project, a state equal to the DEFAULT location is written as a bare empty
      // state element instead of its full serialization.
      if (project.isDefault && cmakeState?.equalsLocation(CMakeSettings.State.DEFAULT) == true) {
        Element("state")
      }
      else {
        cmakeState?.let { toElement(it) }
      }
    }
  }

  override fun loadState(state: Element) {
    val oldValue = cmakeState
    var newValue: CMakeSettings.State? = null
    tryLockStorage {
      if (state.attributes.isEmpty() && state.children.isEmpty()) {
        cmakeState = null
      }
      newValue = toState(state, location)
      cmakeState = newValue
    }
    // The notification runs after the lock block returns. It uses the old value captured before
    // the block and the new value set inside it.
    notifyStorageUpdated(oldValue, newValue)
  }

  // Runs the block under the settings storage lock, but only if the CMake settings service already exists.
  private inline fun <R> tryLockStorage(block: () -> R): R {
    val result = project.getServiceIfCreated(CMakeSettings::class.java)
    if (result != null) {
      return result.lockStorage(block)
    }
    return block()
  }

  private fun notifyStorageUpdated(oldValue: CMakeSettings.State?, newValue: CMakeSettings.State?) {
    project.getServiceIfCreated(CMakeSettings::class.java)?.storageUpdated(oldValue, newValue)
  }

}
