/*
 * A dialog for adding a vcpkg package manager. It first proposes a name and a directory under the
 * user's home that no known package manager uses, then lets the user edit the name, source URL and
 * local path, and tick CMake profiles. On OK, a directory that already holds a vcpkg checkout is
 * reused or renamed; otherwise a background install is started. Once a manager is ready,
 * afterSuccessful receives its executor and the ticked profiles. Both properties must be assigned
 * before init() runs, because init() builds the center panel that binds to them.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows

import com.intellij.notification.NotificationType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.SystemProperties
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle.message
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils.Companion.makeNotification
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils.Companion.setActiveToolchain
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.components.VcpkgPackageManagerContentUtils.Companion.createProfileTable
import com.jetbrains.cidr.packagemanager.vcpkg.execution.VcpkgPackageManagerExecutor
import com.jetbrains.cidr.packagemanager.vcpkg.service.TestPropertiesService
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgExecutorService
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgPackageManagerModelService
import com.jetbrains.cidr.packagemanager.vcpkg.windows.VcpkgPackageManagerCommon.Companion.localPathWithDirectory
import com.jetbrains.cidr.packagemanager.vcpkg.windows.VcpkgPackageManagerCommon.Companion.nameWithBindText
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import javax.swing.JComponent
import kotlin.io.path.pathString
import org.jetbrains.annotations.TestOnly

/**
 * afterSuccessful runs once per OK: at once for a known manager, or from the install task's
 * onSuccess. By default it points each ticked profile's active toolchain at the manager's path.
 */
class NewVcpkgPackageManagerWindow(
  val project: Project,
  private val afterSuccessful: (VcpkgPackageManagerExecutor, profiles: List<CMakeProfileInfo>) -> Unit =
    addPackageManagerToSelectedProfilesAction(project),
) : DialogWrapper(project) {
  /**
   * A snapshot taken at construction, used for default-name collisions, name validation and
   * matching an existing checkout path.
   */
  private val packageManagers = VcpkgPackageManagerModelService.getInstance().packages
  private val nameOfPackageManager: AtomicProperty<String>
  private val localPathToPackageManager: AtomicProperty<String>
  private val urlOfOriginalPackageManager = AtomicProperty("https://github.com/microsoft/vcpkg")
  /**
   * Rows of the profile table; on OK, only rows whose isAdd property is true are passed to
   * afterSuccessful.
   */
  private val profileGet = PackageManagerUtils.getProfilesPackageManagerWithLocks(project) { it == null }

  init {
    // picks the first default name and path not taken by a known package manager
    fun isMatchExistedPackageManager(number: Int): Boolean {
      val standardPackageManagerInfo = standardPackageManagerInfo(number)
      return packageManagers.any {
        it.name == standardPackageManagerInfo.name || it.path == standardPackageManagerInfo.path
      }
    }

    // The loop stops at the first number whose name and path are both free. For example, if
    // "vcpkg" exists, 0 collides and 1 gives "vcpkg (1)". The loop always ends because the known
    // list is finite.
    var currentNumber = 0
    while (isMatchExistedPackageManager(currentNumber)) {
      currentNumber++
    }

    val standardPackageManagerInfo = standardPackageManagerInfo(currentNumber)
    nameOfPackageManager = AtomicProperty(standardPackageManagerInfo.name)
    localPathToPackageManager = AtomicProperty(standardPackageManagerInfo.path.pathString)
    title = PackageManagerBundle.message("vcpkg.add.new.package.manager.window.name")

    // init() builds the dialog content through createCenterPanel, so it has to come after the
    // bound properties are set.
    init()
  }

  override fun createCenterPanel(): JComponent = panel {
    row(message("vcpkg.add.new.package.manager.field.name")) {
      nameWithBindText(nameOfPackageManager, packageManagers.map { it.name })
    }
    row(message("vcpkg.add.new.package.manager.field.url")) {
      textField()
        .bindText(urlOfOriginalPackageManager)
        .align(AlignX.FILL)
        .validationInfo { field ->
          try {
            if (field.text.isNullOrEmpty())
              error(message("vcpkg.add.new.package.manager.url.must.be.valid"))
            else {
              URI(field.text).path
              null
            }
          }
          catch (e: Exception) {
            error(message("vcpkg.add.new.package.manager.url.must.be.valid"))
          }
        }
    }
    row(message("vcpkg.add.new.package.manager.field.local.path")) {
      localPathWithDirectory(project, localPathToPackageManager)
    }
    createProfileTable(project, profileGet)
  }

  @TestOnly
  fun testInstall() {
    // The keyed values are taken out of the test service and override the defaults before the
    // normal OK flow runs.
    with (TestPropertiesService.getInstance()) {
      nameOfPackageManager
        .set(getAndRemoveNotNullUserData(TestPropertiesService.PACKAGE_MANAGER_NEW_NAME_KEY))
      localPathToPackageManager
        .set(getAndRemoveNotNullUserData(TestPropertiesService.PACKAGE_MANAGER_NEW_PATH_KEY))
    }
    doOKAction()
  }

  override fun doOKAction() {
    val name = nameOfPackageManager.get()
    val url = urlOfOriginalPackageManager.get()
    val directory = localPathToPackageManager.get()

    // Creating the directory does nothing if it already exists, so the bootstrap-script check
    // below sees either an empty new folder or an existing checkout.
    Files.createDirectories(Path.of(directory))
    // The ticked profiles are captured now because the install callbacks may run after the dialog
    // is closed.
    val profilesToLink = profileGet.filter { it.isAdd.get() }.map { it.profile }

    // Either bootstrap script is taken as proof of an existing vcpkg checkout, so nothing is
    // cloned into it.
    if (Files.exists(Path.of(directory).resolve("bootstrap-vcpkg.sh")) || Files.exists(Path.of(directory).resolve("bootstrap-vcpkg.bat"))) {
      // if there is already existed package manager
      val pathToExistingVcpkg = Path.of(directory).toAbsolutePath()
      // The path is made absolute before comparison, so a relative entry is resolved against the
      // working directory first.
      val theoryPackageManager = packageManagers.firstOrNull { pathToExistingVcpkg == it.path }
      if (theoryPackageManager != null) { // package manager with such path still exists
        makeNotification(project, PackageManagerBundle.message("vcpkg.add.new.package.manager.rename.package.manager", theoryPackageManager.name, name), NotificationType.INFORMATION)
        // A known manager at this path gets the typed name, and the callback runs synchronously
        // without any install.
        VcpkgPackageManagerModelService.getInstance().rename(theoryPackageManager, theoryPackageManager.name, name)
        val executor = VcpkgExecutorService.getInstance(project).getExecutor(theoryPackageManager)
        afterSuccessful(executor, profilesToLink)
      } else { // package manager with such path is not known
        val
          // An existing checkout that is not yet known is still handed to install, with the
          // directory and URL.
          taskBuilder = VcpkgPackageManagerModelService.getInstance().install(project, name, Path.of(directory), url)
          .onSuccess {
            // The cast assumes the install task's result is a VCPKGPackageManager.
            val packageManager = it.result as VCPKGPackageManager
            val executor = VcpkgExecutorService.getInstance(it.project).getExecutor(packageManager)
            afterSuccessful(executor, profilesToLink)
          }
        CallerEngineBackgroundTask.launchBackgroundEngineTask(taskBuilder)
      }
    } else { // if there is new package manager
      // Unit-test mode swaps in testInstall. Both branches get the same onSuccess handler.
      val taskBuilder = if (ApplicationManager.getApplication().isUnitTestMode) {
        VcpkgPackageManagerModelService.getInstance().testInstall(project, name, Path.of(directory), url)
      } else {
        VcpkgPackageManagerModelService.getInstance().install(project, name, Path.of(directory), url)
      }
        .onSuccess {
          val packageManager = it.result as VCPKGPackageManager
          val executor = VcpkgExecutorService.getInstance(it.project).getExecutor(packageManager)
          afterSuccessful(executor, profilesToLink)
        }

      CallerEngineBackgroundTask.launchBackgroundEngineTask(taskBuilder)
    }
    // This closes the dialog right away, while any launched install continues in the background.
    super.doOKAction()
  }


  private data class PackageManagerInfo(val name: String, val path: Path)

  /**
   * For example, number 2 gives the name "vcpkg (2)" and the path <home>/.vcpkg-clion/vcpkg (2).
   * The name doubles as the folder name.
   */
  private fun standardPackageManagerInfo(number: Int): PackageManagerInfo {
    val name = if (number == 0) VCPKG_PREFIX
               else "$VCPKG_PREFIX ($number)"

    val path = Paths.get(SystemProperties.getUserHome())
      .resolve(VCPKG_DEFAULT_DIRECTORY)
      .resolve(name)
    return PackageManagerInfo(name, path)
  }

  companion object {
    private const val VCPKG_PREFIX = "vcpkg"
    const val VCPKG_DEFAULT_DIRECTORY = ".vcpkg-clion"

    /**
     * This returns a callback that ignores nothing from the executor except its package manager
     * path. It calls setActiveToolchain once per profile, and does nothing for an empty list.
     */
    fun addPackageManagerToSelectedProfilesAction(project: Project): (VcpkgPackageManagerExecutor, profiles: List<CMakeProfileInfo>) -> Unit {
      val lambda = { executor: VcpkgPackageManagerExecutor, profiles: List<CMakeProfileInfo> ->
        profiles.forEach { profile ->
          setActiveToolchain(project, profile, executor.packageManager.path)
        }
      }
      return lambda
    }
  }
}
