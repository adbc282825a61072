/*
 * Manages one vcpkg checkout on disk and drives it through git, bootstrap and vcpkg command lines,
 * parsing their output into cached package data. Commands that go through runCommandLineProcess
 * get the optional root flags when they are vcpkg commands, receive an increasing execution id,
 * and run one at a time under a lock with a caller-supplied runner. Launch failures and non-zero
 * exit codes are turned into a CallEngineStatus problem. The lifecycle moves from NOT_INITIALIZED
 * to START_INITIALIZE and then to INITIALIZED or BROKEN, only through start and
 * safeStartWithInstall, and each change is published on the application message bus. Results are
 * kept in AtomicProperty fields, and install, remove and upgrade re-run the installed listing to
 * refresh them.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.intellij.execution.process.ProcessNotCreatedException
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.util.io.copyRecursively
import com.intellij.util.io.delete
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.calling.CallEngineStatus
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask
import com.jetbrains.cidr.packagemanager.calling.VcpkgExecutionFail
import com.jetbrains.cidr.packagemanager.commandline.CommandLineProcessListener
import com.jetbrains.cidr.packagemanager.commandline.GitProgressParser
import com.jetbrains.cidr.packagemanager.commandline.NumericalRatioProgressParser
import com.jetbrains.cidr.packagemanager.commandline.PackageProvidesTargetsStateMachine
import com.jetbrains.cidr.packagemanager.fus.PackageManagerCollector
import com.jetbrains.cidr.packagemanager.utils.JsonUtils.Companion.getNlsSafeTextNodeNullable
import com.jetbrains.cidr.packagemanager.vcpkg.execution.ProcessCommandLineBuilder
import com.jetbrains.cidr.packagemanager.vcpkg.execution.ProcessCommandLineType
import com.jetbrains.cidr.packagemanager.vcpkg.parser.VcpkgOutputParser
import com.jetbrains.cidr.packagemanager.vcpkg.components.VcpkgPackageManagerContent
import com.jetbrains.cidr.packagemanager.vcpkg.problemfinder.PackageProblemFinder
import com.jetbrains.cidr.packagemanager.vcpkg.service.BundledPackageCacheHolder
import com.jetbrains.cidr.packagemanager.vcpkg.service.TestPropertiesService
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgExecutorService
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgProjectSettings
import java.io.IOException
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.io.path.exists
import kotlin.io.path.inputStream
import kotlin.io.path.isDirectory
import kotlin.io.path.isReadable
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import org.jetbrains.annotations.TestOnly

/**
 * Shared top-level logger, used for state transitions, cache read warnings and delete failures.
 */
val logger = Logger.getInstance(VcpkgPackageManagerContent::class.java)

/**
 * A manager is identified by its path alone, as equals and hashCode show, so two instances with
 * different names but the same folder compare equal. The runner passed to every command method
 * does the actual process execution, which lets callers decide how and where processes are
 * launched.
 */
class VCPKGPackageManager(
        var name: String,
        val path: Path,
        val baseUrl: String = "https://github.com/microsoft/vcpkg",
        var isForcedBundledNinjaCMake: AtomicProperty<Boolean> = AtomicProperty(false),
) : Disposable.Default {
    // Lifecycle of the manager: NOT_INITIALIZED until a start call claims it, START_INITIALIZE
    // while checking or installing, then INITIALIZED on success or BROKEN on any failure.
    enum class VcpkgPackageManagerState {
        NOT_INITIALIZED, START_INITIALIZE,
        INITIALIZED, BROKEN
    }

    // Held in an AtomicReference so that concurrent start calls race through compareAndSet and
    // only one of them proceeds with initialization.
    private val _state = AtomicReference(VcpkgPackageManagerState.NOT_INITIALIZED)

    // Atomically moves from oldState to newState and returns whether it happened. The listener
    // event is published synchronously on the calling thread only after a successful swap. A
    // failed swap is logged as an error only when isThrowOnFalse is set; despite that name,
    // nothing is thrown and false is returned.
    private fun compareAndSetState(
            oldState: VcpkgPackageManagerState,
            newState: VcpkgPackageManagerState,
            isThrowOnFalse: Boolean = false
    ): Boolean {
        return if (_state.compareAndSet(oldState, newState)) {
            logger.info("Change state of package manager $name: $oldState -> $newState")
            // syncPublisher delivers onPackageManagerChangeState to subscribers before this method
            // returns, so listeners already see the new state value.
            ApplicationManager.getApplication().messageBus.syncPublisher(PackageManagerEventListener.TOPIC)
                    .onPackageManagerChangeState(this)
            true
        } else {
            if (isThrowOnFalse) {
                logger.error("Can't change package manager state. Expected atomic operation: $oldState -> $newState" +
                        ". Found state: ${_state.get()}")
            }
            false
        }
    }

    // Returns the AtomicReference itself rather than a snapshot, so readers always see the live
    // value. A set made through it bypasses compareAndSetState and therefore publishes no event.
    val state get() = _state

    // Test overrides for vcpkg's storage folders and binary source. When non-null, each one is
    // turned into a command-line flag by addAdditionalVcpkgParameters, and only for commands of
    // type VCPKG.
    @TestOnly
    val downloadsRoot = AtomicProperty<String?>(null)

    @TestOnly
    var buildtreesRoot = AtomicProperty<String?>(null)

    @TestOnly
    var installRoot = AtomicProperty<String?>(null)

    @TestOnly
    var packagesRoot = AtomicProperty<String?>(null)

    @TestOnly
    var binarySource = AtomicProperty<String?>(null)

    // Appends one flag per non-null override in a fixed order: downloads, buildtrees, install,
    // packages, binarysource. For example, downloadsRoot "/tmp/d" with everything else null adds
    // only "--downloads-root=/tmp/d". The builder is rebound after each call, which works whether
    // withAdditionalParameters returns a new builder or the same one.
    private fun addAdditionalVcpkgParameters(builder: ProcessCommandLineBuilder): ProcessCommandLineBuilder {
        var result = builder

        downloadsRoot.get()?.let {
            result = result.withAdditionalParameters("--downloads-root=$it")
        }

        buildtreesRoot.get()?.let {
            result = result.withAdditionalParameters("--x-buildtrees-root=$it")
        }

        installRoot.get()?.let {
            result = result.withAdditionalParameters("--x-install-root=$it")
        }

        packagesRoot.get()?.let {
            result = result.withAdditionalParameters("--x-packages-root=$it")
        }

        binarySource.get()?.let {
            result = result.withAdditionalParameters("--binarysource=$it")
        }

        // Read on every command, so flipping the property affects the next run without recreating
        // the manager.
        if (isForcedBundledNinjaCMake.get())
            result = result.withForcedCMakeNinja(true)

        return result
    }

    // Central execution path for all commands. It picks the next execution id, decorates vcpkg
    // commands, runs the runner under processLock and maps the outcome. There are three outcomes:
    // a launch exception gives a problem with a null result, a non-zero exit gives a problem
    // carrying stdout as the full output, and exit code 0 gives the ProcessOutput. Exceptions
    // other than the two caught types propagate to the caller.
    private fun runCommandLineProcess(
            processCommandLineBuilder: ProcessCommandLineBuilder,
            runner: (ProcessCommandLineBuilder) -> ProcessOutput
    ): CallEngineStatus<ProcessOutput> {
        // The id is taken before the lock is acquired, so ids follow the order in which calls
        // began, not the order in which processes actually ran.
        val localExecutionId = executionId.updateAndGet { it + 1 }

        // Git and bootstrap commands skip the extra vcpkg flags, since those flags are vcpkg
        // options.
        val runnedBuilder = (if (processCommandLineBuilder.commandLineType == ProcessCommandLineType.VCPKG) {
            addAdditionalVcpkgParameters(processCommandLineBuilder)
        } else {
            processCommandLineBuilder
        }).withExecutionId(localExecutionId)

        // The lock serializes processes of this manager. Kotlin's withLock unlocks in a finally
        // block, so the early returns from the catch blocks still release it.
        val result =
                processLock.withLock {
                    try {
                        runner.invoke(runnedBuilder)
                    } catch (e: ProcessNotCreatedException) {
                        return CallEngineStatus(null,
                                VcpkgExecutionFail(PackageManagerBundle.message("vcpkg.return.status.process.failed",
                                        path.toString()), null)
                                , localExecutionId
                        )
                    } catch (e: com.intellij.execution.ExecutionException) {
                        return CallEngineStatus(null,
                                VcpkgExecutionFail(PackageManagerBundle.message("vcpkg.return.status.failed.on.execution",
                                        path.toString()), null)
                                , localExecutionId
                        )
                    }
                }
        // Any non-zero code, negative ones included, counts as failure. Stdout is kept as the full
        // output, but stderr is not included.
        return if (result.exitCode != 0) {
            CallEngineStatus(null,
                    VcpkgExecutionFail(PackageManagerBundle.message("vcpkg.return.status.exit.code.is",
                            result.exitCode), result.stdout), localExecutionId)
        } else {
            CallEngineStatus(result, localExecutionId = localExecutionId)
        }
    }

    // Installed packages keyed by package name, each mapping triplet to package together with a
    // description. Null until installedList has succeeded once.
    var installedPackages = AtomicProperty<Map<String, Pair<Map<String, VCPKGTripletPackage>,
            String>>?>(null)
    // Flat form of the same installed listing, one entry per package and triplet as parsed from
    // the JSON.
    val installedPackagesList = AtomicProperty<List<VCPKGTripletDescriptionPackage>?>(null)

    // Packages with available updates, keyed by name and then triplet, each holding the pair of
    // versions reported by "vcpkg update". Filled by updateManager.
    val upgradable = AtomicProperty<Map<String, Map<String,
            Pair<VCPKGVersionWithPort, VCPKGVersionWithPort>>>?>(null)
    // Catalog of available packages from allPackages. While it is null, getPackagesByNames falls
    // back to running "vcpkg search" once per name.
    val packages = AtomicProperty<List<VCPKGDescriptionPackage>?>(null)
    // Triplet names reported by "vcpkg help triplet", filled during start and during installation.
    var triplets = AtomicProperty<List<String>?>(null)

    // Rebuilt from the trigger hint cache by reloadProblemFinder after a successful start or
    // installation.
    val problemFinder = AtomicProperty<PackageProblemFinder?>(null)
    private val processLock = ReentrantLock()
    // Counter read and incremented atomically through updateAndGet in runCommandLineProcess; the
    // first command gets id 1.
    private val executionId = AtomicProperty(0L)

    // Builds a new finder from the current cache file and replaces the old one in a single set, so
    // readers see either the old finder or the complete new one.
    fun reloadProblemFinder() {
        problemFinder.set(
                PackageProblemFinder(parsePackagesCache())
        )
    }

    // Parse the package trigger hints cache. A readable .clion/cache.json inside the vcpkg folder is used
    // instead of the bundled cache.
    private fun parsePackagesCache(): List<PackageProblemFinder.PackageManagerTriggerHint> {
        // The .clion folder sits inside the vcpkg checkout, so each checkout can carry its own
        // hint cache.
        val clionFolder = path.resolve(".clion")
        val generated: Path = clionFolder.resolve("cache.json")
        if (generated.isReadable()) {
            try {
                generated.inputStream().use {
                    return PackageProblemFinder.createTriggerHintList(it)
                }
            } catch (e: IOException) {
                // An IOException while opening or reading the local file is only logged, and
                // control falls through to the bundled cache below.
                logger.warn("Mock cache was found for vcpkg, but failed when reading it", e)
            }
        }
        return BundledPackageCacheHolder.getInstance().getPackagesCache()
    }

    // Scans and finds triplets which are supported by the vcpkg manager
    private fun getTriplets(runner: (ProcessCommandLineBuilder) -> ProcessOutput): CallEngineStatus<Unit> =
            runCommandLineProcess(
                    ProcessCommandLineBuilder(
                            ProcessCommandLineType.VCPKG,
                            path.toFile(),
                            listOf("help", "triplet")
                    ), runner)
                    .withTransformResult {
                        // Only indented lines of the help output are kept and then trimmed, so
                        // headings and prose are dropped. For example, "  x64-linux" becomes
                        // "x64-linux". The list replaces any earlier triplets.
                        val result = it.stdout
                                .split("\n".toRegex())
                                .filter { s -> s.startsWith(" ") }
                                .map { s -> s.trim() }
                        triplets.set(result)
                    }

    // Start vcpkg if it is already installed. Otherwise returns the error
    // Function uses the runner fun to run the executable file
    fun start(
            project: Project,
            runner: (ProcessCommandLineBuilder) -> ProcessOutput,
    ): CallEngineStatus<Unit> {
        // If another call already claimed initialization, or it finished earlier, this returns
        // success at once without checking anything.
        if (!compareAndSetState(VcpkgPackageManagerState.NOT_INITIALIZED,
                        VcpkgPackageManagerState.START_INITIALIZE)) return CallEngineStatus(Unit)
        if (path.exists() && path.isDirectory()) {
            // The transform returns true so the caller can tell a completed triplet scan, which
            // also reloads the problem finder, from a failed one.
            val isRunSuccess = getTriplets(runner)
                    .withTransformResult {
                        reloadProblemFinder()

                        true
                    }
            // result is non-null true only when the vcpkg command exited with 0 and the transform
            // ran; a problem leaves it null.
            if (isRunSuccess.result == true) {
                // Passing true makes an unexpected state on this transition show up in the error
                // log, because only this thread should hold START_INITIALIZE at this point.
                compareAndSetState(VcpkgPackageManagerState.START_INITIALIZE,
                        VcpkgPackageManagerState.INITIALIZED, true)
                // The automatic git and vcpkg update check is scheduled through invokeLater, so it
                // starts as a background engine task after this method returns and only when the
                // project setting enables it.
                if(VcpkgProjectSettings.getInstance(project).isAutomaticCheckingOnLaunch){
                    invokeLater {
                        CallerEngineBackgroundTask.launchBackgroundEngineTask(
                                VcpkgExecutorService.getInstance(project)
                                        .getExecutor(this).gitAndVcpkgUpdate()
                        )
                    }
                }
                return CallEngineStatus(Unit)
            } else {
                compareAndSetState(VcpkgPackageManagerState.START_INITIALIZE,
                        VcpkgPackageManagerState.BROKEN, true)
                return CallEngineStatus(null, VcpkgExecutionFail(PackageManagerBundle
                        .message("vcpkg.toolwindow.task.start.check.folder.is.not.empty", path.toString()), null))
            }
        } else {
            // A missing path or a regular file marks the manager BROKEN without running any
            // process.
            compareAndSetState(VcpkgPackageManagerState.START_INITIALIZE,
                    VcpkgPackageManagerState.BROKEN, true)
            return CallEngineStatus(null, VcpkgExecutionFail(PackageManagerBundle
                    .message("vcpkg.toolwindow.task.start.check.folder.is.not.exist.or.not.folder", path.toString()), null))
        }
    }

    // Launches start() if the vcpkg folder is not empty, otherwise clones and bootstraps vcpkg
    // On failure the package manager is marked as broken
    fun safeStartWithInstall(
            project: Project,
            runner: (ProcessCommandLineBuilder) -> ProcessOutput,
            progressIndicator: ProgressIndicator
    ): CallEngineStatus<Unit> {
        // Same claim as in start: a caller that loses the race returns success immediately and
        // does no work.
        if (!compareAndSetState(VcpkgPackageManagerState.NOT_INITIALIZED,
                        VcpkgPackageManagerState.START_INITIALIZE,
                )) return CallEngineStatus(Unit)

        progressIndicator.setText(PackageManagerBundle.message("progress.title.checking.for.install"))
        if (path.exists()) {
            // An existing file at the path cannot be cloned into, so the manager goes straight to
            // BROKEN.
            if (!path.isDirectory()) {
                compareAndSetState(VcpkgPackageManagerState.START_INITIALIZE,
                        VcpkgPackageManagerState.BROKEN, true)
                return CallEngineStatus(null, VcpkgExecutionFail(PackageManagerBundle
                        .message("vcpkg.toolwindow.task.start.check.folder.is.not.folder", path.toString()), null))
            }

            // A non-empty folder is treated as an existing checkout. The state is handed back to
            // NOT_INITIALIZED because start performs its own claim from that state. An empty or
            // missing folder falls through to clone and bootstrap.
            if (path.toFile().list()!!.isNotEmpty()) {
                compareAndSetState(VcpkgPackageManagerState.START_INITIALIZE,
                        VcpkgPackageManagerState.NOT_INITIALIZED, true)
                return start(project, runner)
            }
        }

        // Clone, bootstrap and triplet scan are joined with plus, and clone and bootstrap problems
        // are rewrapped with step-specific messages. The last two transforms end the lifecycle:
        // the result branch reloads the problem finder and sets INITIALIZED, and the problem
        // branch sets BROKEN and passes the problem on unchanged.
        return gitCloneRepository(progressIndicator, runner).withTransformProblem {
            VcpkgExecutionFail(PackageManagerBundle.message("vcpkg.toolwindow.task.git.clone.failed", it.shortError),
                    it.fullOutput)
        }
                .plus {
                    bootstrapManager(progressIndicator, runner)
                            .withTransformProblem {
                                VcpkgExecutionFail(PackageManagerBundle.message("vcpkg.toolwindow.task.bootstrap.failed",
                                        it.shortError), it.fullOutput)
                            }
                }
                .plus {
                    getTriplets(runner)
                }
                .withTransformResult {
                    reloadProblemFinder()
                    compareAndSetState(VcpkgPackageManagerState.START_INITIALIZE, VcpkgPackageManagerState
                            .INITIALIZED, true)
                    Unit
                }.withTransformProblem {
                    compareAndSetState(VcpkgPackageManagerState.START_INITIALIZE, VcpkgPackageManagerState.BROKEN, true)
                    it
                }
    }

    // Shared JSON reader for vcpkg's --x-json output. It iterates the children of the top-level
    // node, which are array elements or object field values, and builds a version string for each
    // before handing it to the converter. Missing fields become empty strings, and a malformed
    // document throws out of readTree.
    private fun <T> parsePackagesJson(
            text: String, convertFromNodeNameAndVersion: (JsonNode, String, VCPKGVersionWithPort?) -> T
    ): List<T> {
        val mapper = ObjectMapper()
        val parsed: JsonNode = mapper.readTree(text)
        return parsed.map { node ->
            val name: String = (node.get("package_name")?.getNlsSafeTextNodeNullable() ?: "")
            val version = (node.get("version")?.asText() ?: "")
            val portVersion = (node.get("port_version")?.asText() ?: "")

            // Port version "0" is omitted, so version "1.3.1" with port_version "0" gives "1.3.1",
            // while port_version "2" gives "1.3.1#2".
            val fullVersion = version + (if (portVersion == "0") {
                ""
            } else {
                "#$portVersion"
            })

            val cmakeVersionWithPort = VcpkgOutputParser.parseVersionWithPort(fullVersion)

            convertFromNodeNameAndVersion(node, name, cmakeVersionWithPort)
        }
    }

    // Adds the triplet and the desc field to each parsed entry. Desc is an array whose elements
    // are joined with newlines, and any element without readable text becomes an empty line.
    private fun parseInstalledPackagesJson(text: String): List<VCPKGTripletDescriptionPackage> {
        return parsePackagesJson(text) { node: JsonNode, name: String,
                                         version: VCPKGVersionWithPort? ->

            val triplet =
                    (node.get("triplet")?.getNlsSafeTextNodeNullable() ?: "")

            val desc: String =
                    node.get("desc")?.joinToString("\n") {
                        it.getNlsSafeTextNodeNullable() ?: ""
                    } ?: ""

            VCPKGTripletDescriptionPackage(name, version, triplet, desc)
        }
    }

    // Same as the installed parser but reads the description array of "vcpkg search" output into
    // the package description.
    private fun parseFullPackages(text: String): List<VCPKGDescriptionPackage> {
        return parsePackagesJson(text) { node, name, version ->
            val description = node.get("description")?.joinToString("\n") { it.getNlsSafeTextNodeNullable() ?: "" } ?: ""

            VCPKGDescriptionPackage(name, version, description)
        }
    }

    // Fallback parser for plain-text search output. Lines starting with a space are appended to
    // the preceding row. Each row is then split on whitespace into name, an optional version and a
    // description, and the list is sorted with the given comparator.
    private fun parsePackages(rows: List<String>): List<VCPKGDescriptionPackage> {
        val realRows = mutableListOf<String>()
        rows.forEach {
            if (it.startsWith(" ")) {
                realRows[realRows.size - 1] += " " + it.replace("^\\w".toRegex(), "")
            } else {
                realRows.add(it)
            }
        }
        val result =
                realRows
                        .mapNotNull {
                            // For example, "zlib 1.3.1 A compression library" splits into name
                            // "zlib", the token "1.3.1" and the description words.
                            var data = it.split("\\s+".toRegex()).map { s -> s.trim() }

                            // A first token starting with "<" marks a row that is dropped by the
                            // empty-list branch below.
                            if (data.isNotEmpty() && data[0].startsWith("<")) {
                                // error
                                data = listOf()
                            }

                            when {
                                data.isEmpty() -> null
                                data.size == 1 -> VCPKGDescriptionPackage(data[0], null, "")
                                else -> {
                                    val version = VcpkgOutputParser.parseVersionWithPort(data[1])
                                    // The second token counts as a version only when it parses to
                                    // a non-string version; otherwise it is kept as the first word
                                    // of the description.
                                    if (version != null && version.vcpkgVersion !is VCPKGVersion.VCPKGStringVersion
                                    ) {
                                        VCPKGDescriptionPackage(
                                                data[0],
                                                version,
                                                data.drop(2).joinToString(" ")
                                        )
                                    } else {
                                        VCPKGDescriptionPackage(data[0], null, data.drop(1).joinToString(" "))
                                    }
                                }
                            }
                        }
        return result.sortedWith(VCPKGPackageManagerParsePackagesInlinedSortedByClosure<VCPKGDescriptionPackage>())
    }

    // Check the vcpkg git repository for updates via "git remote update" and "git status"
    // Returns true if the branch is up to date
    fun checkForUpdate(indicator: ProgressIndicator?, runner: (ProcessCommandLineBuilder) -> ProcessOutput):
            CallEngineStatus<Boolean> = runCommandLineProcess(
            ProcessCommandLineBuilder(
                    ProcessCommandLineType.GIT,
                    path.toFile(),
                    listOf("remote", "update"),
                    commandLineListeners = if (indicator != null) listOf(CommandLineProcessListener(
                            GitProgressParser(indicator))) else listOf()
            ), runner).plus {
        runCommandLineProcess(
                ProcessCommandLineBuilder(
                        ProcessCommandLineType.GIT,
                        path.toFile(),
                        listOf("status", "-uno")
                ), runner)
                .withTransformResult {
                    // Result is true only when git prints the up-to-date phrase; being behind or
                    // having diverged both give false.
                    it.stdout.contains("Your branch is up to date")
                }
    }

    @TestOnly
    fun testInstall(): CallEngineStatus<Unit> {
        val originalVcpkg = TestPropertiesService.getInstance()
                .getAndRemoveNotNullUserData(TestPropertiesService.ORIGINAL_PACKAGE_MANAGER)

        // An empty folder is deleted first so the copy can create the target itself; a non-empty
        // folder is left as it is.
        if (path.exists() && path.listDirectoryEntries().isEmpty()) {
            path.delete()
        }

        originalVcpkg.path.copyRecursively(path)
        return CallEngineStatus(Unit)
    }

    // Holds the pattern that getDependencies applies to every output line.
    companion object {
        // Matches "(depth)name:" lines of "depend-info --show-depth" and captures the package name
        val DEPENDENCY_LINE_PATTERN = """\(\d+\)([^:]+):.*""".toRegex()
    }

    // Take the vcpkg git repository to the given path.
    private fun gitCloneRepository(indicator: ProgressIndicator?, runner: (ProcessCommandLineBuilder) -> ProcessOutput) =
            runCommandLineProcess(
                    ProcessCommandLineBuilder(
                            ProcessCommandLineType.GIT,
                            path.parent.toFile(),
                            listOf("clone", "--progress", baseUrl, path.name),
                            commandLineListeners = if (indicator != null) listOf(CommandLineProcessListener(
                                    GitProgressParser(indicator))) else listOf()
                    ), runner).withTransformResult { true }

    // Launch bootstrap procedure of vcpkg manager
    private fun bootstrapManager(indicator: ProgressIndicator?, runner: (ProcessCommandLineBuilder) -> ProcessOutput):
            CallEngineStatus<Boolean> {
        indicator?.setText(PackageManagerBundle.message("vcpkg.toolwindow.task.bootstrap.vcpkg"))
        return runCommandLineProcess(
                ProcessCommandLineBuilder(ProcessCommandLineType.BOOTSTRAP,
                        path.toFile(),
                ), runner)
                .withTransformResult {
                    PackageManagerCollector.countOfInstallVCPKG.log()
                    true
                }
    }

    // Returns the hash of the builtinBaseLine
    fun getBuiltinBaseline(runner: (ProcessCommandLineBuilder) -> ProcessOutput): CallEngineStatus<String> =
            runCommandLineProcess(
                    ProcessCommandLineBuilder(
                            ProcessCommandLineType.GIT,
                            path.toFile(),
                            listOf("rev-parse", "HEAD")
                    ), runner
            )
                    .withTransformResult { it.stdout.trim() }

    /*
    Returns the list of the installed by vcpkg packages
    */
    fun installedList(runner: (ProcessCommandLineBuilder) -> ProcessOutput) =
            runCommandLineProcess(
                    ProcessCommandLineBuilder(
                            ProcessCommandLineType.VCPKG,
                            path.toFile(),
                            listOf("list", "--x-json", "--vcpkg-root=${path}")
                    ),
                    runner
            ).withTransformResult {
                val result = parseInstalledPackagesJson(it.stdout)

                // Example: entries zlib for x64-linux and zlib for x64-windows become "zlib"
                // mapped to two triplet entries plus the description of the first zlib entry. If a
                // name repeats a triplet, only the first entry is kept.
                installedPackages.set(
                        result
                                .groupBy { it.name }
                                .map { entry ->
                                    entry.key to run {
                                        val tripletPackagesMap =
                                                entry
                                                        .value
                                                        .groupBy { it.triplet }
                                                        .mapNotNull {
                                                            if (it.value.isNotEmpty())

                                                                it.key to it.value.first()
                                                            else
                                                                null
                                                        }
                                                        .associate {
                                                            it.first to it.second.toVcpkgTripletPackage()
                                                        }
                                                        .toMutableMap()
                                                        .let {
                                                            if (it.isEmpty()) null
                                                            else it
                                                        }

                                        // Names whose triplet map came out empty are removed by
                                        // the nullable pair and the mapNotNull below, so every
                                        // stored entry has at least one triplet.
                                        Pair(tripletPackagesMap, entry.value.first().description)
                                                .let {
                                                    if (it.first == null)
                                                        null
                                                    else
                                                        Pair(it.first!!, it.second)
                                                }
                                    }
                                }.mapNotNull {
                                    if (it.second != null)
                                        Pair(it.first, it.second!!)
                                    else
                                        null
                                }
                                .associate { entry ->
                                    entry.first to entry.second
                                }
                                .toMutableMap()
                )

                // Set after installedPackages, so a reader that sees the new flat list also sees
                // the new map.
                installedPackagesList.set(result)
                result
            }

    // Returns the list of the available packages
    fun allPackages(runner: (ProcessCommandLineBuilder) -> ProcessOutput) =
            runCommandLineProcess(ProcessCommandLineBuilder(
                    ProcessCommandLineType.VCPKG,
                    path.toFile(),
                    listOf("search", "--x-json", "--x-full-desc", "--vcpkg-root=$path")
            ), runner)
                    .withTransformResult {
                        val result = try {
                            parseFullPackages(it.stdout)
                        } catch (e: Exception) {
                            it.stdout
                                    .substringBefore("The result may be outdated. Run `git pull` to get the latest " +
                                            "results")
                                    .split("\n")
                                    .filter { s -> !s.isBlank() }
                                    .let { rows -> parsePackages(rows) }
                        }
                        packages.set(result)

                        result
                    }

    // Only the two triplet-carrying package types report a triplet; any other type gives null.
    private val DisplayableDependencyPackage.triplet: String?
        get() = when (this) {
            is VCPKGTripletPackage -> triplet
            is VCPKGTripletDescriptionPackage -> triplet
            else -> null
        }

    // Produces vcpkg's package specifier, for example "zlib" with triplet "x64-windows" gives
    // "zlib:x64-windows", and a package without a triplet gives just "zlib".
    private fun DisplayableDependencyPackage.toPackageNameWithOptionalTriplet(): String {
        val triplet = triplet
        return if (triplet == null) name else "$name:$triplet"
    }

    private fun List<DisplayableDependencyPackage>.toPackageNamesWithOptionalTriplet(): List<String> {
        return map { it.toPackageNameWithOptionalTriplet() }
    }

    // Install the given packages with some parameters
    fun installPackage(pkgs: List<DisplayableDependencyPackage>,
                       indicator: ProgressIndicator,
                       additionalArguments: List<String>? = null,
                       forceDefaultTriplet: String?,
                       runner: (ProcessCommandLineBuilder) -> ProcessOutput) =
            PackageProvidesTargetsStateMachine().let { machine ->
                val parameters = mutableListOf("install")
                        .apply { addAll(pkgs.toPackageNamesWithOptionalTriplet()) }

                if (additionalArguments != null) {
                    parameters.addAll(additionalArguments)
                }

                // A forced triplet sets both the default and the host triplet, so build tools are
                // also built for that triplet; otherwise the environment is left unchanged.
                val environment = if (forceDefaultTriplet != null)
                    mapOf("VCPKG_DEFAULT_TRIPLET" to forceDefaultTriplet,
                            "VCPKG_DEFAULT_HOST_TRIPLET" to forceDefaultTriplet) else mapOf()

                runCommandLineProcess(
                        ProcessCommandLineBuilder(
                                ProcessCommandLineType.VCPKG,
                                path.toFile(),
                                parameters,
                                commandLineListeners = listOf(
                                        CommandLineProcessListener(NumericalRatioProgressParser(indicator)),
                                        CommandLineProcessListener(machine)
                                ), environment = environment
                        ), runner)
                        .withTransformResult { processOutput ->
                            val result = VcpkgOutputParser.parseInstallConsoleOutput(processOutput.stdout)
                            // Refreshes the installed caches synchronously before returning. Its
                            // own status is ignored, so a failed refresh does not fail the
                            // install.
                            installedList(runner)
                            pkgs.forEach {
                                // One usage event per requested package, recording whether it
                                // named an explicit triplet.
                                PackageManagerCollector.countOfInstallPackageVCPKG.log(it.triplet != null)
                            }
                            // Returns the parsed install result together with the collected lines
                            // from the state machine, joined with newlines.
                            Pair(result, machine.lines.joinToString("\n"))
                        }
            }

    // Remove packages by vcpkg manager.
    // recursive -> remove all depending on this package
    fun removePackage(pkgs: List<DisplayableDependencyPackage>, recursive: Boolean, runner: (ProcessCommandLineBuilder) -> ProcessOutput) =
            runCommandLineProcess(
                    ProcessCommandLineBuilder(
                            ProcessCommandLineType.VCPKG,
                            path.toFile(),
                            mutableListOf("remove")
                                    .apply { addAll(pkgs.toPackageNamesWithOptionalTriplet()) }
                                    .apply {
                                        if (recursive) {
                                            add("--recurse")
                                        }
                                    }
                    ),
                    runner
            ).withTransformResult {
                val result = VcpkgOutputParser.parseRemoveConsoleOutput(it.stdout)
                installedList(runner)
                pkgs.forEach { _ ->
                    PackageManagerCollector.countOfRemovePackageVCPKG.log()
                }
                result
            }

    // Process "vcpkg update" procedure to list all packages that can be upgraded
    fun updateManager(runner: (ProcessCommandLineBuilder) -> ProcessOutput) =
            runCommandLineProcess(
                    ProcessCommandLineBuilder(
                            ProcessCommandLineType.VCPKG,
                            path.toFile(),
                            listOf("update")
                    ),
                    runner
            ).withTransformResult {
                val result = VcpkgOutputParser.parseUpdateConsoleOutput(it.stdout)
                val upgradableMap =
                        mutableMapOf<String, MutableMap<String, Pair<VCPKGVersionWithPort, VCPKGVersionWithPort>>>()
                for (pkg in result) {
                    if (!upgradableMap.containsKey(pkg.first.name)) {
                        upgradableMap[pkg.first.name] = mutableMapOf()
                    }
                    upgradableMap[pkg.first.name]!![pkg.first.triplet] = pkg.second
                }
                upgradable.set(upgradableMap)
                result
            }

    // Try to upgrade the packages
    private fun abstractUpgradePackages(
            parameters: List<String>,
            runner: (ProcessCommandLineBuilder) -> ProcessOutput,
    ): CallEngineStatus<List<VCPKGTripletPackage>> {
        return runCommandLineProcess(
                ProcessCommandLineBuilder(
                        ProcessCommandLineType.VCPKG,
                        path.toFile(),
                        parameters
                ),
                runner
        ).withTransformResult {
            val result = VcpkgOutputParser.parseUpgradeConsoleOutput(it.stdout)
            installedList(runner)
            result
        }
    }

    // Limits the upgrade to the given specifiers. "--no-dry-run" is needed because vcpkg upgrade
    // only reports planned changes without it.
    fun upgradePackages(pkgs: List<DisplayableDependencyPackage>, runner: (ProcessCommandLineBuilder) -> ProcessOutput):
            CallEngineStatus<List<VCPKGTripletPackage>> =
            abstractUpgradePackages(
                    mutableListOf("upgrade")
                            .apply {
                                addAll(pkgs.toPackageNamesWithOptionalTriplet())
                                add("--no-dry-run")
                            }, runner
            )

    // Same as upgradePackages but with no specifiers, so every outdated installed package is
    // upgraded.
    fun upgradeManager(runner: (ProcessCommandLineBuilder) -> ProcessOutput)
            : CallEngineStatus<List<VCPKGTripletPackage>> =
            abstractUpgradePackages(
                    listOf("upgrade", "--no-dry-run"),
                    runner
            )

    // Update the vcpkg repository with "git pull"
    fun updateGitRepository(indicator: ProgressIndicator?, runner: (ProcessCommandLineBuilder) -> ProcessOutput) =
            runCommandLineProcess(
                    ProcessCommandLineBuilder(
                            ProcessCommandLineType.GIT,
                            path.toFile(),
                            listOf("pull"),
                            commandLineListeners = if (indicator != null) listOf(
                                    CommandLineProcessListener(
                                            GitProgressParser(indicator))
                            ) else listOf()
                    ), runner)
                    .withTransformResult {}

    // Show the list of dependencies of the package.
    fun getDependencies(
            pkg: DisplayableDependencyPackage,
            runner: (ProcessCommandLineBuilder) -> ProcessOutput
    ): CallEngineStatus<List<String>> =
            runCommandLineProcess(
                    ProcessCommandLineBuilder(
                            ProcessCommandLineType.VCPKG,
                            path.toFile(),
                            listOf("depend-info", "--show-depth", pkg.name)
                    ),
                    runner
            ).withTransformResult {
                (it.stdout.split("\n") + it.stderr.split("\n"))
                        .asSequence()
                        .flatMap { line ->
                            DEPENDENCY_LINE_PATTERN
                                    .findAll(line)
                                    .mapNotNull { matchResult -> matchResult.groups[1]?.value }
                        }
                        .filter { dep -> dep.isNotBlank() && !dep.equals(pkg.name, true) }
                        .distinct()
                        .sorted()
                        .toList()
            }


    // Take the list of package names and returns the list of package descriptions - short name, version and desc.
    // uses the cached packages if present, otherwise "vcpkg search" procedure
    fun getPackagesByNames(indicator: ProgressIndicator?, names: List<String>,
                           runner: (ProcessCommandLineBuilder) -> ProcessOutput):
            CallEngineStatus<List<DisplayableDependencyPackage?>> {
        // The result list is meant to line up with names: each name adds one element, which is
        // null when no package matches.
        var result: CallEngineStatus<List<DisplayableDependencyPackage?>> = CallEngineStatus(listOf())
        // The catalog is read once, so a later change to packages does not switch modes partway
        // through the loop.
        val realPackages = packages.get()
        names.withIndex().forEach { (i, name) ->
            if (realPackages == null) {
                // Progress is the share of names done before this search; for 4 names the third
                // search sets 2 / 4.0 = 0.5.
                indicator?.fraction = i / names.size.toDouble()
                val searchResults =
                        runCommandLineProcess(
                                ProcessCommandLineBuilder(
                                        ProcessCommandLineType.VCPKG,
                                        path.toFile(),
                                        listOf("search", name, "--x-full-desc")
                                ), runner
                        )

                // The first failed search ends the whole lookup; earlier matches are discarded and
                // the problem is returned with a null result.
                if (searchResults.problem != null) {
                    return searchResults.withResult(null)
                }

                // The text output is cut at the outdated notice, parsed, and reduced to the entry
                // whose name matches exactly, or null when none does.
                result = result.plusAssign(
                        { searchResults },
                        { inner, output ->
                            inner + output
                                    .stdout
                                    .substringBefore("The result may be outdated. Run `git pull` to get the latest " +
                                            "results")
                                    .split("\n")
                                    .filter { it.isNotBlank() }
                                    .let(::parsePackages)
                                    .find { it.name == name }
                        }
                )
            } else {
                // Catalog mode runs no process and looks each name up by exact match.
                result = result
                        .withTransformResult { it ->
                            it + realPackages.find { it.name == name }
                        }
            }
        }
        return result
    }

    // Removes the installation of the vcpkg
    fun safeRemove(indicator: ProgressIndicator, isRemoveFiles: Boolean): CallEngineStatus<Unit> {
        // Never changes the lifecycle state; it only deals with files on disk.
        indicator.setText(PackageManagerBundle.message("vcpkg.toolwindow.task.remove.package.manager", name))
        if (!path.exists()) {
            // A missing folder is an error only when deletion was requested; otherwise there is
            // nothing to do.
            if (isRemoveFiles) {
                return CallEngineStatus(null,
                        VcpkgExecutionFail(PackageManagerBundle.message("vcpkg.toolwindow.task.remove.package.manager.asked.to.delete.but.there.is.nothing" +
                                ".to.delete"), null))
            } else {
                return CallEngineStatus(Unit)
            }
        }
        if (isRemoveFiles) {
            // runCatching turns any exception from the recursive delete into a value, so a failure
            // becomes a problem status instead of propagating.
            val ex = runCatching {
                path.delete(true)
                null
            }.getOrElse { it }
            return if (ex == null) {
                CallEngineStatus(Unit)
            } else {
                logger.info("Unknown error while deleting", ex)
                CallEngineStatus(null, VcpkgExecutionFail(PackageManagerBundle.message("vcpkg.toolwindow.task.remove" +
                        ".package.manager.error.on.deleting"), null))
            }
        }
        // With isRemoveFiles false, the folder is left untouched and success is returned.
        return CallEngineStatus(Unit)
    }

    // Only the class and path are compared, consistent with hashCode below, so managers can serve
    // as keys that identify a checkout folder.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VCPKGPackageManager

        if (path != other.path) return false

        return true
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }
}
