/*
 * Binds the CMake reload, clear-cache-and-reload and stop-reload actions to the West flavor by
 * handing the shared CMakeWestFlavor.INSTANCE to each base action. The classes add no behaviour of
 * their own.
 */
package com.intellij.clion.west.actions

import com.intellij.clion.west.CMakeWestFlavor
import com.jetbrains.cidr.cpp.cmake.actions.base.AbstractClearCMakeCacheAndReloadAction
import com.jetbrains.cidr.cpp.cmake.actions.base.AbstractReloadCMakeProjectAction
import com.jetbrains.cidr.cpp.cmake.actions.base.AbstractStopCMakeReloadAction

/** The reload actions of West projects (ids West.ReloadWestProject, West.ClearCacheAndReload, West.StopReload). */
class ReloadWestProjectAction : AbstractReloadCMakeProjectAction(CMakeWestFlavor.INSTANCE)

class ClearWestCacheAndReloadAction : AbstractClearCMakeCacheAndReloadAction(CMakeWestFlavor.INSTANCE)

class StopWestReloadAction : AbstractStopCMakeReloadAction(CMakeWestFlavor.INSTANCE)
