/*
 * Persists the CMake profiles in two project files, the shared cmake.xml and this machine's
 * workspace file, through the services declared here, and converts a settings state to and from
 * the XML element they store. toElement writes the auto-reload flag and one configuration element
 * per profile. It skips null fields and flags at their default values. toState reads these back
 * and fills each missing attribute with that same default, so every field written comes back
 * unchanged. The profile location is not stored; it comes from the storage that reads the element.
 * A storage service's future signals when the storages are loaded, and the wizard contributor
 * hands that future out.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.components.StoragePathMacros
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.workspace.FutureProvider
import com.jetbrains.cidr.cpp.cmake.workspace.FutureStorageService
import org.jdom.Element
import java.io.File
import java.util.concurrent.CompletableFuture

/** Profiles kept in the shared project file (under version control). */
@Service(Service.Level.PROJECT)
@State(name = "CMakeSharedSettings", storages = [Storage("cmake.xml")])
class CMakeSharedSettingsStorage(project: Project) : CMakeSettingsStorage(project, CMakeSettings.State.Location.SHARED)

/** Profiles and the auto-reload flag kept in the workspace file of this machine. */
@Service(Service.Level.PROJECT)
@State(name = "CMakeSettings", storages = [Storage(StoragePathMacros.WORKSPACE_FILE)])
class CMakeWorkspaceSettingsStorage(project: Project) : CMakeSettingsStorage(project, CMakeSettings.State.Location.NOT_SHARED)

/** Completed once the settings storages are loaded, so listeners can wait for the profiles. */
@Service(Service.Level.PROJECT)
class CMakeSettingsStorageProfilesLoadContributorService : FutureStorageService<Void?>()

/** What the open wizard's CMake step waits for before it shows the profiles: the settings storages loaded. */
class CMakeSettingsStorageProfilesLoadContributor : FutureProvider<Void?> {
  /**
   * The future belongs to the project's storage service, so waiting on it waits for that project's
   * storages.
   */
  override fun getFuture(project: Project): CompletableFuture<Void?> = project.service<CMakeSettingsStorageProfilesLoadContributorService>().future
}

/**
 * These names are the attribute and element names of the stored XML; toState looks up the same
 * names, so renaming one leaves files already stored unread.
 */
private const val AUTO_RELOAD = "AUTO_RELOAD"
private const val CONFIGURATIONS = "configurations"
private const val CONFIGURATION = "configuration"

/**
 * The root carries the AUTO_RELOAD attribute and one configurations child, which holds a
 * configuration element per profile in list order.
 */
internal fun toElement(state: CMakeSettings.State): Element {
  val root = Element("state")
  root.setAttribute(AUTO_RELOAD, state.isAutoReloadEnabled.toString())
  val configurations = Element(CONFIGURATIONS)
  for (profile in state.profiles) {
    val e = Element(CONFIGURATION)
    // PROFILE_NAME, ENABLED and CONFIG_NAME are written for every profile; the optional fields
    // below are written only when they are non-null.
    e.setAttribute("PROFILE_NAME", profile.name)
    e.setAttribute("ENABLED", profile.enabled.toString())
    e.setAttribute("CONFIG_NAME", profile.buildType)
    profile.toolchainName?.let { e.setAttribute("TOOLCHAIN_NAME", it) }
    profile.generationOptions?.let { e.setAttribute("GENERATION_OPTIONS", it) }
    profile.buildOptions?.let { e.setAttribute("BUILD_OPTIONS", it) }
    profile.generationDir?.let { e.setAttribute("GENERATION_DIR", it.path) }
    // A flag is written only when it differs from the default toState assumes (pass environment
    // true, no generator false, from preset false). For example, a profile with
    // passSystemEnvironment true and noGenerator false gets neither attribute.
    if (!profile.passSystemEnvironment) e.setAttribute("GENERATION_PASS_SYSTEM_ENVIRONMENT", "false")
    if (profile.noGenerator) e.setAttribute("NO_GENERATOR", "true")
    if (profile.fromPreset) e.setAttribute("FROM_PRESET", "true")
    // The extra environment nests as ADDITIONAL_GENERATION_ENVIRONMENT, then envs, then one env
    // element per entry with name and value attributes; an empty map writes no element.
    if (profile.additionalEnvironment.isNotEmpty()) {
      val env = Element("ADDITIONAL_GENERATION_ENVIRONMENT")
      val envs = Element("envs")
      for ((k, v) in profile.additionalEnvironment) {
        envs.addContent(Element("env").setAttribute("name", k).setAttribute("value", v))
      }
      env.addContent(envs)
      e.addContent(env)
    }
    configurations.addContent(e)
  }
  root.addContent(configurations)
  return root
}

internal fun toState(element: Element, location: CMakeSettings.State.Location): CMakeSettings.State {
  // A missing AUTO_RELOAD reads as false. toBoolean is true only for "true" in any letter case, so
  // any other text is false too.
  val autoReload = element.getAttributeValue(AUTO_RELOAD)?.toBoolean() ?: false
  // A missing configurations child yields no profiles. In the environment, an env without a value
  // attribute maps its name to an empty string, and a repeated name keeps its last value, as
  // associate does.
  val profiles = element.getChild(CONFIGURATIONS)?.getChildren(CONFIGURATION).orEmpty().map { e ->
    val env = e.getChild("ADDITIONAL_GENERATION_ENVIRONMENT")?.getChild("envs")?.getChildren("env").orEmpty()
      .associate { it.getAttributeValue("name") to (it.getAttributeValue("value") ?: "") }
    // Missing flags take the defaults toElement leaves out: ENABLED and pass-environment are true,
    // NO_GENERATOR and FROM_PRESET false.
    CMakeSettings.Profile(
      e.getAttributeValue("PROFILE_NAME"),
      e.getAttributeValue("CONFIG_NAME"),
      e.getAttributeValue("TOOLCHAIN_NAME"),
      e.getAttributeValue("GENERATION_OPTIONS"),
      e.getAttributeValue("GENERATION_PASS_SYSTEM_ENVIRONMENT")?.toBoolean() ?: true,
      env,
      e.getAttributeValue("GENERATION_DIR")?.let(::File),
      e.getAttributeValue("BUILD_OPTIONS"),
      e.getAttributeValue("ENABLED")?.toBoolean() ?: true,
      e.getAttributeValue("NO_GENERATOR")?.toBoolean() ?: false,
      location,
      e.getAttributeValue("FROM_PRESET")?.toBoolean() ?: false,
    )
  }
  // The profiles keep the order of their configuration elements.
  return CMakeSettings.State(autoReload, profiles)
}
