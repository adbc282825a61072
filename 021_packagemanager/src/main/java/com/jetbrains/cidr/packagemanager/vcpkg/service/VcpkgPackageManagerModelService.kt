/*
 * Keeps the vcpkg instances in insertion order and saves them to vcpkg.xml as plain records. The
 * set is guarded by locking on itself, and readers get a copy through packages. install and
 * testInstall register and announce the new instance before their task runs. remove drops the
 * instance only after its task succeeds, then announces and disposes it. loadState replaces the
 * set without publishing any event.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.service

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.calling.TaskBuilder
import com.jetbrains.cidr.packagemanager.vcpkg.PackageManagerEventListener
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import kotlinx.serialization.Serializable
import java.nio.file.Path

/**
 * The vcpkg instances known to the IDE (name, folder, clone URL), kept across sessions. Adding, removing and renaming
 * are published on [PackageManagerEventListener.TOPIC].
 */
@Service(Service.Level.APP)
@State(name = "VcpkgPackageManagers", storages = [Storage("vcpkg.xml")])
class VcpkgPackageManagerModelService : PersistentStateComponent<VcpkgPackageManagerModelService.ModelState> {
  /**
   * One saved instance; the forced bundled ninja flag defaults to false.
   */
  @Serializable
  data class PackageManagerState(val name: String, val path: String, val url: String, val forcedBundledNinjaCMake: Boolean = false)

  @Serializable
  data class ModelState(val packageManagers: List<PackageManagerState> = listOf())

  /**
   * An instance equal to one already present is not added again; iteration follows insertion
   * order.
   */
  private val managers = LinkedHashSet<VCPKGPackageManager>()

  val packages: Set<VCPKGPackageManager>
    get() = synchronized(managers) { LinkedHashSet(managers) }

  /**
   * Looked up on each use. The sync publisher calls subscribers on the calling thread before
   * returning.
   */
  private val publisher get() = ApplicationManager.getApplication().messageBus.syncPublisher(PackageManagerEventListener.TOPIC)

  fun add(packageManager: VCPKGPackageManager) {
    // An instance already present is neither added nor announced. The event is published after the
    // lock is released.
    synchronized(managers) { if (!managers.add(packageManager)) return }
    publisher.onPackageManagerAdded(packageManager)
  }

  fun rename(packageManager: VCPKGPackageManager, oldName: String, newName: String) {
    // An unchanged name sets and publishes nothing. Only the instance's name changes; the set
    // keeps the same object.
    if (oldName == newName) return
    packageManager.name = newName
    publisher.onPackageManagerRenamed(packageManager, oldName, newName)
  }

  private fun installTask(project: Project, name: String, path: Path, url: String,
                          start: (VCPKGPackageManager) -> TaskBuilder<VCPKGPackageManager>): TaskBuilder<VCPKGPackageManager> {
    // The path is stored in absolute form, so a relative folder is resolved against the current
    // directory.
    val packageManager = VCPKGPackageManager(name, path.toAbsolutePath(), url)
    // Added and announced before the task is built, so the instance is listed while it installs.
    add(packageManager)
    return start(packageManager)
  }

  /** Registers a vcpkg in [path] and starts it there, cloning and bootstrapping it first when the folder is empty. */
  fun install(project: Project, name: String, path: Path, url: String): TaskBuilder<VCPKGPackageManager> =
    installTask(project, name, path, url) { packageManager ->
      TaskBuilder.TaskBuilderInfo.taskBuilder(project, PackageManagerBundle.message("vcpkg.indicator.task.label.install.package.manager", name))
        .task { indicator ->
          val runner = VcpkgExecutorService.getInstance(project).getExecutor(packageManager).runner(indicator)
          // The task's result is replaced by the instance itself.
          packageManager.safeStartWithInstall(project, runner, indicator).withTransformResult { packageManager }
        }
    }

  /** As [install], but copies the vcpkg a test gave through [TestPropertiesService] instead of cloning one. */
  fun testInstall(project: Project, name: String, path: Path, url: String): TaskBuilder<VCPKGPackageManager> =
    installTask(project, name, path, url) { packageManager ->
      TaskBuilder.TaskBuilderInfo.taskBuilder(project, PackageManagerBundle.message("vcpkg.indicator.task.label.install.package.manager", name))
        .task { indicator ->
          val runner = VcpkgExecutorService.getInstance(project).getExecutor(packageManager).runner(indicator)
          // Copies the test's vcpkg, then starts it with the runner through plus; the result
          // becomes the instance.
          packageManager.testInstall().plus { packageManager.start(project, runner) }.withTransformResult { packageManager }
        }
    }

  /** Forgets a vcpkg, deleting its folder too when [isRemoveFiles]. */
  fun remove(project: Project, packageManager: VCPKGPackageManager, isRemoveFiles: Boolean): TaskBuilder<Unit> =
    TaskBuilder.TaskBuilderInfo.taskBuilder(project, PackageManagerBundle.message("vcpkg.toolwindow.task.remove.package.manager", packageManager.name))
      .task { indicator -> packageManager.safeRemove(indicator, isRemoveFiles) }
      .onSuccess {
        // Runs only on success. The instance is removed before the event, so listeners see the set
        // without it, and disposed last, so they still get a live object.
        synchronized(managers) { managers.remove(packageManager) }
        publisher.onPackageManagerRemoved(packageManager)
        Disposer.dispose(packageManager)
      }

  /**
   * Takes a snapshot through packages, so the lock is not held while the records are built.
   */
  override fun getState(): ModelState = ModelState(packages.map {
    PackageManagerState(it.name, it.path.toString(), it.baseUrl, it.isForcedBundledNinjaCMake.get())
  })

  override fun loadState(state: ModelState) {
    synchronized(managers) {
      // Replaces the whole set, and no added event is published for the loaded instances.
      managers.clear()
      state.packageManagers.forEach {
        managers.add(VCPKGPackageManager(it.name, Path.of(it.path), it.url, AtomicProperty(it.forcedBundledNinjaCMake)))
      }
    }
  }

  companion object {
    fun getInstance(): VcpkgPackageManagerModelService = service()
  }
}
