/*
 * Builds the parameters for one CMake generation run of a profile: the profile id and name, build
 * type, canonical generation directory, command-line options, environment settings, CMake version,
 * generator and whether the CMake API is used. The value fields sit in the serializable Holder,
 * and the listener and toolchain environment sit beside it on the outer class. The outer
 * properties read through to the holder, and the with-methods return a new instance instead of
 * changing this one. On a background thread, calculateFromProfileInfo reads the CMake version if
 * none is given, expands option macros, picks a generator with calculateGeneratorSpec, prepends
 * make-program and compiler definitions with calculateEffectiveGenerationOptions, and passes
 * everything to getFromProfile. A profile whose info reports environment or CMake problems, or has
 * no environment, yields null.
 */
package com.jetbrains.cidr.cpp.cmake.model

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.EnvironmentUtil
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.cidr.CidrProjectApplicationVersion
import com.jetbrains.cidr.ToolVersion
import com.jetbrains.cidr.cpp.CPPLog
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.CMakeSettings.Profile
import com.jetbrains.cidr.cpp.cmake.presets.CMakePresetLoader
import com.jetbrains.cidr.cpp.cmake.presets.PresetParsingException
import com.jetbrains.cidr.cpp.cmake.presets.getPresetName
import com.jetbrains.cidr.cpp.cmake.shouldRunCMakeWithoutVcVarsEnvironment
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsUtil
import com.jetbrains.cidr.cpp.toolchains.MSVC
import com.jetbrains.cidr.cpp.toolchains.Ninja
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import org.jetbrains.annotations.TestOnly
import java.io.File
import java.io.Serializable
import java.util.Collections
import java.util.HashMap

/**
 * Pairs the value data in holder with two runtime objects, a listener and a CPPEnvironment, which
 * are kept outside the Holder and so outside its equality and serialization.
 */
class CMakeGeneratorParameters(
  val holder: Holder,
  val listener: CMakeListener = object : CMakeListener {},
  val environment: CPPEnvironment
) {

  // Packs the flat values into a new Holder, so callers need not build one; shouldSkipCMake
  // defaults to false and the listener to one that overrides nothing.
  constructor(
    profileId: Int,
    profileName: String,
    buildType: String,
    generationDir: File,
    additionalOptions: List<String>,
    passSystemEnvironment: Boolean,
    additionalEnvironment: Map<String, String>,
    cmakeVersion: ToolVersion?,
    generatorSpec: CMakeGeneratorSpec,
    shouldUseAPI: Boolean,
    listener: CMakeListener = object : CMakeListener {},
    environment: CPPEnvironment,
    shouldSkipCMake: Boolean = false,
  ) : this(
    Holder(
      profileId,
      profileName,
      buildType,
      generationDir,
      additionalOptions,
      passSystemEnvironment,
      additionalEnvironment,
      cmakeVersion,
      generatorSpec,
      shouldUseAPI,
      shouldSkipCMake
    ),
    listener,
    environment
  )

  // Each of these properties reads straight from holder, so the outer object and its Holder can
  // never hold different values.
  val profileId: Int
    get() = holder.profileId

  val profileName: String
    get() = holder.profileName

  val buildType: String
    get() = holder.buildType

  val generationDir: File
    get() = holder.generationDir

  val additionalOptions: List<String>
    get() = holder.additionalOptions

  val passSystemEnvironment: Boolean
    get() = holder.passSystemEnvironment

  val additionalEnvironment: Map<String, String>
    get() = holder.additionalEnvironment

  val cmakeVersion: ToolVersion?
    get() = holder.cmakeVersion

  val generatorSpec: CMakeGeneratorSpec
    get() = holder.generatorSpec

  val shouldUseAPI: Boolean
    get() = holder.shouldUseAPI

  val shouldSkipCMake: Boolean
    get() = holder.shouldSkipCMake

  // Every argument defaults to the current value, so a caller names only what changes; the result
  // is a new instance built through the flat constructor, and the listener and environment objects
  // are passed on as the same references.
  @Suppress("unused")
  fun with(
    profileId: Int = this.profileId,
    profileName: String = this.profileName,
    buildType: String = this.buildType,
    generationDir: File = this.generationDir,
    additionalOptions: List<String> = this.additionalOptions,
    passSystemEnvironment: Boolean = this.passSystemEnvironment,
    additionalEnvironment: Map<String, String> = this.additionalEnvironment,
    listener: CMakeListener = this.listener,
    environment: CPPEnvironment = this.environment,
    cmakeVersion: ToolVersion? = this.cmakeVersion,
    generatorSpec: CMakeGeneratorSpec = this.generatorSpec,
    shouldUseAPI: Boolean = this.shouldUseAPI,
    shouldSkipCMake: Boolean = this.shouldSkipCMake,
  ) = CMakeGeneratorParameters(
    profileId,
    profileName,
    buildType,
    generationDir,
    additionalOptions,
    passSystemEnvironment,
    additionalEnvironment,
    cmakeVersion,
    generatorSpec,
    shouldUseAPI,
    listener,
    environment,
    shouldSkipCMake
  )

  // Each of these shorthands overrides exactly one argument of with and keeps the rest.
  fun withShouldSkipCMake(skip: Boolean) = with(shouldSkipCMake = skip)

  fun withGenerationDir(generationDir: File) = with(generationDir = generationDir)

  fun withAdditionalOptions(additionalOptions: List<String>) = with(additionalOptions = additionalOptions)

  fun withListener(listener: CMakeListener) = with(listener = listener)

  companion object {

    // Assembles the parameters without recomputing anything: the name, build type and
    // passSystemEnvironment come from the profile, while the generator, API flag and options are
    // whatever the caller passes.
    @JvmStatic
    fun getFromProfile(
      profileInfo: CMakeProfileInfo,
      profileId: Int = 0,
      additionalOptions: List<String> = listOf(),
      listener: CMakeListener = object : CMakeListener {},
      cmakeVersion: ToolVersion? = null,
      generatorSpec: CMakeGeneratorSpec,
      shouldUseAPI: Boolean
    ): CMakeGeneratorParameters {
      val profile = profileInfo.profile
      // Canonicalizing makes different spellings of one directory, such as a/./b and a/x/../b,
      // produce the same File.
      val myGenerationDir = File(FileUtil.toCanonicalPath(profileInfo.generationDir.path))
      val myAdditionalOptions = Collections.unmodifiableList(additionalOptions)
      var additionalEnvironment = profile.additionalEnvironment
      // The profile's map is copied into a HashMap first, because inlineParentOccurrences rewrites
      // the map it is given and the profile's own map must stay unchanged; an empty map skips both
      // steps.
      if (additionalEnvironment.isNotEmpty()) {
        additionalEnvironment = HashMap(additionalEnvironment)
        EnvironmentUtil.inlineParentOccurrences(additionalEnvironment)
      }
      // Wrapped as read-only in every case, the empty one included.
      additionalEnvironment = Collections.unmodifiableMap(additionalEnvironment)
      // Throws if the profile info has no environment; calculateFromProfileInfo checks for this
      // before it gets here.
      var environment = profileInfo.environment!!
      // The environment is cloned before vcvars is turned off, so the environment held by
      // profileInfo keeps its setting; a toolset that is not MSVC goes through the clone
      // unchanged.
      if (shouldRunCMakeWithoutVcVarsEnvironment(generatorSpec.generator, environment)) {
        environment = environment.clone()
        (environment.toolSet as? MSVC)?.setUseVcVars(false)
      }

      return CMakeGeneratorParameters(
        profileId,
        profile.name,
        profile.buildType,
        myGenerationDir,
        myAdditionalOptions,
        profile.passSystemEnvironment,
        additionalEnvironment,
        cmakeVersion,
        generatorSpec,
        shouldUseAPI,
        listener,
        environment
      )
    }

    @TestOnly
    @RequiresBackgroundThread
    @JvmStatic
    fun calculateFromProfile(
      project: Project,
      profile: Profile,
      allProfiles: List<Profile>,
      cmakeVersion: ToolVersion,
      environment: CPPEnvironment,
    ): CMakeGeneratorParameters? {
      // The id is the position of the first profile with the same name, so with duplicate names
      // the earlier profile wins.
      val profileId = allProfiles.indexOfFirst { it.name == profile.name }
      if (profileId == -1) {
        return null
      }
      // The effective generation directories are indexed in the same order as allProfiles, which
      // is why the same index selects this profile's directory.
      val generationDir: File = CMakeSettings.getEffectiveProfileGenerationDirs(project, allProfiles)[profileId]
      val profileInfo = CMakeProfileInfo(profile, generationDir, environment, EnvironmentProblems())
      return calculateFromProfileInfo(project, profileInfo, profileId, cmakeVersion = cmakeVersion)
    }

    @TestOnly
    @RequiresBackgroundThread
    @JvmStatic
    fun calculateFromProfile(
      project: Project?,
      profile: Profile,
      profileId: Int,
      generationDir: File,
      cmakeVersion: ToolVersion,
      environment: CPPEnvironment,
    ): CMakeGeneratorParameters? {
      val profileInfo = CMakeProfileInfo(profile, generationDir, environment, EnvironmentProblems())
      return calculateFromProfileInfo(project, profileInfo, profileId, cmakeVersion = cmakeVersion)
    }

    @RequiresBackgroundThread
    @JvmStatic
    fun calculateFromProfile(project: Project, profile: Profile, profileId: Int, generationDir: File?): CMakeGeneratorParameters? {
      // Without a generation directory there is nothing to configure, so the result is null.
      if (generationDir == null) return null
      val profileInfo = CMakeProfileInfo.collect(project, profile, generationDir, profileId, false)
      // The same check is repeated inside calculateFromProfileInfo; here it avoids the call when
      // collect already found problems.
      return if (!profileInfo.environmentAndCMakeProblems.hasProblems() && profileInfo.environment != null) {
        calculateFromProfileInfo(project, profileInfo, profileId)
      } else null
    }

    @RequiresBackgroundThread
    @JvmStatic
    @JvmOverloads
    fun calculateFromProfileInfo(
      project: Project?,
      profileInfo: CMakeProfileInfo,
      profileId: Int,
      listener: CMakeListener = object : CMakeListener {},
      cmakeVersion: ToolVersion? = null,
    ): CMakeGeneratorParameters? {
      val environment = profileInfo.environment
      // A profile with any reported problem, or without an environment, gets no parameters at all.
      if (profileInfo.environmentAndCMakeProblems.hasProblems() || environment == null) return null

      // A version passed in by the caller wins; only when it is null is the version read through
      // CMakeExecutableTool from the environment.
      val myCmakeVersion = cmakeVersion ?: CMakeExecutableTool.readCMakeToolVersion(environment)

      // Throws if the surrounding progress was cancelled, so a cancelled run stops before option
      // expansion and generator detection.
      ProgressManager.checkCanceled()

      // Macros are expanded before the generator is chosen, so generator detection and option
      // handling work on the final option strings.
      val expandedCmakeOptions = profileInfo.profile
        .expandGenerationOptionsMacros(environment, project)

      val (shouldUseCMakeAPI, generatorSpec) = calculateGeneratorSpec(
        expandedCmakeOptions,
        myCmakeVersion,
        project,
        environment,
        profileInfo.profile.noGenerator
      )

      // The options depend on the chosen generator, for example which make program is injected, so
      // this must run after calculateGeneratorSpec.
      val effectiveGenerationOptions =
        calculateEffectiveGenerationOptions(expandedCmakeOptions, generatorSpec, environment, project)

      return getFromProfile(profileInfo, profileId, effectiveGenerationOptions, listener, myCmakeVersion, generatorSpec, shouldUseCMakeAPI)
    }

    // noGenerator is checked first and gives NONE even if the API flag is true, an API run chooses
    // among several specs, and any other case gets the legacy spec; the API flag is returned
    // alongside the spec.
    fun calculateGeneratorSpec(
      expandedCmakeOptions: List<String>,
      myCmakeVersion: ToolVersion?,
      project: Project?,
      environment: CPPEnvironment,
      noGenerator: Boolean,
    ): Pair<Boolean, CMakeGeneratorSpec> {
      val shouldUseCMakeAPI = CMakeGeneratorUtils.shouldUseAPI(
        expandedCmakeOptions,
        myCmakeVersion,
        noGenerator,
        environment
      )

      var generatorSpec = when {
        noGenerator -> CMakeGeneratorSpec.NONE
        shouldUseCMakeAPI -> calculateCMakeApiGeneratorSpec(
          project,
          environment,
          expandedCmakeOptions,
          myCmakeVersion
        )
        else -> createLegacyMakeFileGeneratorSpec(environment)
      }

      return Pair(shouldUseCMakeAPI, generatorSpec)
    }

    // The legacy spec always passes true; createMakeFileGeneratorSpec passes false unless the
    // registry key cmake.use.code.blocks is set.
    private fun createLegacyMakeFileGeneratorSpec(environment: CPPEnvironment) =
      CMakeGeneratorSpec.createDefaultLegacyGeneratorSpec(environment.toolSet, true)

    private fun createMakeFileGeneratorSpec(environment: CPPEnvironment) =
      if (Registry.`is`("cmake.use.code.blocks")) {
        createLegacyMakeFileGeneratorSpec(environment)
      }
      else {
        CMakeGeneratorSpec.createDefaultLegacyGeneratorSpec(environment.toolSet, false)
      }

    // The checks run in a fixed order: a generator named in the options, then Ninja or make when
    // there is no project or the project is new enough, then the advanced setting, then a remote
    // host, then defaults by project age and CMake version.
    @RequiresBackgroundThread
    private fun calculateCMakeApiGeneratorSpec(
      project: Project?,
      environment: CPPEnvironment,
      additionalCmakeOptions: List<String>,
      cmakeVersion: ToolVersion?,
    ): CMakeGeneratorSpec {
      val userSpecifiedGenerator = CMakeGeneratorUtils.getUserSpecifiedGeneratorSpec(additionalCmakeOptions)
      if (userSpecifiedGenerator != null) {
        return userSpecifiedGenerator
      }

      // When the environment has neither ninja nor make, control falls through to the checks
      // below.
      if (project == null || CidrProjectApplicationVersion.getInstance(project).isProjectCreatedAfterVersion(CMakeGeneratorUtils.BUILD_TOOL_AS_GENERATOR_IDE_VERSION)) {
        val ninja = environment.ninja
        if (ninja != null) {
          return CMakeGeneratorSpec(CMakeGeneratorType.NINJA)
        }

        val make = environment.make
        if (make != null) {
          return createMakeFileGeneratorSpec(environment)
        }
      }

      if (AdvancedSettings.getBoolean("cmake.use.legacy.generator.by.default")) {
        return createLegacyMakeFileGeneratorSpec(environment)
      }

      if (environment.hostMachine.isRemote) {
        return createMakeFileGeneratorSpec(environment)
      }

      val defaultGenerator = when {
        project != null
        && !CidrProjectApplicationVersion.getInstance(project).isProjectCreatedAfterVersion(CMakeGeneratorUtils.NINJA_NEW_PROJECT_IDE_VERSION) -> createMakeFileGeneratorSpec(environment)
        // An unknown or missing version goes straight to the default API spec, so versionNumber is
        // only compared when it is known.
        cmakeVersion == null || cmakeVersion.isUnknown -> CMakeGeneratorSpec.createDefaultAPIGeneratorSpec()
        // A negative result from comparing API_DEFAULT_CMAKE_VERSION with the detected version
        // picks the makefile spec; zero or a positive result falls to the default API spec.
        CPPToolchainsUtil.compareVersions(CMakeGeneratorUtils.API_DEFAULT_CMAKE_VERSION, cmakeVersion.versionNumber) < 0 -> createMakeFileGeneratorSpec(environment)
        else -> CMakeGeneratorSpec.createDefaultAPIGeneratorSpec()
      }

      return defaultGenerator
    }

    // The result lists the make program first, then the C compiler and then the C++ compiler,
    // followed by the caller's options, which may have a clang-cl bitness flag added.
    fun calculateEffectiveGenerationOptions(
      options: List<String>,
      generatorSpec: CMakeGeneratorSpec,
      environment: CPPEnvironment?,
      project: Project? = null
    ): List<String> {
      // Outside unit tests, this asserts that the caller is off the dispatch thread and holds no
      // read access, since preset loading and tool lookups may be slow.
      CPPLog.LOG.assertTrue(ApplicationManager.getApplication().isUnitTestMode || !ApplicationManager.getApplication().isDispatchThread && !ApplicationManager.getApplication().isReadAccessAllowed)

      val presetName = getPresetName(options)

      // A configure preset that names a toolchain returns the options untouched, with no make
      // program or compilers injected; a preset that cannot be parsed is only logged, and the
      // normal handling below goes on.
      if (presetName != null && project != null) {
        try {
          val presetSchema = project.service<CMakePresetLoader>().loadProjectSchema()
          if (presetSchema.configurePresetsMap[presetName]?.toolchainName != null) {
            return options
          }
        }
        catch (pe: PresetParsingException) {
          CPPLog.LOG.warn("--preset option is used, but preset files cannot be read, cannot apply preset-specific handling", pe)
        }
      }

      // Maps a path into the environment and normalizes its separators
      fun toEnvPath(path: String): String = FileUtil.toSystemIndependentName(environment?.toEnvPath(path) ?: path)

      val result = mutableListOf<String>()

      // Nothing is injected when the options already set the make program.
      if (environment != null && !CMakeGeneratorUtils.hasUserSpecifiedMakeProgram(options)) {
        val cmakeMakeProgram = when {
          // Ninja generators use the environment's ninja and fall back to the bundled one;
          // makefile generators use the environment's make; other generators get no make program.
          CMakeGeneratorType.isNinja(generatorSpec.generator) -> (environment.ninja?.executablePath ?: Ninja.getBundledNinja(environment)?.toString())
          CMakeGeneratorType.isMakefileGenerator(generatorSpec.generator) -> environment.make?.executablePath
          else -> null
        }

        cmakeMakeProgram?.let {
          // The path is mapped into the environment with forward slashes, for example
          // -DCMAKE_MAKE_PROGRAM=C:/tools/ninja.exe.
          result.add("-DCMAKE_MAKE_PROGRAM=${toEnvPath(it)}")
        }
      }

      val toolchain = environment?.toolchain

      // Pass the toolchain's custom C/CXX compilers explicitly
      var additionalOptions = options.toList()
      if (toolchain != null) {
        val customCCompilerPath = toolchain.customCCompilerPath
        if (customCCompilerPath != null) {
          result.add("-DCMAKE_C_COMPILER=${toEnvPath(customCCompilerPath)}")
        }
        val customCXXCompilerPath = toolchain.customCXXCompilerPath
        if (customCXXCompilerPath != null) {
          result.add("-DCMAKE_CXX_COMPILER=${toEnvPath(customCXXCompilerPath)}")
        }

        // Checked once on the caller's options; adding flags below never adds a toolchain option,
        // so the value stays correct for both compilers.
        val toolchainFileSet = hasToolchainFile(additionalOptions)
        // For a clang-cl C compiler and no toolchain file, the toolset's bitness flag is added to
        // CMAKE_C_FLAGS unless those flags already carry a -m option.
        if (customCCompilerPath != null &&
            (customCCompilerPath.endsWith("clang-cl") || customCCompilerPath.endsWith("clang-cl.exe")) &&
            !toolchainFileSet) {
          val toolSetOptions = toolchain.toolSetOptions
          val bitnessFlag = clangBitnessFlag(toolSetOptions)
          if (bitnessFlag != null) {
            if (!containsClangClBitnessFlag(additionalOptions, "-DCMAKE_C_FLAGS")) {
              additionalOptions = CMakeSettings.addCFlags(additionalOptions, bitnessFlag)
            }
          }
        }
        // The same rule for the C++ compiler works on CMAKE_CXX_FLAGS, on options that may already
        // hold the C flag added above.
        if (customCXXCompilerPath != null &&
            (customCXXCompilerPath.endsWith("clang-cl") || customCXXCompilerPath.endsWith("clang-cl.exe")) &&
            !toolchainFileSet) {
          val toolSetOptions = toolchain.toolSetOptions
          val bitnessFlag = clangBitnessFlag(toolSetOptions)
          if (bitnessFlag != null) {
            if (!containsClangClBitnessFlag(additionalOptions, "-DCMAKE_CXX_FLAGS")) {
              additionalOptions = CMakeSettings.addCxxFlags(additionalOptions, bitnessFlag)
            }
          }
        }
      }

      // The caller's options go after the injected definitions.
      result.addAll(additionalOptions)
      return result
    }

    // Takes the first element of the pair that MSVC.getOptions returns and maps it to a clang-cl
    // bitness flag; null means no flag is added.
    private fun clangBitnessFlag(toolSetOptions: MutableList<out CPPToolSet.Option>): String? =
      MSVC.getClangClBitnessFlag(MSVC.getOptions(toolSetOptions).first)

    // Looks only at the flag that findFlagIndex finds: -DCMAKE_C_FLAGS=-m32 and
    // -DCMAKE_C_FLAGS=-O2 -m64 both count, while -DCMAKE_C_FLAGS=-O2 does not.
    private fun containsClangClBitnessFlag(optionsList: List<String>, flagName: String): Boolean {
      val flagIndex = CMakeSettings.findFlagIndex(optionsList, flagName)
      if (flagIndex >= 0) {
        val flagValue = CMakeSettings.getFlagValue(optionsList[flagIndex])
        return flagValue.startsWith("-m") || flagValue.contains(" -m")
      }
      return false
    }

    // Either a -DCMAKE_TOOLCHAIN_FILE definition or any option starting with --toolchain counts,
    // so both --toolchain file and --toolchain=file match.
    private fun hasToolchainFile(options: List<String>): Boolean =
      CMakeGeneratorUtils.hasUserSpecifiedCMakeVariable(options, "CMAKE_TOOLCHAIN_FILE") || options.any { it.startsWith("--toolchain") }
  }


  // As a data class its equality and copies go by these eleven fields, and Serializable lets the
  // whole set be written out as one value.
  data class Holder(
    val profileId: Int,
    val profileName: String,
    val buildType: String,
    val generationDir: File,
    val additionalOptions: List<String>,
    val passSystemEnvironment: Boolean,
    val additionalEnvironment: Map<String, String>,
    val cmakeVersion: ToolVersion?,
    val generatorSpec: CMakeGeneratorSpec,
    val shouldUseAPI: Boolean,
    val shouldSkipCMake: Boolean = false,
  ) : Serializable
}
