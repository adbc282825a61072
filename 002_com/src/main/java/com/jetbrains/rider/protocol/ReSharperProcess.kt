package com.jetbrains.rider.protocol

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.ide.plugins.PluginManager
import com.intellij.idea.AppMode
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.io.FileUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.utils.XMLStreamHelpers.attribute
import java.io.File
import java.io.StringWriter
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.SortedSet
import javax.xml.stream.XMLOutputFactory
import kotlin.io.path.extension
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.io.path.relativeTo
import kotlin.io.path.walk

class ReSharperProcess(
  private val application: Application,
  lifetime: Lifetime,
  serverPort: Int,
  killedEbs: Long?,
  private val allExtraEnvVars: Map<String, String>
)
  : ReSharperProcessBase(lifetime, serverPort, killedEbs) {
  companion object {
    private val logger = Logger.getInstance(ReSharperProcess::class.java)
    /**
     * Kotlin's default `lazy` is synchronized, so concurrent first reads still run this plugin
     * scan only once.
     */
    private val additionalInfoLazy = lazy {
      val nugetPackages = mutableListOf<Path>()
      val dirsAdHoc = mutableListOf<Pair<IdeaPluginDescriptor, Path>>()
      val dirsAdHocV2 = mutableListOf<Pair<IdeaPluginDescriptor, Path>>()
      val debuggerDirs = mutableListOf<Pair<IdeaPluginDescriptor, Path>>()
      val dirsExpanded = mutableListOf<Path>()
      val projectTemplateDirs = mutableListOf<Path>()
      val envVars = mutableMapOf<String, String>()
      // Only the non-dynamic variables are captured here; the dynamic ones are merged in later,
      // each time `AdditionalInfo.extraEnvVars` is read.
      envVars.putAll(RiderBackendEnvProvider.nonDynamicEnvironment)

      // The Rider backend directory itself contains expanded dlls
      val dirBackend = RiderEnvironment.riderBackendDirectory.toPath()
      // The backend directory is recorded first so that a plugin's DotFiles folder equal to it can
      // be detected and skipped below.
      dirsExpanded.add(dirBackend)
      logger.info("* adding directory with expanded DLLs for the main backend dir: $dirBackend.")

      val flags = mutableListOf<String>()
      // The C++ and AI Assistant checks test `isEnabled` themselves, because they run before the
      // disabled-plugin skip; path resolution also runs for disabled plugins, which only affects
      // logging.
      for (plugin in PluginManager.getPlugins()) {
        logger.info("Start analyzing IntelliJ Plugin: ${plugin.pluginId.idString} (\"${plugin.pluginPath}\")")

        if (plugin.pluginId.idString == "com.jetbrains.rider-cpp" && plugin.isEnabled) {
          // C++ plugin found, passing "enablecpp" flag to backend
          flags.add("--enablecpp")
        }

        if (plugin.pluginId.idString == "com.intellij.ml.llm" && plugin.isEnabled) {
          // AI Assistant plugin found, passing environmental variable to backend
          envVars["AIAssistantPlugin"] = "true"
        }

        // Resolve the directory holding the plugin's backend parts
        val path = when {
          // For a jar, the path goes two levels up, e.g. `plugins/foo/lib/foo.jar` becomes
          // `plugins/foo`.
          plugin.pluginPath.extension == "jar" -> {
            plugin.pluginPath.parent.parent
          }
          // The branches are tried in order and the first match wins, so the combined dev-server
          // and archived-classes case must come before the two single-condition cases. Each branch
          // falls back to `pluginPath` when its candidate folder does not exist.
          plugin.pluginPath.extension != "jar" && PathManager.getArchivedCompliedClassesLocation() != null && AppMode.isDevServer() -> {
            val candidateDirectory = Paths.get(PathManager.getHomePath(), "..", "..", "..", "out", "rider", "plugins-backend-parts", "intellij.rider.plugins.${plugin.pluginPath.name}")
            if (Files.isDirectory(candidateDirectory))
              candidateDirectory
            else plugin.pluginPath
          }
          plugin.pluginPath.extension != "jar" && PathManager.getArchivedCompliedClassesLocation() != null -> {
            val candidateDirectory = Paths.get(PathManager.getHomePath(), "out", "rider", "plugins-backend-parts", plugin.pluginPath.name)
            if (Files.isDirectory(candidateDirectory))
              candidateDirectory
            else plugin.pluginPath
          }
          plugin.pluginPath.extension != "jar" && AppMode.isDevServer() -> {
            val candidateDirectory = Paths.get(PathManager.getHomePath(), "..", "..", "..", "out", "rider", "classes", "production", "intellij.rider.plugins.${plugin.pluginPath.name}")
            if (Files.isDirectory(candidateDirectory))
              candidateDirectory
            else plugin.pluginPath
          }
          else -> plugin.pluginPath
        }

        logger.info("Idea Plugin: ${plugin.pluginId.idString} ($path)")

        if (!plugin.isEnabled) {
          logger.info("- ${plugin.pluginId.idString} is disabled, skipping")
          continue
        }

        // Each subfolder is checked on its own, so one plugin can contribute to several of the
        // lists.
        val dotnetDirectoryPart = path.resolve("dotnet")
        if (Files.isDirectory(dotnetDirectoryPart)) {
          logger.info("* adding directory with ad-hoc DLLs for a simplified Rider.Backend plugin: $dotnetDirectoryPart.")
          dirsAdHoc.add(plugin to dotnetDirectoryPart)
        }

        val netV2DirectoryPart = path.resolve("net-v2")
        if (Files.isDirectory(netV2DirectoryPart)) {
          logger.info("* adding directory with ad-hoc DLLs for a simplified Rider.Backend plugin version 2: $netV2DirectoryPart.")
          dirsAdHocV2.add(plugin to netV2DirectoryPart)
        }

        val dotnetDebuggerDirectoryPart = path.resolve("dotnetDebuggerWorker")
        if (Files.isDirectory(dotnetDebuggerDirectoryPart)) {
          logger.info("* adding directory with DLLs for a debugger plugin: $dotnetDebuggerDirectoryPart.")
          debuggerDirs.add(plugin to dotnetDebuggerDirectoryPart)
        }

        val dotFilesDirectoryPart = path.resolve("DotFiles")
        if (Files.isDirectory(dotFilesDirectoryPart)) {
          // This is plain `Path` equality, so the skip only happens when the two paths are spelled
          // identically.
          if (dotFilesDirectoryPart == dirBackend)
            logger.info("* skipping directory with expanded DLLs for a set of full Rider.Backend plugins (reason: duplicates the main backend dir): $dotFilesDirectoryPart.")
          else {
            logger.info("* adding directory with expanded DLLs for a set of full Rider.Backend plugins: $dotFilesDirectoryPart.")
            dirsExpanded.add(dotFilesDirectoryPart)
          }
        }

        val projectTemplatesDirCandidate = path.resolve("projectTemplates")
        if (Files.isDirectory(projectTemplatesDirCandidate)) {
          logger.info("* adding project templates directory: $projectTemplatesDirCandidate")
          projectTemplateDirs.add(projectTemplatesDirCandidate)
        }

        // Only direct children of the plugin folder that match the glob are picked up, not nested
        // ones.
        val dotnetNugets = path.listDirectoryEntries("*.nupkg")
        for (nuget in dotnetNugets) {
          logger.info("* adding a nupkg file for a Rider.Backend plugin: $nuget")
          nugetPackages.add(nuget)
        }
      }

      // With archived compiled classes, the C++ project templates are taken from 'rider/plugins/cpp'
      if (PathManager.getArchivedCompliedClassesLocation() != null) {
        // This folder is added without checking that it exists.
        val path = Paths.get(PathManager.getHomePath(), "rider", "plugins", "cpp", "resources", "projectTemplates")
        projectTemplateDirs.add(path)
      }

      AdditionalInfo(nugetPackages, dirsAdHoc, dirsAdHocV2, debuggerDirs, dirsExpanded, projectTemplateDirs, flags, envVars)
    }

    /**
     * For an id such as `com.example.tool`, this returns `com.example`. An id with no dot uses the
     * vendor instead and throws if the vendor is null.
     */
    private fun getCompanyName(plugin: IdeaPluginDescriptor) =
        if (plugin.pluginId.idString.lastIndexOf('.') == -1) {
          plugin.vendor ?: error("Company name not found")
        } else {
          plugin.pluginId.idString.substring(0, plugin.pluginId.idString.lastIndexOf('.'))
        }

    /**
     * For `com.example.tool`, this returns `tool`; an id with no dot is returned whole.
     */
    private fun getSubPlatformName(plugin: IdeaPluginDescriptor) =
        if (plugin.pluginId.idString.lastIndexOf('.') == -1) {
          plugin.pluginId.idString
        } else {
          plugin.pluginId.idString.substring(plugin.pluginId.idString.lastIndexOf('.') + 1, plugin.pluginId.idString.length)
        }

    /**
     * The XML holds File, then Folder, then version-1 AdHocMetadata, then version-2 AdHocMetadata
     * elements. Each group is sorted, so the same input always produces the same text.
     */
    fun getDotNetPluginsXmlDescriptor(info: AdditionalInfo): String {
      // The pattern accepts one to four dot-separated numbers, an optional prerelease after `-`
      // and optional build metadata after `+`. For example, `1.2.3-beta+42` matches.
      val jetSemanticVersionRegex = Regex("^(\\d+(\\s*\\.\\s*\\d+){0,3})(-(([-a-zA-Z0-9])([-a-zA-Z0-9\\\\.](?<!\\.{2}))*(?<!\\.)))?(\\+(?<Build>[0-9a-z\\-\\\\.]*))?$",
                                          RegexOption.IGNORE_CASE)

      val sw = StringWriter()
      val writer = XMLOutputFactory.newInstance().createXMLStreamWriter(sw)
      // The `finally` closes the writer even when walking a directory or writing the XML throws.
      try {
        writer.writeStartElement("Packages")

        for (nuget in info.nugetPackages.sorted()) {
          writer.writeStartElement("File")
          writer.attribute("Path", nuget.toString())
          writer.writeEndElement()
        }

        for (dir in info.dirsExpanded.sorted()) {
          writer.writeStartElement("Folder")
          writer.attribute("Path", dir.toString())
          writer.writeEndElement()
        }

        for ((plugin, baseDir) in info.dirsAdHoc.sortedWith(ReSharperProcessCompanionGetDotNetPluginsXmlDescriptorLambdaLambdaInlinedSortedByClosure20x19x1())) {

          // Versions not matching the JetSemanticVersion format fall back to 999.999.999
          fun getPluginVersion(plugin: IdeaPluginDescriptor): String {
            val matches = jetSemanticVersionRegex.matches(plugin.version)
            return if (matches) {
              plugin.version
            } else {
              "999.999.999"
            }
          }

          val pluginVersion = getPluginVersion(plugin)

          // The walk is recursive and keeps regular files only; directories are left out, and so
          // are `.pdb` files in any letter case.
          val files = baseDir.walk().filter { Files.isRegularFile(it) && !it.extension.equals("pdb", true) }.toList()
          val id = plugin.pluginId.idString
          if (files.isEmpty()) {
            logger.warn("Backend/ReSharper dotnet part of plugin $id was skipped since plugin folder does not contain any dlls: $baseDir")
            continue
          }
          // `files` is non-empty at this point, so the `continue` is never reached. ISO_INSTANT
          // prints the newest modification time in UTC with a `Z`, so the system zone does not
          // change the text.
          val maxMtime = files.map { Files.getLastModifiedTime(it).toInstant() }.maxOrNull() ?: continue
          val builtOn = ZonedDateTime.ofInstant(maxMtime, ZoneId.systemDefault()).format(DateTimeFormatter.ISO_INSTANT)

          writer.writeStartElement("AdHocMetadata")

          writer.attribute("BaseDir", baseDir.toAbsolutePath().toString())
          writer.attribute("Version", pluginVersion)
          writer.attribute("BuiltOn", builtOn)
          writer.attribute("CompanyNameHuman", getCompanyName(plugin))
          writer.attribute("SubplatformName", getSubPlatformName(plugin))

          // Every `.dll` at any depth under `baseDir` is marked with `AssemblyName="*"`.
          for (file in files.sorted()) {
            writer.writeStartElement("PackageFile")
            writer.attribute("RelativePath", file.relativeTo(baseDir).toString())
            if (file.name.endsWith(".dll", ignoreCase = true))
              writer.attribute("AssemblyName", "*")
            writer.writeEndElement()
          }

          writer.writeEndElement()
        }

        // Unlike the loop above, this one keeps `.pdb` files. It marks as managed only top-level
        // DLLs plus the assemblies found under `runtimes`.
        for ((plugin, baseDir) in info.dirsAdHocV2.sortedWith(ReSharperProcessCompanionGetDotNetPluginsXmlDescriptorLambdaLambdaInlinedSortedByClosure20x19x2())) {

          // Versions not matching the JetSemanticVersion format fall back to 999.999.999
          fun getPluginVersion(plugin: IdeaPluginDescriptor): String {
            val matches = jetSemanticVersionRegex.matches(plugin.version)
            return if (matches) {
              plugin.version
            } else {
              "999.999.999"
            }
          }

          val pluginVersion = getPluginVersion(plugin)

          val managedDlls = mutableSetOf<Path>()

          val files = baseDir.walk().filter { Files.isRegularFile(it) }.toList()
          val id = plugin.pluginId.idString
          if (files.isEmpty()) {
            logger.warn("Backend/ReSharper net-v2 part of plugin $id was skipped since plugin folder does not contain any dlls: $baseDir")
            continue
          }

          // Only direct children of `baseDir` count here; DLLs in subfolders are marked only if
          // the runtime resolver returns them.
          managedDlls.addAll(baseDir.listDirectoryEntries().filter { Files.isRegularFile(it) && it.extension.equals("dll", true) })

          // Locate runtime-specific assemblies, see RuntimeSpecificAssemblyResolver for more information
          val runtimesDir = baseDir.resolve("runtimes")
          if (Files.isDirectory(runtimesDir)) {
            managedDlls.addAll(RuntimeSpecificAssemblyResolver.enumerateRuntimeSpecificAssemblies(runtimesDir))
          }

          val maxMtime = files.map { Files.getLastModifiedTime(it).toInstant() }.maxOrNull() ?: continue
          val builtOn = ZonedDateTime.ofInstant(maxMtime, ZoneId.systemDefault()).format(DateTimeFormatter.ISO_INSTANT)

          writer.writeStartElement("AdHocMetadata")

          writer.attribute("BaseDir", baseDir.toAbsolutePath().toString())
          writer.attribute("Version", pluginVersion)
          writer.attribute("BuiltOn", builtOn)
          writer.attribute("CompanyNameHuman", getCompanyName(plugin))
          writer.attribute("SubplatformName", getSubPlatformName(plugin))

          for (file in files.sorted()) {
            writer.writeStartElement("PackageFile")

            val relativeFile = file.relativeTo(baseDir)
            writer.attribute("RelativePath", relativeFile.toString())
            // Both the walk and the directory listings build paths from `baseDir`, so `Path`
            // equality matches them here.
            if (managedDlls.contains(file))
              writer.attribute("AssemblyName", "*")
            writer.writeEndElement()
          }

          writer.writeEndElement()
        }

        // This closes the root `Packages` element.
        writer.writeEndElement()
      } finally {
        writer.close()
      }

      // The whole descriptor is logged on every build.
      logger.info("Additional packages: $sw")

      return sw.toString()
    }

    /**
     * The set is ordered by `FileUtil.compareFiles`, so entries that this comparison treats as
     * equal appear once. The version-2 and debugger folders are not included.
     */
    private fun getAllDotNetBinDirectoriesSorted(info: AdditionalInfo): SortedSet<File> {
      val files = (listOf(RiderEnvironment.riderBackendDirectory)
                   + info.dirsAdHoc.map { it.second.toFile() }
                   + info.dirsExpanded.map { it.toFile() })

      return files.toSortedSet(Comparator { f1, f2 -> FileUtil.compareFiles(f1, f2) })
    }

    fun getAllDotNetBinDirectoriesAsSortedString(info: AdditionalInfo): String {
      // For example, two directories `a` and `b` produce `a;b`.
      return getAllDotNetBinDirectoriesSorted(info).joinToString(";")
    }

    /**
     * This is an immutable snapshot of the plugin scan; only `extraEnvVars` is recomputed on each
     * read.
     */
    data class AdditionalInfo(
      val nugetPackages: List<Path>,
      val dirsAdHoc: List<Pair<IdeaPluginDescriptor, Path>>,
      val dirsAdHocV2: List<Pair<IdeaPluginDescriptor, Path>>,
      val debuggerDirs: List<Pair<IdeaPluginDescriptor, Path>>,
      val dirsExpanded: List<Path>,
      val projectTemplateDirs: List<Path>,
      val extraFlags: List<String>,
      val nonDynamicEnvVars: Map<String, String>
    ) {
      /**
       * The check ignores the version-2 folders, the debugger folders, the flags and the
       * variables. For info built by the scan it is always false, since `dirsExpanded` always
       * holds the backend directory.
       */
      fun isEmpty() = nugetPackages.isEmpty() &&
                      dirsAdHoc.isEmpty() &&
                      dirsExpanded.isEmpty() &&
                      projectTemplateDirs.isEmpty()

      /**
       * With Map `+`, a dynamic value replaces a non-dynamic one under the same key.
       */
      val extraEnvVars: Map<String, String>
        get() {
          val dynamicVars = RiderBackendEnvProvider.dynamicEnvironment
          return nonDynamicEnvVars + dynamicVars
        }
    }

    /**
     * The first read blocks while the plugin scan runs.
     */
    val additionalInfo
      get() = additionalInfoLazy.value
  }


  /**
   * The descriptor is rebuilt on every read, which walks the plugin folders and reads file times
   * again.
   */
  override val dotNetPluginsXmlDescriptor: String
    get() = if (additionalInfo.isEmpty()) "" else getDotNetPluginsXmlDescriptor(additionalInfo)

  override val isInternal: Boolean
    get() = application.isInternal

  override val isUnitTesting: Boolean
    get() = application.isUnitTestMode


  override val dotNetPluginsExtraDirs: String
    get() = if (additionalInfo.isEmpty()) "" else getAllDotNetBinDirectoriesAsSortedString(additionalInfo)

  override val extraFlags: List<String>
    get() = additionalInfo.extraFlags

  /**
   * This returns the map passed to the constructor, not `AdditionalInfo.extraEnvVars`.
   */
  override val extraEnvVars: Map<String, String>
    get() = allExtraEnvVars

  /**
   * All the overrides above are getters without backing fields, so they already work when
   * `start()` is called here.
   */
  init {
    start()
  }
}
