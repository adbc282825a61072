/*
 * Detects whether the C/C++ file of a single-file project has an entry point and then creates or
 * selects a run configuration for it, once symbol tables are ready. Readiness has two triggers:
 * symbols already loaded when the project opens, or a later symbol-building-finished event on the
 * message bus. Both triggers call one shared closure, and an atomic flag lets only the first call
 * do the work. A disposable owns the bus subscription and is disposed when the work ends, whether
 * it succeeds or throws. The other two methods answer entry-point questions by delegating to
 * OCTargetConfigurationHelper.
 */
package com.jetbrains.cidr.cpp.runFile.legacy

import com.intellij.execution.PsiLocation
import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.jetbrains.cidr.cpp.runfile.CppFileEntryPointDetector
import com.jetbrains.cidr.cpp.runfile.createOrSelectCppFileRunConfiguration
import com.jetbrains.cidr.execution.OCTargetConfigurationHelper
import com.jetbrains.cidr.lang.navigation.OCLineMarkerProvider
import com.jetbrains.cidr.lang.symbols.symtable.FileSymbolTablesCache
import com.jetbrains.cidr.lang.symbols.symtable.building.OCSymbolBuildingListener
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class CppFileLegacyEntryPointDetector: CppFileEntryPointDetector {
  override fun onSingleFileProjectOpened(virtualFile: VirtualFile, project: Project) {
    // Parented to the project-level scope provider service, so it is disposed with that service if
    // detection never runs.
    val parentDisposable = Disposer.newDisposable(project.service<CppFileLegacyScopeProvider>())
    // the detection must run only once, whichever trigger comes first
    val runOnce = AtomicBoolean(false)
    val runnable = {
      if (!runOnce.getAndSet(true)) {
        LOG.debug("CppFileLegacyEntryPointDetector#runnable")
        val projectScopeProvider = project.service<CppFileLegacyScopeProvider>()
        // The detection runs in the scope provider's coroutine scope rather than on the thread
        // that triggered it.
        projectScopeProvider.coroutineScope.launch {
          LOG.debug("CppFileLegacyEntryPointDetector#runnableLaunched")
          try {
            val (location, hasEntryPoint) = runBlockingCancellable {
              // smartReadAction waits until indexing is finished and reads the PSI under a read
              // lock; the result leaves the lock as a (location, hasEntryPoint) pair.
              smartReadAction(project) {
                val psiFile: PsiFile? = PsiManager.getInstance(project).findFile(virtualFile)
                val location = PsiLocation.fromPsiElement(psiFile)
                val hasEntryPoint = OCTargetConfigurationHelper.hasEntryPoint(psiFile)
                // Logs the file's top-level PSI children only when a file was found but no entry
                // point was detected.
                if (!hasEntryPoint && psiFile != null) {
                  LOG.info(psiFile.children.joinToString { it.toString() })
                }
                location to hasEntryPoint
              }
            }
            LOG.debug("CppFileLegacyEntryPointDetector: hasEntryPoint: $hasEntryPoint location: $location")
            createOrSelectCppFileRunConfiguration(project, location, hasEntryPoint)
          } finally {
            // Disposing here also closes the message bus connection, so later symbol-building
            // events no longer reach the listener.
            Disposer.dispose(parentDisposable)
          }
        }
      }
    }

    LOG.debug("Subscribing to OCSymbolBuildingListener")
    // The subscription is made before the loaded-symbols check, so a build that finishes in
    // between is still caught; if both paths fire, runOnce drops the second call.
    project.messageBus.connect(parentDisposable).subscribe(OCSymbolBuildingListener.TOPIC, object : OCSymbolBuildingListener {
      override fun symbolBuildingFinished(project: Project) {
        LOG.debug("CppFileLegacyEntryPointDetector#symbolBuildingFinished")
        runnable()
      }
    })

    if (FileSymbolTablesCache.areSymbolsLoaded(project)) {
      LOG.debug("CppFileLegacyEntryPointDetector#areSymbolsLoaded")
      runnable()
    }
  }

  /**
   * Returns true for a leaf token whose owning function is an entry point, or for any element
   * inside an entry point's body; null gives false.
   */
  override fun isMainOrIsInMain(element: PsiElement?): Boolean {
    if (element == null) return false
    if (element is LeafPsiElement) {
      val function = OCLineMarkerProvider.getOwnerById(element)
      if (function != null && OCTargetConfigurationHelper.isEntryPoint(function)) {
        return true
      }
    }
    return OCTargetConfigurationHelper.isInEntryPointBody(element)
  }

  override fun hasEntryPoint(file: PsiFile?): Boolean = OCTargetConfigurationHelper.hasEntryPoint(file)

  companion object {
    internal val LOG = Logger.getInstance(CppFileLegacyEntryPointDetector::class.java)
  }
}
