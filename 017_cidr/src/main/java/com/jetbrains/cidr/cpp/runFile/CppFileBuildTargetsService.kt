/*
 * Keeps a project-level list of build targets that is swapped whole under a mutex, and finds a
 * target by comparing its data with fresh data from a run configuration. Lookups read the current
 * list without taking the lock.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.util.io.FileUtil
import com.intellij.psi.PsiFile
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds the list of [CppFileBuildTarget] and maps a run configuration to its [CppFileBuildTarget].
 */
@Service(Service.Level.PROJECT)
class CppFileBuildTargetsService {
  private var persistentTargets: PersistentList<CppFileBuildTarget> = persistentListOf()
  val targets: List<CppFileBuildTarget> get() = persistentTargets
  private val lock: Mutex = Mutex()

  /**
   * Throws NoSuchElementException when no target matches; getTargetOrNullFor returns null instead.
   */
  fun getTargetFor(runConfiguration: CppFileRunConfiguration): CppFileBuildTarget {
    return persistentTargets.first { it.data == runConfiguration.createConfigurationData() }
  }

  fun getTargetOrNullFor(runConfiguration: CppFileRunConfiguration): CppFileBuildTarget? {
    return persistentTargets.firstOrNull { it.data == runConfiguration.createConfigurationData() }
  }

  /**
   * The action's result replaces the list, and concurrent calls wait on the mutex, so one update
   * can't overwrite another.
   */
  suspend fun withTargets(action: (PersistentList<CppFileBuildTarget>) -> PersistentList<CppFileBuildTarget>) {
    lock.withLock { persistentTargets = action(persistentTargets) }
  }

  companion object {
    fun hasSingleFileTarget(element: PsiFile): Boolean {
      // If the file's virtual file has no NIO path, it counts as having no target.
      val path = try {
        element.containingFile.virtualFile.toNioPath()
      } catch (_: UnsupportedOperationException) {
        return false
      }
      return element.project.service<CppFileBuildTargetsService>().persistentTargets
        .any { FileUtil.filesEqual(it.buildConfiguration.sourceFile, path.toFile()) }
    }
  }
}
