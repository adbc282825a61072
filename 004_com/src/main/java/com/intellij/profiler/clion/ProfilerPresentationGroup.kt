/*
 * Resolves the attach-dialog presentation group for profiling from the first implementation
 * registered on this extension point.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.xdebugger.attach.XAttachProcessPresentationGroup

import kotlin.jvm.JvmField

interface ProfilerPresentationGroup {
  companion object {
    @JvmField
    val EP_NAME = ExtensionPointName.create<ProfilerPresentationGroup>("com.intellij.profiler.clion.profilerPresentationGroup")

    fun getPresentationGroup(): XAttachProcessPresentationGroup {
      // Throws NoSuchElementException when nothing is registered, and any further implementations
      // go unused.
      return EP_NAME.extensionList.first().getPresentationGroup()
    }
  }

  fun getPresentationGroup(): XAttachProcessPresentationGroup
}
