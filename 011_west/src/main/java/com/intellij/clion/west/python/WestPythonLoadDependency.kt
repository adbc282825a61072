/*
 * Sets up a Python interpreter for a West-flavored CMake project before the project loads. The
 * load-dependency class runs setupInterpreter in the plugin's coroutine scope and always reports
 * RELOAD_ONLY_WHEN_CHANGED. setupInterpreter returns early for other flavors, a missing or
 * remote-like toolchain, or a missing West config path. Otherwise a blocking helper, guarded by a
 * per-project run-once key, detects virtual environments under that path and then applies the
 * result to the first module on the EDT.
 */
package com.intellij.clion.west.python

import com.intellij.clion.west.CMakeWestFlavor
import com.intellij.clion.west.WestProjectPathService
import com.intellij.clion.west.settings.WestSettings
import com.intellij.ide.util.RunOnceUtil
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.blockingContextScope
import com.intellij.openapi.progress.currentThreadCoroutineScope
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.projectRoots.impl.SdkConfigurationUtil
import com.intellij.openapi.roots.ui.configuration.projectRoot.ProjectSdksModel
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.python.community.plugin.minor.facet.setSdkToFacet
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.python.getOrLogException
import com.jetbrains.python.sdk.BASE_DIR
import com.jetbrains.python.sdk.PythonSdkType
import com.jetbrains.python.sdk.detectVirtualEnvs
import com.jetbrains.python.sdk.getBasePath
import com.jetbrains.python.sdk.setupAssociated
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.future
import kotlinx.coroutines.launch
import com.intellij.clion.west.WestPluginScopeService
import com.jetbrains.cidr.cpp.cmake.workspace.FutureProvider
import com.jetbrains.cidr.cpp.cmake.workspace.ReloadFlag
import java.util.concurrent.CompletableFuture
import java.nio.file.Path

/**
 * Run-once key: once it is recorded for a project, later loads skip detection entirely, even if no
 * interpreter was set the first time.
 */
private const val WEST_PYTHON_INTERPRETER_CONFIGURED = "west.python.interpreter.configured"

private val LOGGER = logger<WestPythonLoadDependency>()

/**
 * Sets up the Python SDK for a West project with a local toolchain.
 *
 * The Python plugin does the detection and configuration of the interpreter.
 */
internal suspend fun setupInterpreter(project: Project) {
  val cmakeFlavor = CMakeProjectFlavorService.getInstance(project).getFlavor()
  if (cmakeFlavor !is CMakeWestFlavor) {
    return
  }
  val settings = WestSettings.getInstance(project)
  val toolchain = CPPToolchains.getInstance().getToolchainByNameOrDefault(settings.state.toolchainName)
  if (toolchain == null || toolchain.toolSetKind.isRemoteLike) {
    return
  }

  val projectPath = WestProjectPathService.getInstance(project).getWestConfigPath() ?: return

  blockingContextScope {
    setupSdkAndUpdateWestExecutable(project, projectPath)
  }
}

/**
 * Detects a Python virtual environment and sets it as the module's Python interpreter, once per project.
 */
private fun setupSdkAndUpdateWestExecutable(project: Project, projectPath: Path) {
  // Captured before the run-once block so that the EDT launch below runs in the scope that
  // blockingContextScope provides.
  val outerScope = currentThreadCoroutineScope()

  RunOnceUtil.runOnceForProject(project, WEST_PYTHON_INTERPRETER_CONFIGURED) {
    // first() throws if the project has no modules, and only this first module receives the SDK.
    val module = ProjectUtil.getModules(project).first()

    val context = UserDataHolderBase().apply {
      // Gives detection the West config path as its base directory.
      putUserData(BASE_DIR, projectPath)
    }

    val sdksModel = ProjectSdksModel()
    sdksModel.reset(project)
    val existingSdks = sdksModel.sdks.filter { it.sdkType is PythonSdkType }

    // Only the first detected environment is used.
    val sdkWest = detectVirtualEnvs(null, existingSdks, context).firstOrNull()
    // Reuses an SDK already known to the model whose home path equals the detected one, which
    // avoids registering a duplicate.
    val sdk = existingSdks.firstOrNull { it.homePath == sdkWest?.homePath }

    // Facet and SDK-table changes run on the EDT.
    outerScope.launch(Dispatchers.EDT) {
      if (sdk != null) {
        setSdkToFacet(sdk, module)
        return@launch
      }

      if (sdkWest != null) {
        // Otherwise the detected environment is set up as a new SDK. A failure is logged and
        // yields null, which leaves the module unchanged.
        val sdkSetup = sdkWest.setupAssociated(existingSdks, getBasePath(module), true)?.getOrLogException(LOGGER)
        if (sdkSetup != null) {
          // Registers the new SDK in the SDK table, then assigns it to the module.
          SdkConfigurationUtil.addSdk(sdkSetup)
          setSdkToFacet(sdkSetup, module)
          return@launch
        }
      }
    }
  }
}

/** Before a West project loads, sets up the Python interpreter of its West workspace. */
class WestPythonLoadDependency : FutureProvider<ReloadFlag> {
  override fun getFuture(project: Project): CompletableFuture<ReloadFlag> =
    WestPluginScopeService.getInstance(project).coroutineScope.future {
      setupInterpreter(project)
      // Reported whether or not an interpreter was configured.
      ReloadFlag.RELOAD_ONLY_WHEN_CHANGED
    }
}
