package com.jetbrains.rider.projectView

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.TimeUnit

/**
 * The solution's lifecycle on the frontend: whether the backend has finished its full start-up, as its lifecycle
 * activity learns from the solution's lifecycle model.
 */
@Service(Service.Level.PROJECT)
class SolutionLifecycleHost(private val project: Project) {
  /** In milliseconds of [System.nanoTime], the clock of the project's creation time. */
  val creationTime: Long = TimeUnit.NANOSECONDS.toMillis(System.nanoTime())

  /** True once the backend's full start-up of the solution has finished. */
  val isBackendLoaded: IProperty<Boolean> = Property(false)

  /** Follows the solution's lifecycle for the project's lifetime: ready for work, and the backend's full start-up. */
  class SolutionLifecycleActivity : ProjectActivity {
    override suspend fun execute(project: Project) {
      coroutineScope { SolutionLifecycleHostSolutionLifecycleActivityExecuteClosure2(project).invoke(this) }
    }
  }

  companion object {
    val logger: Logger = Logger.getInstance(SolutionLifecycleHost::class.java)

    fun getInstance(project: Project): SolutionLifecycleHost = project.service()
  }
}
