/*
 * Stores the project's west settings and applies changes to them through one coroutine.
 * updateState sends a transform into a channel. The collector launched in init receives the
 * transforms in order and hands each to WestSettingsClosure1x1, which compares the states,
 * notifies listeners and stores the result. The platform persists the state through getState and
 * loadState, and the top-level helpers derive the executable path and the absolute build directory
 * from it.
 */
package com.intellij.clion.west.settings

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.util.messages.Topic
import com.intellij.util.system.OS
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.TestOnly

/**
 * A value other than exactly west or west.exe, such as a full path, is returned untouched. Those
 * two bare names pass through every WestPathContributor in turn, each getting the previous result.
 */
fun Project.calculateWestExecutablePath(executableName: String? = null): String {
    var currentPath = executableName ?: WestSettings.getInstance(this).state.westExecutable
    if (currentPath != "west" && currentPath != "west.exe") {
        return currentPath
    }

    for (each in WestPathContributor.EP_NAME.extensionList) {
        currentPath = each.modifyPath(currentPath, this)
    }

    return currentPath
}

fun Project.calculateWestBuildDirPath(): String {
    val buildDirName = WestSettings.getInstance(this).state.buildDir
    // Path.resolve keeps an absolute buildDir as it is, while a relative one such as build ends up
    // under the CMake project path.
    val path = CMakeWorkspace.getInstance(this).projectPath.resolve(buildDirName)

    return path.toAbsolutePath().toString()
}

@Service(Service.Level.PROJECT)
@com.intellij.openapi.components.State(name = "WestSettings")
class WestSettings(
  internal val project: Project,
  private val coroutineScope: CoroutineScope
) : PersistentStateComponent<WestSettings.State> {
  companion object {
    const val DEFAULT_BUILD_DIR_NAME = "build"
    const val DEFAULT_WEST_EXECUTABLE = "west"

    fun getInstance(project: Project): WestSettings = project.service()

    internal fun getDefaultWestExecutableByToolchainName(name: String?): String {
      val environment = CPPToolchains.getInstance().getToolchainByNameOrDefault(name)?.let(::CPPEnvironment)
      // An unknown toolchain or a missing host machine gives west, not west.exe.
      return if (environment?.hostMachine?.os == OS.Windows) "west.exe" else DEFAULT_WEST_EXECUTABLE
    }
  }

  interface Listener {
    fun onToolchainNameChanged(newValue: String?)
    fun onBuildDirOrOptionsChanged(
      oldBuildDir: String,
      newBuildDir: String,
      oldBuildOptions: String?,
      newBuildOptions: String?
    )

    companion object {
      val TOPIC: Topic<Listener> = Topic.create("WestSettings topic", Listener::class.java)
    }
  }

  /**
   * The channel has the default capacity, so send suspends until the collector takes the
   * transform.
   */
  private val stateChannel = Channel<(State) -> State>()

  @Volatile
  internal var state = State()

  init {
    // State transforms are applied one at a time by a single collector
    coroutineScope.launch { stateChannel.receiveAsFlow().collect(WestSettingsClosure1x1(this@WestSettings)) }
  }

  fun updateState(transform: (State) -> State) {
    // UNDISPATCHED starts send at once on the caller's thread, so calls made one after another
    // reach the channel in that order.
    coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
      stateChannel.send(transform)
    }
  }

  @TestOnly
  fun coroutinesScope(): CoroutineScope = coroutineScope

  override fun getState(): State = state

  /**
   * This replaces the state directly and skips the collector, so no listener is notified and no
   * reload is scheduled.
   */
  override fun loadState(state: State) {
    this.state = state
  }

  @Serializable
  data class State(
    var toolchainName: String? = null,
    var westExecutable: String = getDefaultWestExecutableByToolchainName(toolchainName),
    var boardName: String? = null,
    var buildDir: String = DEFAULT_BUILD_DIR_NAME,
    var buildOptions: String? = null
  )
}
