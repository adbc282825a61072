/*
 * Keeps Meson profile toolchain names in step when C++ toolchains are renamed, rewriting every
 * linked project's profiles on the EDT within the supplied scope. A counter shared by all
 * instances lets callers suppress this while they handle renames themselves.
 */
package com.jetbrains.cidr.meson.settings

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsListener
import com.jetbrains.cidr.meson.MesonUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

class MesonToolchainsListener(val project: Project, private val coroutineScope: CoroutineScope) : CPPToolchainsListener {

  override fun toolchainsRenamed(renamed: Map<String, String>) {
    // While any caller holds a pause, renames are ignored; the count is read when the event
    // arrives, not when the job runs on the EDT.
    if (toolchainsListenerLock.get() != 0) return
    coroutineScope.launch(Dispatchers.EDT + ModalityState.nonModal().asContextElement()) {
      for (settings in MesonUtil.linkedProjectSettings(project)) {
        for (profile in settings.profiles) {
          // Names missing from the map stay as they are. For example, with {"A"→"B"}, profile "A"
          // becomes "B" and "C" is left unchanged.
          profile.toolchainName = renamed[profile.toolchainName] ?: profile.toolchainName
        }
      }
    }
  }

  companion object {
    /**
     * A counter rather than a flag, so pauses can nest; pauseListener and unpauseListener must be
     * called in pairs.
     */
    private val toolchainsListenerLock = AtomicInteger(0)

    fun pauseListener() {
      toolchainsListenerLock.incrementAndGet()
    }

    fun unpauseListener() {
      toolchainsListenerLock.decrementAndGet()
    }
  }
}
