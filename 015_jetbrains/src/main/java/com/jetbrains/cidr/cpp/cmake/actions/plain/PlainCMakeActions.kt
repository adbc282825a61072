/*
 * Binds each generic CMake project action (reload, clear cache and reload, stop reload, unload,
 * load, add file) to the plain flavor by passing the shared INSTANCE to its base class. None of
 * these classes adds code of its own, so each one's behaviour comes entirely from its base action
 * run with that flavor.
 */
package com.jetbrains.cidr.cpp.cmake.actions.plain

import com.jetbrains.cidr.cpp.cmake.actions.base.AbstractAddFileToCMakeProjectAction
import com.jetbrains.cidr.cpp.cmake.actions.base.AbstractClearCMakeCacheAndReloadAction
import com.jetbrains.cidr.cpp.cmake.actions.base.AbstractReloadCMakeProjectAction
import com.jetbrains.cidr.cpp.cmake.actions.base.AbstractStopCMakeReloadAction
import com.jetbrains.cidr.cpp.cmake.actions.base.AbstractUnloadCMakeProjectAction
import com.jetbrains.cidr.cpp.cmake.actions.base.LoadFlavorProjectActionBase
import com.jetbrains.cidr.cpp.cmake.flavor.plain.CMakePlainProjectFlavor

/** The reload actions of plain CMake projects. */
class ReloadCMakeProjectAction : AbstractReloadCMakeProjectAction(CMakePlainProjectFlavor.INSTANCE)

class ClearCMakeCacheAndReloadAction : AbstractClearCMakeCacheAndReloadAction(CMakePlainProjectFlavor.INSTANCE)

class StopCMakeReloadAction : AbstractStopCMakeReloadAction(CMakePlainProjectFlavor.INSTANCE)

class UnloadCMakeProjectAction : AbstractUnloadCMakeProjectAction(CMakePlainProjectFlavor.INSTANCE)

class LoadCMakeProjectAction : LoadFlavorProjectActionBase(CMakePlainProjectFlavor.INSTANCE)

/**
 * The add-file action is bound to plain projects in the same way as the reload actions above.
 */
class CMakeAddFileToProjectAction : AbstractAddFileToCMakeProjectAction(CMakePlainProjectFlavor.INSTANCE)
