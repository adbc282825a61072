/*
 * Holds a project's CMake profile settings and supplies static helpers that edit CMake
 * command-line option strings, derive profile names and build directories, and fingerprint
 * profiles. Reads merge a workspace state and a shared state. Local profiles win on a name clash,
 * and the flavor provider's defaults apply when neither store has state. Writes split profiles by
 * their storage location back into the two stores and schedule a project save. Store access runs
 * under the storageLock monitor, and the setters publish CMakeSettingsListener.TOPIC events after
 * that lock is released. Profile normalizes its inputs on construction and is changed only by
 * copying.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.execution.configurations.CommandLineTokenizer
import com.intellij.ide.SaveAndSyncHandler
import com.intellij.ide.macro.MacroManager
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.SmartList
import com.intellij.util.text.nullize
import com.jetbrains.cidr.cpp.CPPLog
import com.jetbrains.cidr.cpp.CPPSettingsUtil
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorParameters
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType
import com.jetbrains.cidr.cpp.cmake.presets.CMakeEnabledProfileInitializer
import com.jetbrains.cidr.cpp.cmake.settings.CMakeSettingsFlavorProvider
import com.jetbrains.cidr.cpp.cmake.settings.CMakeSettingsStorageProfilesLoadContributorService
import com.jetbrains.cidr.cpp.cmake.settings.CMakeSharedSettingsStorage
import com.jetbrains.cidr.cpp.cmake.settings.CMakeWorkspaceSettingsStorage
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.execution.build.defaultBuildProcesses
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import java.io.File
import java.nio.file.InvalidPathException
import java.nio.file.Path
import java.nio.file.Paths
import java.util.Collections
import java.util.function.Function
import java.util.zip.CRC32
import kotlin.properties.Delegates

/**
 * A per-project service obtained through getInstance. Its init block fills storage before it
 * completes the profile-load future.
 */
class CMakeSettings(private val project: Project) {
    private val workspaceStorage: CMakeWorkspaceSettingsStorage = project.service()
    private val sharedStorage: CMakeSharedSettingsStorage = project.service()

    @JvmField
    internal val storageLock = Any()
    /**
     * Assigned once in init and true only when neither store held state at construction;
     * Delegates.notNull throws if it is read before that assignment.
     */
    private var hadDefaultStateOnStartup by Delegates.notNull<Boolean>()

    init {
        lockStorage {
            hadDefaultStateOnStartup = sharedStorage.cmakeState == null && workspaceStorage.cmakeState == null
            if (hadDefaultStateOnStartup) {
                // Writes the flavor defaults into workspace storage, so later reads find a stored
                // state instead of rebuilding the defaults each time.
                workspaceStorage.cmakeState = defaultCMakeSettings
            }
            // Completed inside the lock and after the seeding above, so code waiting on this
            // future observes initialized storage.
            project.service<CMakeSettingsStorageProfilesLoadContributorService>().future.complete(null)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(project: Project) = project.service<CMakeSettings>()

        /**
         * Removes one entry from the value of the first token that starts with flagName and
         * returns an edited copy, leaving the input list untouched. Example: ["-DCMAKE_C_FLAGS=-O2
         * -g"] with "-g" gives value "-O2 -g" and index 4. The character at 3 is a space, so range
         * 3..6 is dropped, leaving "-DCMAKE_C_FLAGS=-O2". A value that is exactly "-g" drops the
         * whole token. A match with no whitespace on either side leaves the list unchanged.
         */
        private fun removeFlags(optionsList: List<String>, flagName: String, flagValue: String): List<String> {
            val result = SmartList(optionsList)
            val flagIndex = findFlagIndex(optionsList, flagName)
            if (flagIndex < 0) return result

            val value = getFlagValue(optionsList[flagIndex])
            // A plain substring search, so the first textual occurrence is the one removed.
            val flagValueIndex = value.indexOf(flagValue)
            if (flagValueIndex < 0) return result


            when {
                // The entry has whitespace before it, so it is cut together with that preceding
                // separator.
                flagValueIndex > 0 && value[flagValueIndex - 1].isWhitespace() -> {
                    result[flagIndex] =
                        createFlag(flagName, value.removeRange(flagValueIndex - 1, flagValueIndex + flagValue.length).toString())
                    return result
                }
                // Otherwise, the entry is followed by whitespace and is cut together with that
                // following separator, which covers an entry at the start of the value.
                flagValueIndex + flagValue.length < value.length && value[flagValueIndex + flagValue.length].isWhitespace() -> {
                    result[flagIndex] =
                        createFlag(flagName, value.removeRange(flagValueIndex, flagValueIndex + flagValue.length + 1).toString())
                    return result
                }
                flagValueIndex == 0 && value.length == flagValue.length -> {
                    result.removeAt(flagIndex)
                    return result
                }
                else -> return result
            }
        }



        @JvmStatic
        fun insertSubFlag(options: String?, flagName: String, flagValue: String): String? {
            val optionsList = getOptionsList(options)
            val flagIndex = findFlagIndex(optionsList, flagName)
            val newFlagValue = if (flagIndex < 0) {
                flagValue
            } else {
                val oldFlagValue = getFlagValue(optionsList[flagIndex])
                val flagValueIndex = oldFlagValue.indexOf(flagValue)
                // If subFlag (flagValue by argument) already exists in mainFlagValue than do nothing, else add it without removing
                // other flags
                if (flagValueIndex >= 0) oldFlagValue else "$flagValue $oldFlagValue"
            }
            return insertFlag(options, flagName, newFlagValue)
        }

        @JvmStatic
        fun removeSubFlag(options: String?, flagName: String, flagValue: String): String? {
            val optionsList = getOptionsList(options)
            val flagIndex = findFlagIndex(optionsList, flagName)
            if (flagIndex < 0) return options

            val value = getFlagValue(optionsList[flagIndex])
            val flagValueIndex = value.indexOf(flagValue)
            if (flagValueIndex < 0) return options

            val resultFlagValue = when {
                flagValueIndex > 0 && value[flagValueIndex - 1].isWhitespace() ->
                    value.removeRange(flagValueIndex - 1, flagValueIndex + flagValue.length).toString()
                flagValueIndex + flagValue.length < value.length && value[flagValueIndex + flagValue.length].isWhitespace() ->
                    value.removeRange(flagValueIndex, flagValueIndex + flagValue.length + 1).toString()
                flagValueIndex == 0 && value.length == flagValue.length -> null
                else -> value
            }

            return insertFlag(options, flagName, resultFlagValue)
        }

        /**
         * List counterpart of insertSubFlag, except the value is never quoted and an empty value
         * is replaced outright. Example: ["-DCMAKE_C_FLAGS=-O2"] plus "-g" gives
         * ["-DCMAKE_C_FLAGS=-g -O2"]. A missing flag is appended as a new last token.
         */
        private fun addFlags(optionsList: List<String>, flagName: String, flagValue: String): List<String> {
            val result = SmartList(optionsList)
            val index = findFlagIndex(optionsList, flagName)
            when {
                index < 0 -> result.add(createFlag(flagName, flagValue))
                else -> {
                    val value = getFlagValue(optionsList[index])
                    when {
                        value.isEmpty() -> result[index] = createFlag(flagName, flagValue)
                        value.contains(flagValue) -> return result
                        else -> result[index] = createFlag(flagName, "$flagValue $value")
                    }
                }
            }
            return result
        }

        /**
         * Matches on a token prefix, so the first token beginning with flagName wins, even one
         * without '='. Returns -1 when no token matches.
         */
        fun findFlagIndex(optionsList: List<String>, flagName: String): Int = optionsList.indexOfFirst { it.startsWith(flagName) }

        @JvmStatic
        fun wrapWithQuotesIfWhitespace(s: String): String {
            // Tests every kind of whitespace, whereas the private wrapWithQuotes tests only the
            // space character.
            return if (s.any { Character.isWhitespace(it) }) StringUtil.wrapWithDoubleQuote(s) else s
        }

        @JvmStatic
        fun insertFlag(options: String?, flagName: String, flagValue: String?): String? {
            var realOptions = options ?: ""
            val optionsList = getOptionsList(realOptions)
            val positionOfFlag = findFlagIndex(optionsList, flagName)
            realOptions = if (positionOfFlag < 0) {
                if (flagValue == null) {
                    realOptions
                } else {
                    "$realOptions $flagName=${wrapWithQuotesIfWhitespace(flagValue)}"
                }
            } else {
                realOptions.replace("""$flagName="${getFlagValue(optionsList[positionOfFlag])}"""",
                                    if (flagValue == null) "" else "$flagName=${wrapWithQuotesIfWhitespace(flagValue)}")
                    .replace("""$flagName=${getFlagValue(optionsList[positionOfFlag])}""",
                             if (flagValue == null) "" else "$flagName=${wrapWithQuotesIfWhitespace(flagValue)}")
            }
            return normalizeOptions(realOptions)
        }

        /**
         * Splits at the first '=', so "-DA=b=c" yields "b=c". A token without '=' yields "", which
         * callers treat as an empty value.
         */
        fun getFlagValue(flag: String): String {
            val valueIndex = flag.indexOf('=')
            return if (valueIndex < 0) "" else flag.substring(valueIndex + 1).trim()
        }

        /**
         * Returns "" when there is no '=', which makes wrapWithQuotes treat the token as a whole.
         */
        private fun String.getFlagName(): String {
            val valueIndex = indexOf('=')
            return if (valueIndex < 0) "" else substring(0, valueIndex).trim()
        }

        private fun createFlag(flagName: String, flagValue: String) = "$flagName=$flagValue"

        /**
         * Quotes only the value when a token has both a name and a value. "-DA=x y" becomes
         * "-DA=\"x y\"", and "-DA=xy" is unchanged. Other tokens are quoted whole if they contain
         * a space, so "a b" becomes "\"a b\"".
         */
        private fun wrapWithQuotes(option: String): String {
            val flagName = option.getFlagName()
            val flagValue = getFlagValue(option)
            if (flagName.isNotEmpty() && flagValue.isNotEmpty()) {
                return if (flagValue.contains(' ')) {
                    val s = StringUtil.wrapWithDoubleQuote(flagValue)
                    createFlag(flagName, s)
                }
                else option
            }
            return if (option.contains(' ')) StringUtil.wrapWithDoubleQuote(option) else option
        }

        @JvmStatic
        fun wrapWithQuotes(optionsList: List<String>): List<String> {
            SmartList(optionsList).let {
                result ->
                optionsList.indices.forEach {
                    index -> result[index] = wrapWithQuotes(optionsList[index])
                }
            return result
            }
        }

        /**
         * The List overloads edit tokens and keep the flag token even when its value becomes
         * empty. The String overloads edit command-line text and may return null when nothing is
         * left.
         */
        @JvmStatic
        fun addCFlags(optionsList: List<String>, flagValue: String): List<String> = addFlags(optionsList, "-DCMAKE_C_FLAGS", flagValue)

        @JvmStatic
        fun addCFlags(options: String?, flagValue: String): String? = insertSubFlag(options, "-DCMAKE_C_FLAGS", flagValue)

        @JvmStatic
        fun addCxxFlags(optionsList: List<String>, flagValue: String): List<String> = addFlags(optionsList, "-DCMAKE_CXX_FLAGS", flagValue)

        @JvmStatic
        fun addCxxFlags(options: String?, flagValue: String): String? = insertSubFlag(options, "-DCMAKE_CXX_FLAGS", flagValue)

        @JvmStatic
        fun removeCFlags(optionsList: List<String>, flagValue: String): List<String> =
            removeFlags(optionsList, "-DCMAKE_C_FLAGS", flagValue)

        @JvmStatic
        fun removeCFlags(options: String?, flagValue: String): String? =
            removeSubFlag(options, "-DCMAKE_C_FLAGS", flagValue)

        @JvmStatic
        fun removeCxxFlags(optionsList: List<String>, flagValue: String): List<String> =
            removeFlags(optionsList, "-DCMAKE_CXX_FLAGS", flagValue)

        @JvmStatic
        fun removeCxxFlags(options: String?, flagValue: String): String? =
            removeSubFlag(options, "-DCMAKE_CXX_FLAGS", flagValue)

        @JvmStatic
        fun getDefaultBuildOptions(generator: CMakeGeneratorType): String {
            if (CMakeGeneratorType.isNinja(generator)) {
                return if (Registry.`is`("cmake.ninja.limit.parallel.build", true)) defaultParallelJobsOption() else ""
            }
            return when {
                CMakeGeneratorType.isParallelBuildByDefault(generator) -> ""
                !CMakeGeneratorType.hasParallelBuildSupport(generator) -> ""
                CMakeGeneratorType.isUnixLikeMakefileGenerator(generator) -> "-- ${defaultParallelJobsOption()}"
                else -> defaultParallelJobsOption()
            }
        }

        private fun defaultParallelJobsOption(): String {
            val defaultBuildProcesses = defaultBuildProcesses
            return "-j ${defaultBuildProcesses}"
        }

        @JvmStatic
        fun normalizeEnvironment(env: Map<String, String>): Map<String, String> {
            val result = LinkedHashMap<String, String>(env.size)
            for ((key, value) in env) {
                if (key.isBlank()) continue
                result[key] = StringUtil.trim(value)
            }
            // also can't modify anything inside
            return Collections.unmodifiableMap(result)
        }

        @JvmStatic
        fun getOptionsList(options: String?): List<String> {
            if (options == null) return emptyList()
            val result = SmartList<String>()
            val tokenizer = CommandLineTokenizer(options, true)
            while (tokenizer.hasMoreTokens()) {
                result.add(tokenizer.nextToken())
            }
            // can't modify anything inside
            return Collections.unmodifiableList(result)
        }

        @JvmStatic
        fun normalizeBuildType(name: String?): String {
            return name?.trim()?.nullize() ?: "Default"
        }

        @JvmStatic
        fun normalizeProfileName(name: String?): String? {
            return name?.trim()?.nullize()
        }

        @JvmStatic
        private fun normalizeToolchainName(name: String?): String? {
            return CPPToolchains.Toolchain.normalizeToolchainName(name)
        }

        @JvmStatic
        fun getProfileGenerationDirNames(profileNames: List<String>): List<String> {
            val sanitizedNames = profileNames
                .asSequence()
                .map { FileUtil.sanitizeFileName(it, false, "") }
                .map { "\\s".toRegex().replace(it, "-") }
                .map { StringUtil.toLowerCase(it) }
                .toList()
            val deduplicatedNames = CPPSettingsUtil.deduplicateNames(sanitizedNames, "name-number")
            return deduplicatedNames.map { "cmake-build-$it" }
        }

        @JvmStatic
        @JvmOverloads
        fun getEffectiveProfileGenerationDirs(project: Project, profiles: List<Profile>, workspace: CMakeWorkspace? = null): List<File> {
            return getEffectiveProfileGenerationDirs(profiles.map { Pair.create(it.name, it.generationDir) }, project, workspace)
        }

        @JvmStatic
        fun getEffectiveProfileGenerationDirs(
            profileNamesWithSpecifiedDirs: List<Pair<String, File?>>,
            project: Project,
            workspace: CMakeWorkspace? = null
        ): List<File> {
            val cmakeWorkspace = workspace ?: CMakeWorkspace.getInstance(project)
            val dirNames = getProfileGenerationDirNames(profileNamesWithSpecifiedDirs.map { it.first })
            if (ApplicationManager.getApplication().isUnitTestMode && !CMakeWorkspace.forceUseStandardDirForGenerationInTests) {
                return dirNames.map { CMakeWorkspace.getProjectCacheDir(project).resolve(it).toFile() }
            }
            return profileNamesWithSpecifiedDirs.zip(dirNames)
                .map { pair ->
                    val specifiedPath = try {
                        pair.first.second?.toPath()
                    }
                    catch (ex: InvalidPathException) {
                        CPPLog.LOG.warn(ex)
                        null
                    }
                    val configDirName = pair.second
                    val configDirPath: Path = try {
                        Paths.get(configDirName)
                    } catch (ex: InvalidPathException) {
                        CPPLog.LOG.error(ex)
                        Paths.get("")
                    }
                    cmakeWorkspace.getProjectSubDir(specifiedPath ?: configDirPath).toFile()
                }
        }

        @JvmStatic
        fun getEffectiveProfileName(specifiedName: String?, buildType: String?, toolchainName: String?): String {
            return normalizeProfileName(specifiedName)
                ?: generateProfileName(null, null,  null,
                                       CMakeSettings.normalizeBuildType(buildType),
                                       CMakeSettings.normalizeToolchainName(toolchainName),
                                       Function.identity())
        }

        @JvmStatic
        private fun shouldIncludeToolchainNameIntoProfileName(toolchainName: String?): Boolean {
            return toolchainName != null
                   && !toolchainName.isBlank()
                   //NOTE: Default toolchain name doesn't appear in the name
                   && toolchainName != CPPToolchains.Toolchain.getDefault()
                   //NOTE: Same applies to unnamed toolchain
                   && toolchainName != "Unnamed"
        }

        @JvmStatic
        fun generateProfileName(currentProfileName: String?,
                                previousBuildType: String?,
                                previousToolchainNameHolder: Ref<String?>?,
                                newBuildType: String,
                                newToolchainName: String?,
                                selectNextProfileName: Function<String, String>): String {
            fun doGenerate(buildType: String, toolchainName: String?): String {
                return if (shouldIncludeToolchainNameIntoProfileName(toolchainName)) "$buildType-$toolchainName" else buildType
            }

            return when {
                currentProfileName == null -> {
                    selectNextProfileName.apply(doGenerate(newBuildType, newToolchainName))
                }
                // If either previous value is unknown, the final branch keeps the current name.
                previousBuildType != null && previousToolchainNameHolder != null -> {
                    val originalGeneratedName = doGenerate(previousBuildType, previousToolchainNameHolder.get())
                    val originalGeneratedBasedNameUnchanged = CPPSettingsUtil.extractBaseName(
                        originalGeneratedName) == CPPSettingsUtil.extractBaseName(currentProfileName)
                    when {
                        originalGeneratedBasedNameUnchanged -> generateProfileName(null, null, null,
                                                                                   newBuildType, newToolchainName,
                                                                                   selectNextProfileName)
                        else -> currentProfileName
                    }
                }
                else -> currentProfileName
            }
        }

        @JvmStatic
        fun normalizeOptions(options: String?): String? = StringUtil.nullize(StringUtil.trim(options))

        @JvmStatic
        fun calcProfilesHash(project: Project, profiles: List<CMakeProfileInfo>): Long {

            val crc = CRC32()

            // Writes a marker byte, 0 for null and 1 otherwise, before the bytes, so a null and an
            // empty string hash differently.
            fun (String?).updateString() {
                crc.update(if (this == null) 0 else 1)
                this?.let(String::toByteArray)?.let(crc::update)
            }

            profiles
                .mapIndexed { index, profile -> profile to CMakeGeneratorParameters.calculateFromProfileInfo(project, profile, index) }
                .forEach { (profileInfo, parameters) ->
                    val config = profileInfo.profile
                    // The name is never null, so it is written without a marker.
                    crc.update(config.name.toByteArray())
                    config.toolchainName.updateString()
                    config.buildOptions.updateString()
                    crc.update(if (config.noGenerator) 1 else 0)
                    crc.update(if (config.enabled) 1 else 0)
                    crc.update(if (config.fromPreset) 1 else 0)

                    // When parameters cannot be calculated, the profile contributes only its own
                    // fields above.
                    if (parameters == null) return@forEach
                    crc.update(parameters.buildType.toByteArray())
                    parameters.additionalOptions.forEach { it.updateString() }
                    crc.update(if (parameters.passSystemEnvironment) 1 else 0)
                    // The entry count is written before the entries, so it is part of the hash
                    // input.
                    crc.update(parameters.additionalEnvironment.size)
                    for ((key, value) in parameters.additionalEnvironment) {
                        key.updateString()
                        value.updateString()
                    }
                    parameters.generationDir.path.updateString()
                }

            return crc.value
        }

        @JvmStatic
        fun toggleProfileInList(profile: Profile, profiles: List<Profile>): List<Profile> {
            return profiles.map { if (it == profile) it.withEnabled(!it.enabled) else it }
        }
    }

    /**
     * The getter reads the merged state. The setter writes only workspace storage and publishes
     * autoReloadChanged outside the lock, and only when the value actually changed.
     */
    var isAutoReloadEnabled: Boolean
        get() = lockStorage { state.isAutoReloadEnabled }
        set(value) {
            val old = lockStorage {
                val previous = state.isAutoReloadEnabled
                updateAutoReloadStorage(value)
                previous
            }
            if (old != value) {
                project.messageBus.syncPublisher(CMakeSettingsListener.TOPIC).autoReloadChanged()
            }
        }

    /**
     * A read-only merged view of both stores. The setter stores the list and notifies listeners.
     */
    var profiles: List<Profile>
        get() = lockStorage { state.profiles }
        set(value) {
            setProfiles(value)
        }

    @ApiStatus.Internal
    fun setProfiles(profiles: List<Profile>, notify: Boolean = true) {
        val list = Collections.unmodifiableList(profiles)
        val old = lockStorage {
            val previous = state.profiles
            updateProfilesStorage(list)
            previous
        }

        if (notify && old != list) {
            project.messageBus.syncPublisher(CMakeSettingsListener.TOPIC).profilesChanged(old, list)
        }
    }

    val activeProfiles: List<Profile>
        get() = profiles.filter { it.enabled }

    val disabledProfiles: List<Profile>
        get() = profiles.filter { !it.enabled }

    private val state: State
        get() = lockStorage {
            val sharedState: State? = sharedStorage.cmakeState
            val workspaceState: State? = workspaceStorage.cmakeState

            val mergedState: State = State.merge(workspaceState, sharedState) ?: defaultCMakeSettings
            mergedState
        }

    private val defaultCMakeSettings: State get() {
        // Uses the first registered flavor provider whose id matches the project's flavor; first
        // throws NoSuchElementException if none matches. The provider's profiles then pass through
        // CMakeEnabledProfileInitializer.applyFirst.
        val cmakeFlavor = CMakeProjectFlavorService.getInstance(project).getFlavor()
        val provider = CMakeSettingsFlavorProvider.EP_NAME.extensionList.first { it.getId() == cmakeFlavor.getUniqueId() }

        val state = provider.getDefaultCMakeSettings(project)
        return state.copy(profiles = CMakeEnabledProfileInitializer.applyFirst(project, state.profiles))
    }

    fun needsCMakeConfiguration(): Boolean {
        // hadDefaultStateOnStartup updates in constructor
        return lockStorage { hadDefaultStateOnStartup || activeProfiles.isEmpty() }
    }

    /**
     * An immutable snapshot. Data-class equality compares profiles with Profile.equals, which
     * ignores their storage location, while equalsLocation also requires locations to match.
     */
    data class State(val isAutoReloadEnabled: Boolean, val profiles: List<Profile>) {

        enum class Location {
            NOT_SHARED,
            SHARED;
        }

        /**
         * Requires the same auto-reload flag and the same number of profiles, each pair equal
         * including its storage location and in the same order.
         */
        fun equalsLocation(other: State?): Boolean {
            if (other == null || other::class.java != this::class.java) return false
            if (isAutoReloadEnabled != other.isAutoReloadEnabled) return false
            val itThis = profiles.iterator()
            val itOther = other.profiles.iterator()
            while (true) {
                if (!itThis.hasNext() && !itOther.hasNext()) break
                if (!itThis.hasNext() || !itOther.hasNext()) return false
                if (!itThis.next().equalsLocation(itOther.next())) return false
            }
            return true
        }

        companion object {
            /**
             * Auto-reload set to DEFAULT_AUTO_RELOAD_ENABLED and a single profile built with no
             * arguments.
             */
            val DEFAULT = State(DEFAULT_AUTO_RELOAD_ENABLED, listOf(Profile()))

            /**
             * Takes the auto-reload flag from local whenever local exists. When only shared
             * exists, it is returned whole, flag included. Example: local (true, [Debug]) and
             * shared (false, [Release]) merge to (true, [Debug, Release]).
             */
            internal fun merge(local: State?, shared: State?): State? {
                return when {
                    local == null && shared == null -> null
                    local != null && shared == null -> local
                    local == null -> shared
                    else -> State(local.isAutoReloadEnabled, mergeProfiles(local.profiles, shared!!.profiles))
                }
            }

            /**
             * Keeps local profiles in order, then appends shared profiles whose name no local
             * profile has. Example: local [Debug, Release] and shared [Release, Prof] give [Debug,
             * local Release, Prof].
             */
            private fun mergeProfiles(local: List<Profile>, shared: List<Profile>): List<Profile> {
                if (local.isEmpty()) return shared
                if (shared.isEmpty()) return local
                val profiles = local.toMutableList()
                for (p in shared) {
                    if (profiles.none { it.name == p.name }) {
                        profiles.add(p)
                    }
                }
                return profiles
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    class Profile @JvmOverloads constructor(
        @NlsSafe
        name: String?,
        @NlsSafe
        buildType: String?,
        @NlsSafe
        toolchainName: String?,
        @NlsSafe
        generationOptions: String?,
        val passSystemEnvironment: Boolean,
        additionalEnvironment: Map<String, String>,
        val generationDir: File?,
        buildOptions: String?,
        val enabled: Boolean = true,
        val noGenerator: Boolean = false,
        @Transient
        val storageLocation: State.Location = DEFAULT_STORAGE_LOCATION,
        val fromPreset: Boolean = false
    ) {
        constructor() : this(DEFAULT_BUILD_TYPE)

        constructor(buildType: String?) :
            this(null, buildType, null, null, DEFAULT_PASS_SYSTEM_ENV, emptyMap(), null, null, true)

        constructor(profile: Profile) : this(
            profile.name,
            profile.buildType,
            profile.toolchainName,
            profile.generationOptions,
            profile.passSystemEnvironment,
            profile.additionalEnvironment,
            profile.generationDir,
            profile.buildOptions,
            profile.enabled,
            profile.noGenerator,
            profile.storageLocation
        )

        @NlsSafe
        val name: String = getEffectiveProfileName(name, buildType, toolchainName)
        @NlsSafe
        val buildType: String = normalizeBuildType(buildType)
        @NlsSafe
        val toolchainName: String? = normalizeToolchainName(toolchainName)
        @NlsSafe
        val generationOptions: String? = normalizeOptions(generationOptions)

        val additionalEnvironment: Map<String, String> = Collections.unmodifiableMap(normalizeEnvironment(additionalEnvironment))

        val buildOptions: String? = normalizeOptions(buildOptions)

        fun getEffectiveBuildOptionsList(generatorType: CMakeGeneratorType): List<String> {
            // Null build options fall back to the generator default. Example: Ninja with 8 jobs
            // gives "-j 8", which splits to ["-j", "8"].
            val buildOptions = buildOptions ?: getDefaultBuildOptions(generatorType)
            return getOptionsList(buildOptions)
        }

        /**
         * Runs through the primary constructor, so every value is normalized again. The current
         * name is passed in already resolved, so copying with a new build type keeps the old name;
         * generateProfileName is the path that renames.
         */
        fun copy(
            name: String? = this.name,
            buildType: String? = this.buildType,
            toolchainName: String? = this.toolchainName,
            generationOptions: String? = this.generationOptions,
            passSystemEnvironment: Boolean = this.passSystemEnvironment,
            additionalEnvironment: Map<String, String> = this.additionalEnvironment,
            generationDir: File? = this.generationDir,
            buildOptions: String? = this.buildOptions,
            enabled: Boolean = this.enabled,
            noGenerator: Boolean = this.noGenerator,
            storageLocation: State.Location = this.storageLocation,
            fromPreset: Boolean = this.fromPreset
        ) = Profile(name, buildType, toolchainName, generationOptions, passSystemEnvironment, additionalEnvironment, generationDir,
                    buildOptions, enabled, noGenerator, storageLocation, fromPreset)

        fun withName(name: String?): Profile = copy(name = name)

        fun withBuildType(buildType: String?): Profile = copy(buildType = buildType)

        fun withToolchainName(toolchainName: String?): Profile = copy(toolchainName = toolchainName)

        fun withGenerationOptions(generationOptions: String?): Profile = copy(generationOptions = generationOptions)

        fun withEnvironment(passSystemEnvironment: Boolean, additionalEnvironment: Map<String, String>): Profile {
            return copy(passSystemEnvironment = passSystemEnvironment, additionalEnvironment = additionalEnvironment)
        }

        fun withGenerationDir(generationDir: File?): Profile = copy(generationDir = generationDir)

        fun withBuildOptions(buildOptions: String?): Profile = copy(buildOptions = buildOptions)

        fun withEnabled(enabled: Boolean): Profile = copy(enabled = enabled)

        fun withNoGenerator(noGenerator: Boolean): Profile = copy(noGenerator = noGenerator)

        fun withStorageLocation(storageLocation: State.Location): Profile = copy(storageLocation = storageLocation)

        fun withFromPreset(fromPreset: Boolean): Profile = copy(fromPreset = fromPreset)

        /**
         * storageLocation is deliberately outside this comparison, matching hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as Profile

            if (passSystemEnvironment != other.passSystemEnvironment) return false
            if (name != other.name) return false
            if (buildType != other.buildType) return false
            if (toolchainName != other.toolchainName) return false
            if (generationDir != other.generationDir) return false
            if (generationOptions != other.generationOptions) return false
            if (additionalEnvironment != other.additionalEnvironment) return false
            if (buildOptions != other.buildOptions) return false
            if (enabled != other.enabled) return false
            if (noGenerator != other.noGenerator) return false
            if (fromPreset != other.fromPreset) return false

            return true
        }

        /**
         * Hashes exactly the fields compared in equals.
         */
        override fun hashCode(): Int {
            var result = passSystemEnvironment.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + buildType.hashCode()
            result = 31 * result + (toolchainName?.hashCode() ?: 0)
            result = 31 * result + (generationDir?.hashCode() ?: 0)
            result = 31 * result + (generationOptions?.hashCode() ?: 0)
            result = 31 * result + additionalEnvironment.hashCode()
            result = 31 * result + (buildOptions?.hashCode() ?: 0)
            result = 31 * result + enabled.hashCode()
            result = 31 * result + noGenerator.hashCode()
            result = 31 * result + fromPreset.hashCode()
            return result
        }

        override fun toString(): String {
            return "Configuration(name=$name, buildType=$buildType, toolchainName=$toolchainName," +
                    " passSystemEnvironment=$passSystemEnvironment," +
                    " generationOptions=$generationOptions, additionalEnvironment=$additionalEnvironment," +
                    " generationDir=$generationDir, buildOptions=$buildOptions, enabled=$enabled, noGenerator=$noGenerator" +
                    " storageLocation=$storageLocation)"
        }

        /**
         * Profile equality plus the same storage location.
         */
        fun equalsLocation(other: Profile?): Boolean {
            return equals(other) && storageLocation == other?.storageLocation
        }

        /**
         * Asserts the caller is off the dispatch thread and holds no read access, except in
         * unit-test mode. Each token is expanded separately with the project context plus the
         * given environment. A null expansion keeps the original token. Without a project, tokens
         * pass through unchanged.
         */
        fun expandGenerationOptionsMacros(environment: CPPEnvironment?, project: Project? = null): List<String> {
            CPPLog.LOG.assertTrue(ApplicationManager.getApplication().isUnitTestMode
                                  || !ApplicationManager.getApplication().isDispatchThread
                                  && !ApplicationManager.getApplication().isReadAccessAllowed)
            return getOptionsList(generationOptions).map { option ->
                if (project != null) {
                    val ctx = SimpleDataContext.getProjectContext(project)
                    val builder = SimpleDataContext.builder().setParent(ctx)
                    builder.add(CPPEnvironment.KEY, environment)
                    MacroManager.getInstance().expandSilentMacros(option, false, builder.build()) ?: option
                } else {
                    option
                }
            }
        }
    }

    /**
     * Inline, so the block runs inside the synchronized section without allocating a lambda, and
     * its value is returned.
     */
    internal inline fun <R> lockStorage(block: () -> R): R = synchronized(storageLock, block)

    /**
     * Called with the lock held. It keeps existing workspace profiles, or creates a state with no
     * profiles if workspace storage is empty.
     */
    private fun updateAutoReloadStorage(enabled: Boolean) {
        val old: State? = workspaceStorage.cmakeState
        val state: State = if (old == null) State(DEFAULT_AUTO_RELOAD_ENABLED, emptyList()) else old.copy()
        workspaceStorage.cmakeState = state.copy(isAutoReloadEnabled = enabled)
        scheduleStorageSave()
    }

    /**
     * Example: [A(NOT_SHARED), B(SHARED)] puts [A] in workspace storage and [B] in shared storage.
     * The workspace auto-reload flag is preserved. With no shared profiles, shared storage is set
     * to null, which also drops its auto-reload flag.
     */
    private fun updateProfilesStorage(list: List<Profile>) {
        val profilesByLocation = list.groupBy { it.storageLocation }
        val localProfiles = profilesByLocation[State.Location.NOT_SHARED]
        val sharedProfiles = profilesByLocation[State.Location.SHARED]

        val old: State? = workspaceStorage.cmakeState
        val state: State = if (old == null) State(DEFAULT_AUTO_RELOAD_ENABLED, emptyList()) else old.copy()
        workspaceStorage.cmakeState = state.copy(profiles = localProfiles ?: emptyList())

        if (sharedProfiles.isNullOrEmpty()) {
            sharedStorage.cmakeState = null
        } else {
            val sharedState: State = sharedStorage.cmakeState ?: State(DEFAULT_AUTO_RELOAD_ENABLED, emptyList())
            sharedStorage.cmakeState = sharedState.copy(profiles = sharedProfiles)
        }

        scheduleStorageSave()
    }

    private fun scheduleStorageSave() {
        // The default project is skipped, so no save is scheduled for it.
        if (!project.isDefault) {
            SaveAndSyncHandler.getInstance().scheduleProjectSave(project, true)
        }
    }

    /**
     * Compares the old and new state of a store and publishes one event per changed part. A null
     * state counts as an empty profile list. This method does not take the lock itself.
     */
    internal fun storageUpdated(oldState: State?, newState: State?) {
        if (newState == oldState) return
        if (newState?.isAutoReloadEnabled != oldState?.isAutoReloadEnabled) {
            project.messageBus.syncPublisher(CMakeSettingsListener.TOPIC).autoReloadChanged()
        }
        if (newState?.profiles != oldState?.profiles) {
            project.messageBus.syncPublisher(CMakeSettingsListener.TOPIC).profilesChanged(oldState?.profiles ?: emptyList(),
                                                                                          newState?.profiles ?: emptyList())
        }
    }

    @TestOnly
    fun getCMakeState(): State {
        return state
    }

}
