/*
 * Builds a RadProjectSnapshot that maps project files to converted compiler settings. It turns
 * each resolve configuration's OCCompilerSettings into RadToolsetSettings: language kind, include
 * paths, macros, target architecture and a large RadLanguageDialect of feature flags.
 * getProjectSnapshot gathers files in up to three passes: sources declared by workspace
 * configurations, then further supported files produced inside a read action, then, optionally,
 * every content file, which goes into a separate weak map. Each file flows through
 * getSourceSettings, getSourceToolset and getToolsetSettingsForLanguageKind into convertSettings.
 * Three weak-value concurrent maps held by the builder instance memoize converted toolsets,
 * extracted defines and header path splits, so repeated snapshots built by one builder reuse
 * earlier conversions.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.io.NioPathUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.containers.CollectionFactory
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.CUDALanguageKind
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.cidr.lang.OCFileTypeHelpers
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.OCLanguageStandard
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.workspace.OCCompilerSettings
import com.jetbrains.cidr.lang.workspace.OCLanguageKindCalculatorBase
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import com.jetbrains.cidr.lang.workspace.OCResolveConfigurations
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.compiler.AppleClangCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.ClangClCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.ClangCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.CompilerSettingsKey
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.MSVCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures.Feature
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath
import com.jetbrains.rider.model.RadCompilerKind
import com.jetbrains.rider.model.RadCoroutineMode
import com.jetbrains.rider.model.RadGnuNullUnderlyingType
import com.jetbrains.rider.model.RadLanguageDialect
import com.jetbrains.rider.model.RadLanguageKind
import com.jetbrains.rider.model.RadLanguageStandard
import com.jetbrains.rider.model.RadModuleSearchPath
import com.jetbrains.rider.model.RadSizeTUnderlyingType
import com.jetbrains.rider.model.RadSourceFileSettings
import com.jetbrains.rider.model.RadTargetArchitecture
import com.jetbrains.rider.model.RadToolsetSettings

import java.util.concurrent.ConcurrentMap

import kotlin.time.measureTime

import org.jetbrains.annotations.VisibleForTesting

class RadProjectSnapshotBuilder {
  /**
   * Keyed by the compiler settings caching key. Under the ConcurrentMap.computeIfAbsent contract,
   * a conversion that yields null is not stored, so settings that fail to convert are converted
   * again on every lookup. Values are held weakly, so an entry can disappear once nothing else
   * references the toolset.
   */
  private val toolsetSettingsCache: ConcurrentMap<CompilerSettingsKey, RadToolsetSettings?> =
    CollectionFactory.createConcurrentWeakValueMap()

  /**
   * The version is copied unchanged into the snapshot. A file already in sources is never
   * reconsidered by a later pass, so a file declared by a configuration keeps its strict settings
   * even if guessing would give a different toolset.
   */
  fun getProjectSnapshot(project: Project, version: Long): RadProjectSnapshot {
    val configurations = OCWorkspace.getInstance(project).configurations
    // Union of the sources of all configurations, with files shared between configurations counted
    // once.
    val sourceFiles = getProjectSourceFiles(configurations)

    val sources = HashMap<VirtualFile, RadSourceFileSettings>()
    for (file in sourceFiles) {
      // Strict pass: with tryGuess false, a declared source whose configuration does not declare
      // its language kind is skipped with a warning rather than guessed.
      val settings = getSourceSettings(file, project, tryGuess = false) ?: continue
      sources[file] = settings
    }

    val languageUtils = LanguageUtils.getInstance()
    // The preselected or a suitable configuration supplies the fallback toolset. If none is found,
    // fallback is null, and guessed headers or files of unknown kind then get no settings at all.
    val fallbackConfig = OCResolveConfigurations.findPreselectedOrSuitableConfiguration(project, configurations).first
    val fallback = getFallbackToolsetSettings(fallbackConfig)

    // Files produced inside the read action are added only if they are not yet in sources and
    // LanguageUtils supports them; these use guessing with the fallback toolset.
    runReadAction(RadProjectSnapshotBuilderGetProjectSnapshotClosure(project))
      .forEach { file ->
        if (!sources.containsKey(file) && languageUtils.isSupportedFile(file)) {
          // A null result skips only this file; return@forEach moves on to the next one.
          val sourceSettings = getSourceSettings(file, project, tryGuess = true, fallback) ?: return@forEach
          sources[file] = sourceSettings
        }
      }

    val weakSources = HashMap<VirtualFile, RadSourceFileSettings>()
    // Optional pass over all project content. Results go into weakSources and never into sources,
    // so consumers can tell declared files from scanned ones.
    if (isDeepProjectScanEnabled()) {
      var covered = 0
      val iterationElapsed = measureTime {
        val fileIndex = ProjectRootManager.getInstance(project).fileIndex
        // Directories are skipped and not counted. covered counts every other content file
        // visited, including ones already in sources, so the log line reports added files against
        // the total.
        fileIndex.iterateContent { file ->
          if (!file.isDirectory) {
            if (!sources.containsKey(file) && languageUtils.isSupportedFile(file)) {
              val sourceSettings = getSourceSettings(file, project, tryGuess = true, fallback)
              if (sourceSettings != null) {
                weakSources[file] = sourceSettings
              }
            }
            covered++
          }
          // Returning true keeps the content iteration going; returning false would stop it after
          // the first file.
          true
        }
      }
      logger.info("Content iteration took $iterationElapsed (added ${weakSources.size} new files of $covered total files in content)")
    }

    // The !! throws if the project has no stored path; the path is made absolute before it is
    // canonicalized.
    val basePath = NioPathUtil.toCanonicalPath(ProjectImpl.PROJECT_PATH.get(project)!!.toAbsolutePath())
    val sourceRoots = getProjectContentRoots(project)

    if (ApplicationManager.getApplication().isUnitTestMode) {
      logger.info("Frontend prepared ${sources.size} sources for project ${project.name} (weak: ${weakSources.size})")
    }

    return RadProjectSnapshot(sources, weakSources, fallback, project.name, basePath, sourceRoots, version)
  }

  /**
   * Only content roots that are directories are kept, each reported by its VFS path string.
   */
  private fun getProjectContentRoots(project: Project): List<String> =
    ProjectRootManager.getInstance(project).contentRoots
      .filter { it.isDirectory }
      .map { it.path }

  /**
   * Tries C++, then C, then CUDA against the configuration with no specific source file, and
   * returns the first that converts. For example, if the C++ settings have no language standard
   * and convertSettings returns null, the C settings are used. A null configuration, or no
   * convertible kind, gives null.
   */
  private fun getFallbackToolsetSettings(fallbackConfig: OCResolveConfiguration?): RadToolsetSettings? {
    // We will use the toolset settings of this config as a fallback for getSourceSettings
    return if (fallbackConfig != null) {
      // Choose a language kind that we use as the fallback
      val languageKinds = arrayOf(CLanguageKind.CPP, CLanguageKind.C, CUDALanguageKind.CUDA)
      languageKinds.firstNotNullOfOrNull { getToolsetSettingsForLanguageKind(fallbackConfig, it, null) }
    } else null
  }

  /**
   * Returns null when the file has no preselected configuration or no toolset can be found.
   * Otherwise it pairs the toolset with the configuration's display name.
   */
  private fun getSourceSettings(
    source: VirtualFile,
    project: Project,
    tryGuess: Boolean,
    globalToolset: RadToolsetSettings? = null
  ): RadSourceFileSettings? {
    val configuration = OCResolveConfigurations.getPreselectedConfiguration(source, project) ?: return null

    val toolset = getSourceToolset(configuration, source, project, tryGuess, globalToolset) ?: return null
    return RadSourceFileSettings(toolset, configuration.displayName)
  }

  /**
   * If language kind cannot be detected correctly with OCLanguageKindCalculator, the passed [globalToolset] is used
   */
  private fun getSourceToolset(
    configuration: OCResolveConfiguration,
    source: VirtualFile,
    project: Project,
    tryGuess: Boolean,
    globalToolset: RadToolsetSettings? = null
  ): RadToolsetSettings? {
    // The returns inside this run block exit getSourceToolset itself, not just the block, so each
    // guessing branch that gives up ends the method early.
    val language = configuration.getDeclaredLanguageKind(source) ?: run {
      if (!tryGuess) {
        logger.warn("Could not determine language kind for $source")
        return null
      }

      if (OCFileTypeHelpers.isHeaderFile(source.name)) {
        // Headers usually don't have per-file language kind
        return globalToolset
      }

      // If the configuration has no information about the language kinds, try detecting the file type,
      // or, if only one language is enabled in this configuration, take it
      OCLanguageKindCalculatorBase.tryFileTypeAndExtension(project, source)
        ?: configuration.enabledLanguageKinds.singleOrNull()
      ?: run {
        // Reached only when neither the file type nor a single enabled language kind gives an
        // answer; the global toolset handed back may itself be null.
        logger.warn("Could not guess language kind for $source, falling back to global toolset")
        return globalToolset
      }
    }

    // Conversion uses the declared or guessed kind together with this source file, so per-file
    // compiler settings apply. Unlike the header case, a failed conversion returns null rather
    // than the global toolset.
    return getToolsetSettingsForLanguageKind(configuration, language, source) ?: run {
      logger.warn("Could not convert compiler settings to R++ format for $source")
      return null
    }
  }

  /**
   * Settings that carry a caching key share one converted toolset across all files and calls on
   * this builder. Settings without a key are converted afresh on every call.
   */
  private fun getToolsetSettingsForLanguageKind(config: OCResolveConfiguration, languageKind: OCLanguageKind, source: VirtualFile?): RadToolsetSettings? {
    val compilerSettings = config.getCompilerSettings(languageKind, source)

    return if (compilerSettings.cachingKey != null) {
      toolsetSettingsCache.computeIfAbsent(compilerSettings.cachingKey) { convertSettings(languageKind, compilerSettings) }
    }
    else convertSettings(languageKind, compilerSettings)
  }

  /**
   * Objective-C and Objective-C++ map to C and C++, logging a warning every time. Any other
   * unlisted kind gives null, which makes convertSettings reject the settings.
   */
  private fun convertLanguage(language: OCLanguageKind): RadLanguageKind? {
    return when (language) {
      CLanguageKind.C -> RadLanguageKind.C
      CLanguageKind.CPP -> RadLanguageKind.Cpp
      CUDALanguageKind.CUDA -> RadLanguageKind.CUDA
      CLanguageKind.OBJ_C -> RadLanguageKind.C.also {
        logger.warn("Unsupported language: $language, falling back to C")
      }
      CLanguageKind.OBJ_CPP -> RadLanguageKind.Cpp.also {
        logger.warn("Unsupported language: $language, falling back to Cpp")
      }
      else -> null
    }
  }

  /**
   * Returns null when the language kind is unsupported or no language standard is known. Otherwise
   * it derives the target architecture, macros, extension flags and coroutine mode, then builds
   * the dialect through RadCompilerFeaturesProvider. Calling it directly bypasses the toolset
   * cache.
   */
  @VisibleForTesting
  fun convertSettings(
    language: OCLanguageKind,
    input: OCCompilerSettings
  ): RadToolsetSettings? {
    // Just a nice convention to ensure we cancel in any place
    // where we might do an N*M operation (like convering include paths, etc.)
    ProgressManager.checkCanceled()

    val languageKind = convertLanguage(language) ?: run {
      logger.warn("Unsupported language $language")
      return null
    }

    // A missing language standard, or one of another type, rejects the whole conversion, so
    // callers then skip the file or try the next fallback language.
    val languageStandard = input.compilerFeatures[OCCompilerFeatures.LANGUAGE_STANDARD] as? OCLanguageStandard ?: run {
      // In some contexts OCCompilerFeatures.LANGUAGE_STANDARD cannot be determined
      logger.info("No language standard found (language: $language)")
      return null
    }

    // Header paths are memoized per identical search path list, and the result is destructured
    // into include and framework paths.
    val (includePaths, frameworkPaths) = dependenciesPathsCache.computeIfAbsent(input.headersSearchPaths,
      RadProjectSnapshotBuilderConvertSettingsClosure(this))

    val implicitIncludes = input.implicitIncludes.map {
      FileUtil.toSystemDependentName(it.path)
    }

    // The pointer size is used as the size of size_t; the cast expects the feature value to be a
    // Short.
    val sizeOfSize_T = input.compilerFeatures[OCCompilerFeatures.TypeSize.POINTER]?.let { it as Short }

    // Might be null but doesn't have to
    val targetArchitecture = if (sizeOfSize_T?.toInt() == 4) {
      RadTargetArchitecture.X86
    }
    else if (sizeOfSize_T?.toInt() == 8) {
      RadTargetArchitecture.AMD64
    }
    else {
      // Any other size falls back to X86, including a missing one. For example, a reported size of
      // 2, or null, yields X86 together with this warning.
      logger.warn("R# can only handle size_t of size 4 or 8, CLion requests $sizeOfSize_T. Assuming 4 instead.")
      RadTargetArchitecture.X86
    }

    // Defines are memoized per identical define list. The result supplies the macros passed on and
    // the preprocessor features used below.
    val (macros, ppFeatures) = definesCache.computeIfAbsent(input.preprocessorDefines,
      RadProjectSnapshotBuilderConvertSettingsClosure2)

    // A host compiler kind and host flags, when reported among the features, replace the main
    // compiler kind and switches for every extension and flag check below.
    val hostCompilerKind = (input.compilerFeatures[OCCompilerFeatures.HostCompilerKind.HOST_COMPILER_KIND] as? OCCompilerKind) ?: input.compilerKind
    val hostCompilerFlags = (input.compilerFeatures[OCCompilerFeatures.HostCompilerFlags.HOST_COMPILER_FLAGS] as? CidrCompilerSwitches) ?: input.compilerSwitches
    // Example: an MSVC host whose preprocessor features lack hasGnuC gives isGnuCompatible false
    // and therefore hasGnuExtensions false. clang-cl counts as GNU compatible regardless, and then
    // only hasStrictAnsi turns GNU extensions off.
    val isGnuCompatible = hostCompilerKind is ClangClCompilerKind || ppFeatures.hasGnuC
    val hasGnuExtensions = isGnuCompatible && !ppFeatures.hasStrictAnsi

    val hasClangExtensions = hasClangExtensions(hostCompilerKind)
    // Raw switches become a set so later checks test whole flags for membership; missing switches
    // give an empty set.
    val compilerFlags = hostCompilerFlags?.getList(CidrCompilerSwitches.Format.RAW)?.toSet().orEmpty()
    val hasMSExtensions = hasMSVCExtensions(hostCompilerKind, ppFeatures, compilerFlags)

    val coroutineMode = extractCoroutineMode(compilerFlags)

    // The provider bundles the raw compiler features with the extension decisions made above, so
    // the dialect step reads everything from one place.
    val featuresProvider = RadCompilerFeaturesProvider(input.compilerFeatures, compilerFlags, hasMSExtensions, hasGnuExtensions, isGnuCompatible, hasClangExtensions, languageStandard)

    val languageDialect = extractLanguageDialect(ppFeatures, coroutineMode, targetArchitecture, featuresProvider)

    val moduleSearchPaths = input.moduleSearchPaths.map {
      RadModuleSearchPath(FileUtil.toSystemDependentName(it.modulePath.toString()))
    }

    // The constructor arguments are positional. The language standard mapping may pass null here
    // for a standard that has no counterpart.
    return RadToolsetSettings(
      languageKind, compilerKind(hostCompilerKind),
      includePaths, frameworkPaths, targetArchitecture, coroutineMode, implicitIncludes, languageStandard(languageStandard), macros,
      languageDialect, moduleSearchPaths,
    )
  }

  /**
   * Kinds are compared with the singleton instances, so any other kind maps to Unknown, and Apple
   * Clang is reported as plain Clang.
   */
  private fun compilerKind(compilerKind: OCCompilerKind): RadCompilerKind {
    return when (compilerKind) {
      GCCCompilerKind.INSTANCE -> RadCompilerKind.GCC
      ClangCompilerKind.INSTANCE -> RadCompilerKind.Clang
      AppleClangCompilerKind.INSTANCE -> RadCompilerKind.Clang
      ClangClCompilerKind.INSTANCE -> RadCompilerKind.ClangCl
      MSVCCompilerKind.INSTANCE -> RadCompilerKind.MSVC
      else -> RadCompilerKind.Unknown
    }
  }

  /**
   * Recursive paths are dropped, framework paths go into their own list, and built-in header paths
   * are appended after the user include paths, keeping the relative order within each group.
   * Example: [built-in A, B, framework F, C] gives include paths [B, C, A] and framework paths
   * [F]. Every path is converted to the platform separator.
   */
  internal fun extractDependenciesPaths(inputHeadersSearchPaths: List<HeadersSearchPath>): DependenciesPaths {
    val includePaths = ArrayList<String>(inputHeadersSearchPaths.size)
    val frameworkPaths = ArrayList<String>(inputHeadersSearchPaths.size)
    val builtInPaths = ArrayList<String>(inputHeadersSearchPaths.size)

    for (path in inputHeadersSearchPaths) {
      if (path.isRecursive) {
        logger.warn("Skipping a framework or recursive include path ${path.path}")
        continue
      }
      if (path.isFrameworksSearchPath) {
        frameworkPaths.add(FileUtil.toSystemDependentName(path.path))
      }
      else {
        val targetList = if (path.isBuiltInHeaders) builtInPaths else includePaths
        targetList.add(FileUtil.toSystemDependentName(path.path))
      }
    }
    // Built-in paths are moved to the end, after all other include paths
    includePaths.addAll(builtInPaths)
    return DependenciesPaths(includePaths, frameworkPaths)
  }

  /**
   * Matches whole flag strings, so /await:strict does not match /await. If /await:strict appears
   * together with /await or a -fcoroutines flag, Experimental wins because it is checked first.
   */
  private fun extractCoroutineMode(compilerFlags: Set<String>): RadCoroutineMode {
    if (compilerFlags.contains("-fcoroutines-ts") || compilerFlags.contains("-fcoroutines") || compilerFlags.contains("/await")) {
      return RadCoroutineMode.Experimental
    }
    else if (compilerFlags.contains("/await:strict")) {
      return RadCoroutineMode.Strict
    }

    return RadCoroutineMode.Default
  }

  /**
   * Uses type checks rather than instance comparisons, so subclasses of these three kinds also
   * count, and Apple Clang is included.
   */
  private fun hasClangExtensions(compilerKind: OCCompilerKind): Boolean {
    return compilerKind is ClangClCompilerKind || compilerKind is ClangCompilerKind || compilerKind is AppleClangCompilerKind
  }

  /**
   * MSVC and clang-cl always have MS extensions; GCC and every other unlisted kind never do.
   */
  private fun hasMSVCExtensions(compilerKind: OCCompilerKind, preprocessorFeatures: PreprocessorFeatures, flags: Set<String>): Boolean {
    return when (compilerKind) {
      is MSVCCompilerKind -> true
      is ClangClCompilerKind -> true
      // Plain Clang: only with -fms-extensions or when targeting Windows without MinGW
      is ClangCompilerKind -> flags.contains("-fms-extensions") || (preprocessorFeatures.hasWinMacro && !preprocessorFeatures.hasMingwMacro)
      else -> false
    }
  }

  /**
   * Reads every flag through the provider, so the extension decisions from convertSettings apply
   * consistently, then passes them to RadLanguageDialect. Most arguments are Booleans in a
   * positional call, so reordering them still compiles but silently swaps features.
   */
  private fun extractLanguageDialect(
    ppFeatures: PreprocessorFeatures,
    coroutineMode: RadCoroutineMode,
    targetArchitecture: RadTargetArchitecture,
    provider: RadCompilerFeaturesProvider,
  ): RadLanguageDialect {
    val isMsExtensionsEnabled = provider.areMSExtensionsEnabled()
    val isGnuExtensionsEnabled = provider.areGNUExtensionsEnabled()
    val isGnuCompatible = provider.isGNUCompatible()
    val clangExtensions = provider.areClangExtensionsEnabled()

    // Example: with no size_t type from the preprocessor, AMD64 and MS extensions on give unsigned
    // long long, while AMD64 without them gives unsigned long.
    val sizeTType = getUnderlyingSizeType(ppFeatures.sizeTUnderlyingType, targetArchitecture, isMsExtensionsEnabled)
    // The GNU null underlying type follows the architecture alone: int on X86 and long on AMD64.
    // Unlike size_t, MS extensions have no effect on it.
    val nullptrType = when (targetArchitecture) {
      RadTargetArchitecture.X86 -> RadGnuNullUnderlyingType.INT
      RadTargetArchitecture.AMD64 -> RadGnuNullUnderlyingType.LONG
    }
    // Coroutines are on if the compiler reports them or any coroutine mode was requested by flags
    val isCXX20CoroutinesEnabled = provider.flag(Feature.CXX_COROUTINES) || coroutineMode != RadCoroutineMode.Default
    val supportedTypeTraits = provider.packSupportedTypeTraits()
    val hasBuiltin = provider.flag(Feature.HAS_BUILTIN)
    val hasFeature = provider.flag(Feature.HAS_FEATURE)
    val hasExtension = provider.flag(Feature.HAS_EXTENSION)
    val hasHasIncludeNext = provider.flag(Feature.HAS_HAS_INCLUDE_NEXT)
    val gccAutoType = provider.flag(Feature.GCC_AUTO_TYPE)
    val msTraditionalPreprocessor = provider.flag(Feature.MS_TRADITIONAL_PREPROCESSOR)
    val cVariableDeclarationRulesAreC89Compatible = provider.flag(Feature.C_VARIABLE_DECLARATION_RULES_ARE_C89_COMPATIBLE)
    val cNullptr = provider.flag(Feature.C_NULLPTR)
    val cAutoType = provider.flag(Feature.C_AUTO_TYPE)
    val cConstexpr = provider.flag(Feature.C_CONSTEXPR)
    val builtinSourceLocation = provider.flag(Feature.BUILTIN_SOURCE_LOCATION)
    val builtinBitCast = provider.flag(Feature.BUILTIN_BIT_CAST)
    val typeSizeLong = provider.typeSize(OCCompilerFeatures.TypeSize.LONG)
    val typeSizeWchar = provider.typeSize(OCCompilerFeatures.TypeSize.WCHAR_T)
    // The lock-free type comes from the preprocessor features, not from the compiler feature
    // flags.
    val lockFreeTypeType = ppFeatures.lockFreeType

    val cxxTypeInfoInGlobalNamespace = provider.flag(Feature.CXX_TYPE_INFO_IN_GLOBAL_NAMESPACE)
    val cxxAllowBindingRvalueToLvalueReference = provider.flag(Feature.CXX_MS_ALLOW_BINDING_RVALUE_TO_LVALUE_REFERENCE)
    val cxxMsPreferCopyCtorOverUserDefined = provider.flag(Feature.CXX_MS_PREFER_COPY_CTOR_OVER_USER_DEFINED)

    val cxxAlternativeOperators = provider.flag(Feature.CXX_ALTERNATIVE_OPERATORS)
    val builtinWchar = provider.flag(Feature.CXX_BUILTIN_WCHAR)
    val cxxExceptions = provider.flag(Feature.CXX_EXCEPTIONS)

    val builtinCHar16 = provider.flag(Feature.CXX_BUILTIN_CHAR16)
    val builtinChar32 = provider.flag(Feature.CXX_BUILTIN_CHAR32)
    val cxxAutoType = provider.flag(Feature.CXX_AUTO_TYPE)
    val cxxNoexcept = provider.flag(Feature.CXX_NOEXCEPT)

    val cxxExplicitConversionOperators = provider.flag(Feature.CXX_EXPLICIT_CONVERSION_OPERATORS)
    val cxxDelegatingConstructors = provider.flag(Feature.CXX_DELEGATING_CONSTRUCTORS)
    val cxxDefaultedAndDeletedFunctions = provider.flag(Feature.CXX_DEFAULTED_AND_DELETED_FUNCTIONS)
    val cxxOverrideControl = provider.flag(Feature.CXX_OVERRIDE_CONTROL)
    val cxxGeneralizedInitializers = provider.flag(Feature.CXX_GENERALIZED_INITIALIZERS)

    val cxxNullptr = provider.flag(Feature.CXX_NULLPTR)
    val cxxNonstaticMemberInit = provider.flag(Feature.CXX_NONSTATIC_MEMBER_INIT)
    val cxxLambdas = provider.flag(Feature.CXX_LAMBDAS)
    val cxxRawStringLiterals = provider.flag(Feature.CXX_RAW_STRING_LITERALS)
    val cxxUserLiterals = provider.flag(Feature.CXX_USER_LITERALS)

    val cxxAttributes = provider.flag(Feature.CXX_ATTRIBUTES)
    val cxxConstexpr = provider.flag(Feature.CXX_CONSTEXPR)
    val cxxConstexprVoid = provider.flag(Feature.CXX_CONSTEXPR_VOID)
    val cxxRelaxedConstexpr = provider.flag(Feature.CXX_RELAXED_CONSTEXPR)
    val cxxHasImplicitConstOnConstexprMember = provider.flag(Feature.CXX_HAS_IMPLICIT_CONST_ON_CONSTEXPR_MEMBER)

    val cxxBinaryLiterals = provider.flag(Feature.CXX_BINARY_LITERALS)
    val cxxReturnTypeDeduction = provider.flag(Feature.CXX_RETURN_TYPE_DEDUCTION)
    val cxxGenericLambdas = provider.flag(Feature.CXX_GENERIC_LAMBDAS)
    val cxxStringBuiltins = provider.flag(Feature.CXX_STRING_BUILTINS)
    val cxxStructuredBindings = provider.flag(Feature.CXX_STRUCTURED_BINDINGS)
    val cxxCtad = provider.flag(Feature.CXX_CTAD)
    val cxxGuaranteedCopyElision = provider.flag(Feature.CXX_GUARANTEED_COPY_ELISION)

    val cxxAggregatesWithBaseClasses = provider.flag(Feature.CXX_AGGREGATES_WITH_BASE_CLASSES)
    val cxxInlineVariables = provider.flag(Feature.CXX_INLINE_VARIABLES)
    val cxxConstexprIf = provider.flag(Feature.CXX_CONSTEXPR_IF)
    val cxxIfInitializers = provider.flag(Feature.CXX_IF_INITIALIZERS)
    val cxxNestedNamespaces = provider.flag(Feature.CXX_NESTED_NAMESPACES)
    val cxxHasAutoWithListInitFix = provider.flag(Feature.CXX_HAS_AUTO_WITH_LIST_INIT_FIX)

    val cxxBuiltinIsConstantEvaluated = provider.flag(Feature.CXX_BUILTIN_IS_CONSTANT_EVALUATED)
    val cxxObjectTemplateParameters = provider.flag(Feature.CXX_OBJECT_TEMPLATE_PARAMETERS)
    val cxxConsteval = provider.flag(Feature.CXX_CONSTEVAL)
    val cxxConstinit = provider.flag(Feature.CXX_CONSTINIT)
    val cxxUsingEnum = provider.flag(Feature.CXX_USING_ENUM)

    val cxxDefaultConstructibleAndAssignableStatelessLambdas = provider.flag(Feature.CXX_DEFAULT_CONSTRUCTIBLE_AND_ASSIGNABLE_STATELESS_LAMBDAS)
    val cxxThreeWayComparison = provider.flag(Feature.CXX_THREE_WAY_COMPARISON)
    val cxxCtadForAggregatesAndTypeAliases = provider.flag(Feature.CXX_CTAD_FOR_AGGREGATES_AND_TYPE_ALIASES)
    val cxxProhibitAggregatesWithUserDeclaredConstructors = provider.flag(Feature.CXX_PROHIBIT_AGGREGATES_WITH_USER_DECLARED_CONSTRUCTORS)
    val cxxAggregateParenInit = provider.flag(Feature.CXX_AGGREGATE_PAREN_INIT)

    val cxxRangeForInitializers = provider.flag(Feature.CXX_RANGE_FOR_INITIALIZERS)
    val cxxBuiltinChar8 = provider.flag(Feature.CXX_BUILTIN_CHAR8)
    val cxxConcepts = provider.flag(Feature.CXX_CONCEPTS)
    val cxxCpp20StructuredBinding = provider.flag(Feature.CXX_CPP_20_STRUCTURED_BINDINGS)
    val cxx20TemplateFunctionsDisambiguation = provider.flag(Feature.CXX_CPP_20_TEMPLATE_FUNCTIONS_DISAMBIGUATION)

    val cxxExplicitThisParameter = provider.flag(Feature.CXX_EXPLICIT_THIS_PARAMETER)
    val cppExperimentalLibrary = provider.flag(Feature.EXPERIMENTAL_LIBRARY)
    // Narrowing checks come from a dedicated provider method rather than from a single feature
    // flag.
    val cxxShouldCheckNarrowing = provider.shouldCheckNarrowing()

    return RadLanguageDialect(
      hasBuiltin, hasFeature, hasExtension, hasHasIncludeNext,
      isMsExtensionsEnabled, isGnuExtensionsEnabled, isGnuCompatible, gccAutoType, clangExtensions, msTraditionalPreprocessor,
      cVariableDeclarationRulesAreC89Compatible, cNullptr, cAutoType, cConstexpr, builtinBitCast, builtinSourceLocation,
      sizeTType, typeSizeLong, typeSizeWchar, nullptrType, lockFreeTypeType,
      cxxTypeInfoInGlobalNamespace, cxxAllowBindingRvalueToLvalueReference, cxxMsPreferCopyCtorOverUserDefined,
      cxxAlternativeOperators, builtinWchar, cxxExceptions,
      builtinCHar16, builtinChar32, cxxAutoType, cxxNoexcept,
      cxxExplicitConversionOperators, cxxDelegatingConstructors, cxxDefaultedAndDeletedFunctions, cxxOverrideControl,
      cxxGeneralizedInitializers, cxxNullptr, cxxNonstaticMemberInit, cxxLambdas,
      cxxRawStringLiterals, cxxUserLiterals, cxxAttributes, cxxConstexpr,
      cxxConstexprVoid, cxxRelaxedConstexpr, cxxHasImplicitConstOnConstexprMember, cxxBinaryLiterals,
      cxxReturnTypeDeduction, cxxGenericLambdas, cxxStringBuiltins, cxxStructuredBindings,
      cxxCtad, cxxGuaranteedCopyElision, cxxAggregatesWithBaseClasses, cxxInlineVariables,
      cxxConstexprIf, cxxIfInitializers, cxxNestedNamespaces, cxxHasAutoWithListInitFix,
      cxxBuiltinIsConstantEvaluated, cxxObjectTemplateParameters, cxxConsteval, cxxConstinit,
      cxxUsingEnum, cxxDefaultConstructibleAndAssignableStatelessLambdas, cxxThreeWayComparison, cxxCtadForAggregatesAndTypeAliases,
      cxxProhibitAggregatesWithUserDeclaredConstructors, cxxAggregateParenInit, cxxRangeForInitializers, cxxBuiltinChar8,
      isCXX20CoroutinesEnabled, cxxConcepts, cxxCpp20StructuredBinding, cxx20TemplateFunctionsDisambiguation, cxxExplicitThisParameter,

      supportedTypeTraits,
      cppExperimentalLibrary, cxxShouldCheckNarrowing,
    )
  }

  /**
   * Uses the size_t type reported by the preprocessor if there is one, otherwise derives it from the target architecture.
   */
  private fun getUnderlyingSizeType(
    targetArchSizeTType: RadSizeTUnderlyingType?,
    targetArch: RadTargetArchitecture,
    isMsExtensionsEnabled: Boolean,
  ): RadSizeTUnderlyingType {
    val explicitType = targetArchSizeTType
    if (explicitType != null) {
      return explicitType
    }
    else {
      return getUnderlyingSizeTypeFromArch(targetArch, isMsExtensionsEnabled)
    }
  }

  /**
   * X86 always uses unsigned. AMD64 uses unsigned long long when MS extensions are on, matching
   * the LLP64 model, and unsigned long otherwise.
   */
  private fun getUnderlyingSizeTypeFromArch(
    targetArch: RadTargetArchitecture,
    isMsExtensionsEnabled: Boolean
  ) : RadSizeTUnderlyingType {
    return when (targetArch) {
      RadTargetArchitecture.X86 -> RadSizeTUnderlyingType.UNSIGNED
      RadTargetArchitecture.AMD64 -> if (isMsExtensionsEnabled) RadSizeTUnderlyingType.UNSIGNED_LONGLONG else RadSizeTUnderlyingType.UNSIGNED_LONG
    }
  }

  /**
   * Standards without a Rad counterpart give null, which convertSettings passes into the toolset
   * instead of rejecting the settings.
   */
  private fun languageStandard(standard: OCLanguageStandard): RadLanguageStandard? {
    return when (standard) {
      OCLanguageStandard.CPP98 -> RadLanguageStandard.Cpp98
      OCLanguageStandard.CPP11 -> RadLanguageStandard.Cpp11
      OCLanguageStandard.CPP14 -> RadLanguageStandard.Cpp14
      OCLanguageStandard.CPP17 -> RadLanguageStandard.Cpp17
      OCLanguageStandard.CPP20 -> RadLanguageStandard.Cpp20
      OCLanguageStandard.CPP23 -> RadLanguageStandard.Cpp23
      OCLanguageStandard.C89 -> RadLanguageStandard.C89
      OCLanguageStandard.C99 -> RadLanguageStandard.C99
      OCLanguageStandard.C11 -> RadLanguageStandard.C11
      OCLanguageStandard.C17 -> RadLanguageStandard.C17
      OCLanguageStandard.C23 -> RadLanguageStandard.C23
      OCLanguageStandard.CPP26 -> RadLanguageStandard.Cpp26
      else -> null
    }
  }

  /**
   * Result of extractDependenciesPaths, with built-in paths already placed last among the include
   * paths; cached per header search path list.
   */
  internal data class DependenciesPaths(
    val includePaths: List<String>,
    val frameworkPaths: List<String>
  )

  /**
   * Keyed by the exact define list, so the same defines in a different order are cached as
   * separate entries.
   */
  private val definesCache: ConcurrentMap<List<String>, ExtractedPreprocessorInfo> =
    CollectionFactory.createConcurrentWeakValueMap()

  /**
   * Keyed by the header search path list; values are held weakly and are recomputed once they have
   * been collected.
   */
  private val dependenciesPathsCache: ConcurrentMap<List<HeadersSearchPath>, DependenciesPaths> =
    CollectionFactory.createConcurrentWeakValueMap()

  companion object {
    private val logger = logger<RadProjectSnapshotBuilder>()

    /**
     * Callable without a builder instance; returns the same union of configuration sources that
     * getProjectSnapshot starts from.
     */
    fun getProjectSourceFiles(project: Project): Set<VirtualFile> {
      val configurations = OCWorkspace.getInstance(project).configurations
      return getProjectSourceFiles(configurations)
    }

    /**
     * A HashSet removes files shared between configurations, and a new set is built on each call,
     * so callers may modify it.
     */
    private fun getProjectSourceFiles(configurations: List<OCResolveConfiguration>): Set<VirtualFile> {
      val sourceFiles = HashSet<VirtualFile>()

      for (config in configurations)
        sourceFiles.addAll(config.sources)

      return sourceFiles
    }
  }
}
