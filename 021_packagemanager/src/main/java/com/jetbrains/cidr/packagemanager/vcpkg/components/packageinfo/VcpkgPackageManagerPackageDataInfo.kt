/*
 * Shows details for the packages selected in a package tree: the name, version, install and remove
 * controls, installed triplets, description and dependencies. Three observable inputs (the package
 * manager's triplet list, the tree selection and the manifest package list) each call rebuild,
 * which updates the AtomicProperty values that the UI DSL rows are bound to. The rows are built
 * once, and each change only flips their visibility and text. For a single selection, dependencies
 * load in a background task scheduled on an Alarm, and only the newest load is allowed to keep
 * running. Install, remove and upgrade go through getPackages, which splits the selection into a
 * classic list and a manifest list and launches one task per non-empty list.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packageinfo

import com.intellij.openapi.Disposable
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.observable.util.and
import com.intellij.openapi.observable.util.not
import com.intellij.openapi.observable.util.transform
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.util.Alarm
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask.Companion.launchBackgroundEngineTask
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGDescriptionPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGTripletDescriptionPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGTripletPackage
import com.jetbrains.cidr.packagemanager.vcpkg.components.VcpkgPackageManagerContent
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.PackageTreeSelectable
import java.awt.BorderLayout
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import kotlin.concurrent.withLock

/**
 * The triplets listener in init is registered with this panel as its parent disposable, so it
 * lives only as long as the panel.
 */
internal class VcpkgPackageManagerPackageDataInfo(

    // region injected dependencies
    private val packageManagerContent: VcpkgPackageManagerContent,
    private val selectedData: ObservableProperty<PackageTreeSelectable.SelectData>
    // endregion

) : JPanel(),
    Disposable {

    // region properties
    private val isEmptySelected = AtomicProperty(true)

    /**
     * Comma-joined names of every selected package, set by rebuild and bound to the bold title
     * label.
     */
    val name = AtomicProperty("")
    val version = AtomicProperty("")
    /**
     * Cleared when more than one package is selected, because a single version cannot describe a
     * multi-selection.
     */
    private val isVersionVisible = AtomicProperty(true)
    val description = AtomicProperty("")
    /**
     * Local mirror of the package manager's triplet list, seeded here and kept in sync by the
     * first listener in init; null means the list is not loaded.
     */
    private val triplets = AtomicProperty(packageManagerContent.packageManager.triplets.get())
    private val dependencies = AtomicProperty("")

    /**
     * Indicator of the most recently started dependency load, read and replaced only while holding
     * dependenciesLock.
     */
    private var previousDependenciesIndicator: ProgressIndicator? = null
    private val dependenciesAlarm = Alarm()
    private val dependenciesLock = ReentrantLock()

    /**
     * Maps each known triplet to a pair of visibility flag and label text for its row in the
     * triplets info panel; the map is replaced as a whole so that observers see a new value.
     */
    private val tripletsPanelsVisibility =
        AtomicProperty<Map<String, Pair<AtomicProperty<Boolean>, AtomicProperty<String>>>>(LinkedHashMap())
    /**
     * Chooses between the "no triplets found" label and the "installed triplets" label in
     * removeRow.
     */
    private val isAnyInstalled = AtomicProperty(false)

    /**
     * Sentinel first entry of the triplet combo box; choosing it means no triplet is forced on
     * install.
     */
    private val letsVcpkgDecide = PackageManagerBundle.message("vcpkg.toolwindow.package.triplet.lets.cmake.decide")
    private val selectedToInstallTriplet = AtomicProperty(letsVcpkgDecide)
    /**
     * Prepends the sentinel, e.g. triplets [x64-linux] give [sentinel, x64-linux], and a null list
     * gives just [sentinel].
     */
    private val listTriplets = triplets.transform { listOf(letsVcpkgDecide) + (it ?: emptyList()) }

    /**
     * A null value means no manifest is in use, which rebuild turns into isShowManifest = false.
     */
    private val manifestManagerPackages = packageManagerContent.executionManager.manifestManager.packages

    private val isShowManifest = AtomicProperty(false)
    private val isShowInstallManifest = AtomicProperty(false)
    private val isShowRemoveManifest = AtomicProperty(false)

    /**
     * Rows are created once; visibleIf picks between the classic install and remove rows and the
     * manifest row, and the empty-text row shows only when nothing is selected.
     */
    private val mainPanel =
        panel {
            row {
                packageNameRow(this)
            }.visibleIf(isEmptySelected.not())
            row {
                packageVersionRow(this)
            }.visibleIf(isEmptySelected.not())
            row {
                installClassicRow(this)
            }.visibleIf(isEmptySelected.not().and(isShowManifest.not()))
            row {
                installManifestRow(this)
            }.visibleIf(isEmptySelected.not().and(isShowManifest))
            row {
                removeRow(this)
            }.visibleIf(isEmptySelected.not().and(isShowManifest.not()))
            row {
                descriptionRow(this)
            }.visibleIf(isEmptySelected.not())
            row {
                dependenciesRow(this)
            }.visibleIf(isEmptySelected.not())
            row {
                emptyTestRow(this)
            }.resizableRow().visibleIf(isEmptySelected)
        }
    // endregion

    // region init
    init {
        // Forwarded into the local triplets property, whose own listener below then triggers a
        // rebuild.
        packageManagerContent.packageManager.triplets.afterChange(this) {
            triplets.set(it)
        }
        // Each source passes its new value and reads the current values of the other two, so
        // rebuild always sees a consistent triple.
        selectedData.afterChange {
            rebuild(it, triplets.get(), manifestManagerPackages.get())
        }
        triplets.afterChange {
            rebuild(selectedData.get(), it, manifestManagerPackages.get())
        }
        manifestManagerPackages.afterChange {
            rebuild(selectedData.get(), triplets.get(), it)
        }

        // Initial pass so the panel reflects the current state before any change event fires.
        rebuild(selectedData.get(), triplets.get(), manifestManagerPackages.get())

        layout = BorderLayout()
        border = JBUI.Borders.empty(8)
        // Vertical scrolling only; the horizontal scrollbar is disabled so long text has to fit
        // the width.
        add(JBScrollPane(mainPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER))
    }
    // endregion

    // region packageNameRow
    private fun packageNameRow(row: Row) {
        // Initial text comes from the current value, and bindText keeps it in step with later sets
        // of name.
        row.text(name.get())
            .applyToComponent {
                font = JBFont
                    .label()
                    .asBold()
                    .deriveFont(JBUI.scale(20))
            }
            .bindText(name)
    }
    // endregion

    // region packageVersionRow
    private fun packageVersionRow(row: Row) {
        // Hidden through isVersionVisible when several packages are selected.
        row.label(version.get())
            .applyToComponent {
                font = JBFont
                    .label()
                    .asPlain()
                    .deriveFont(JBUI.scale(12))
            }
            .bindText(version)
            .visibleIf(isVersionVisible)
    }
    // endregion

    // region installClassicRow
    private fun installClassicRow(row: Row) {
        row.button(PackageManagerBundle.message("vcpkg.toolwindow.button.install.package.name")) {
            // The sentinel maps to null, which makes getPackages split by manifest mode instead of
            // forcing a triplet.
            val get = selectedToInstallTriplet.get()
            install(if (get == letsVcpkgDecide) null else get)
        }

        row.label(PackageManagerBundle.message("vcpkg.toolwindow.package.triplet.name"))

        row.cell(SelectTripletComboBox(listTriplets, selectedToInstallTriplet))
    }
    // endregion

    // region installManifestRow
    private fun installManifestRow(row: Row) {
        row.button(PackageManagerBundle.message("vcpkg.toolwindow.package.info.vcpkg.json.install")) {
            // The pseudo triplet makes getPackages send every selected package to the manifest
            // list.
            install(MANIFEST_MODE_TRIPLET_SIMULATION)
        }.visibleIf(isShowInstallManifest)
        row.button(PackageManagerBundle.message("vcpkg.toolwindow.package.info.vcpkg.json.remove")) {
            remove(MANIFEST_MODE_TRIPLET_SIMULATION)
        }.visibleIf(isShowRemoveManifest)
    }
    // endregion

    // region removeRow
    private fun removeRow(row: Row) {
        row.label(PackageManagerBundle.message("vcpkg.toolwindow.package.triplet.no.triplets.found"))
            .applyToComponent {
                font = JBFont
                    .label()
                    .asPlain()
                    .deriveFont(JBUI.scale(12))
            }
            .visibleIf(isAnyInstalled.not())
            .align(AlignY.TOP)
        row.label(PackageManagerBundle.message("vcpkg.toolwindow.package.triplet.installed.triplets"))
            .applyToComponent {
                font = JBFont
                    .label()
                    .asPlain()
                    .deriveFont(JBUI.scale(12))
            }
            .visibleIf(isAnyInstalled)
            .align(AlignY.TOP)
            .customize(UnscaledGaps(top = 11))
        // The nested panel draws one row per entry of tripletsPanelsVisibility and reacts to the
        // flags and texts that rebuild sets.
        row.cell(VcpkgPackageManagerPackageTripletsInfo(tripletsPanelsVisibility, this))
    }
    // endregion

    // region descriptionRow
    private fun descriptionRow(row: Row) {
        row.text(description.get())
            .bindText(description)
    }
    // endregion

    // region dependenciesRow
    private fun dependenciesRow(row: Row) {
        // Shows the loading, empty, failed or loaded dependencies message set by rebuild.
        row.text(dependencies.get())
            .bindText(dependencies)
    }
    // endregion

    // region emptyTestRow
    private fun emptyTestRow(row: Row) {
        row.cell(
            JBPanelWithEmptyText().withEmptyText(PackageManagerBundle.message("vcpkg.toolwindow.package.not.selected"))
        ).align(Align.FILL)
    }
    // endregion

    private fun rebuild(
        currentData: PackageTreeSelectable.SelectData,
        currentTriplets: List<String>?,
        currentManifestPackages: List<DisplayableDependencyPackage>?
    ) {
        // The map is only rebuilt when the sorted key set differs from the triplets; e.g. keys {b,
        // a} and triplets [a, b] both give "a, b", so the map is left alone. A null list gives a
        // null s1, so this branch runs, but nothing is removed.
        val s = tripletsPanelsVisibility.get().keys.sorted().joinToString()
        val s1 = currentTriplets?.sorted()?.joinToString()
        if (s != s1) {
            val newTripletsVisibility = tripletsPanelsVisibility.get().toMutableMap()
            currentTriplets?.forEach {
                // putIfAbsent keeps the existing property pairs, so rows already bound to them
                // stay connected.
                newTripletsVisibility.putIfAbsent(it, AtomicProperty(false) to AtomicProperty(""))
            }
            newTripletsVisibility.keys.toList().forEach {
                if (currentTriplets != null && it !in currentTriplets) {
                    newTripletsVisibility.remove(it)
                }
            }
            tripletsPanelsVisibility.set(newTripletsVisibility)
        }
        val currentTripletVisibility = tripletsPanelsVisibility.get()
        // The manifest row replaces the classic install and remove rows whenever a manifest
        // package list exists.
        isShowManifest.set(currentManifestPackages != null)
        // Names keep the order global, classic, manifest, and names.size below selects the single
        // or multi branch.
        val names = buildList {
            addAll(currentData.selectedGlobal.map { it.name })
            addAll(currentData.selectedInstalledClassic.map { it.name })
            addAll(currentData.selectedInstalledManifest.map { it.name })
        }
        name.set(names.joinToString())
        val installedPackages = packageManagerContent.packageManager.installedPackages.get()
        // If either list is not loaded, both manifest button flags keep their previous values.
        if (currentManifestPackages != null && installedPackages != null) {
            // install is offered while some selected package is missing from the manifest
            isShowInstallManifest.set(
                names.any { name -> !currentManifestPackages.any { name == it.name } }
            )
            // Remove is offered when any selected package is already in the manifest, so a mixed
            // selection shows both buttons.
            isShowRemoveManifest.set(
                names.any { name -> currentManifestPackages.any { name == it.name } }
            )
        }
        when (names.size) {
            0 -> isEmptySelected.set(true)
            1 -> {
                isEmptySelected.set(false)
                // Same concatenation order as names, so this is the one package counted above.
                val pkg = (currentData.selectedGlobal + currentData.selectedInstalledClassic + currentData.selectedInstalledManifest).first()
                version.set(pkg.version?.toString() ?: "")
                isVersionVisible.set(true)

                // If installedPackages is not loaded, the package is treated as not installed.
                val installed = packageManagerContent.packageManager.installedPackages.get()?.get(pkg.name)
                // Every triplet row is hidden first, so only the triplets of this package end up
                // visible.
                currentTripletVisibility.forEach { it.value.first.set(false) }
                // installed.first maps triplet to installed package; an empty map counts as not
                // installed.
                if (installed != null && installed.first.isNotEmpty()) {
                    isAnyInstalled.set(true)
                    installed.first.forEach { (triplet, installedPkg) ->
                        val text = if (installedPkg.version == null) {
                            triplet
                        } else {
                            PackageManagerBundle.message(
                                "vcpkg.toolwindow.package.triplet.name.and.version",
                                triplet,
                                installedPkg.version
                            )
                        }
                        // Triplets missing from the current map are skipped by the safe calls and
                        // get no row.
                        currentTripletVisibility[triplet]?.second?.set(text)
                        currentTripletVisibility[triplet]?.first?.set(true)
                    }
                } else {
                    isAnyInstalled.set(false)
                }

                // A description carried by the package is used directly; otherwise it is looked up
                // by name in the full package list, falling back to empty text when that list is
                // not loaded or has no match.
                if (pkg is VCPKGDescriptionPackage) {
                    description.set(pkg.description)
                } else if (pkg is VCPKGTripletDescriptionPackage) {
                    description.set(pkg.description)
                } else {
                    val newPkg = packageManagerContent.packageManager.packages.get()
                        ?.firstOrNull { it.name == pkg.name }
                    description.set(newPkg?.description ?: "")
                }

                // Dropping the pending request means rapid selection changes schedule only the
                // last load, while the loading message shows meanwhile.
                dependenciesAlarm.cancelAllRequests()
                dependencies.set(PackageManagerBundle.message("vcpkg.toolwindow.package.triplet.dependencies.load"))
                // The load starts 500 ms after the last single selection.
                dependenciesAlarm.addRequest(
                    {
                        launchBackgroundEngineTask(
                            packageManagerContent
                                .loadDependencies(pkg)
                                .beforeRun {
                                    // only the latest dependencies request is kept running
                                    dependenciesLock.withLock {
                                        previousDependenciesIndicator?.also { previousIndicator ->
                                            if (previousIndicator.isRunning && !previousIndicator.isCanceled) {
                                                previousIndicator.cancel()
                                            }
                                        }
                                        // The indicator of the task now starting becomes the one
                                        // the next load will cancel.
                                        previousDependenciesIndicator = it
                                    }
                                }
                                .onSuccess {
                                    // An empty result gives the "no dependencies" message;
                                    // otherwise the names are joined with commas into the message.
                                    dependencies.set(
                                        if (result.isEmpty()) {
                                            PackageManagerBundle.message("vcpkg.toolwindow.package.triplet.dependencies.no")
                                        } else {
                                            PackageManagerBundle.message(
                                                "vcpkg.toolwindow.package.triplet.dependencies",
                                                result.joinToString()
                                            )
                                        }
                                    )
                                }
                                .onFailure {
                                    dependencies.set(PackageManagerBundle.message("vcpkg.toolwindow.package.triplet.dependencies.failed"))
                                }
                        )
                    },
                    500
                )
            }

            else -> {
                // Several packages are selected, so version, description and dependencies are
                // hidden or cleared, and only the union of installed triplets is shown.
                isEmptySelected.set(false)

                val pkgs = (currentData.selectedGlobal + currentData.selectedInstalledClassic + currentData.selectedInstalledManifest)
                isVersionVisible.set(false)
                currentTripletVisibility.forEach {
                    it.value.first.set(false)
                }
                // Collects the triplet keys installed for any selected package, deduplicated; e.g.
                // a on [x64] and b on [x64, arm64] give [x64, arm64].
                val installedPackages = packageManagerContent.packageManager.installedPackages.get()
                    ?.toList().orEmpty()
                    .filter { (name, _) -> pkgs.any { it.name == name } }
                    .map { it.second.first.keys }
                    .flatten()
                    .distinct()
                // Rows show just the triplet name here, without the per-package version used in
                // the single case.
                installedPackages.forEach { triplet ->
                    currentTripletVisibility[triplet]?.first?.set(true)
                    currentTripletVisibility[triplet]?.second?.set(triplet)
                }

                description.set("")
                dependenciesAlarm.cancelAllRequests()
                dependencies.set("")
            }
        }

    }

    /**
     * A null triplet returns the list unchanged; otherwise each package is rewrapped with the
     * triplet, and description packages keep their description type.
     */
    private fun forceTriplet(
        pkgs: List<DisplayableDependencyPackage>,
        triplet: String?
    ): List<DisplayableDependencyPackage> {
        return if (triplet == null) {
            pkgs
        } else {
            pkgs.map {
                if (it is VCPKGDescriptionPackage) {
                    VCPKGTripletDescriptionPackage.withTriplet(it, triplet)
                } else {
                    VCPKGTripletPackage.withTriplet(it, triplet)
                }
            }
        }
    }

    /**
     * Returns the classic list first and the manifest list second. The pseudo triplet sends
     * everything to the manifest, a real triplet sends everything to classic with that triplet
     * forced, and null keeps classic and manifest installs where they are while global packages
     * follow isManifestMode. E.g. in manifest mode, global [a], classic [b], manifest [c] give
     * ([b], [c, a]).
     */
    private fun getPackages(
        triplet: String?
    ): Pair<List<DisplayableDependencyPackage>, List<DisplayableDependencyPackage>> {
        return if (triplet == MANIFEST_MODE_TRIPLET_SIMULATION) {
            selectedData.get().let {
                emptyList<DisplayableDependencyPackage>() to buildList {
                    addAll(it.selectedGlobal)
                    addAll(it.selectedInstalledClassic)
                    addAll(it.selectedInstalledManifest)
                }
            }
        } else if (triplet != null) {
            selectedData.get().let {
                forceTriplet(buildList {
                    addAll(it.selectedGlobal)
                    addAll(it.selectedInstalledClassic)
                    addAll(it.selectedInstalledManifest)
                }, triplet) to emptyList<DisplayableDependencyPackage>()
            }
        } else {
            selectedData.get().let {
                val isManifestMode = packageManagerContent.isManifestMode.get()
                buildList {
                    addAll(it.selectedInstalledClassic)
                    if (!isManifestMode) {
                        addAll(it.selectedGlobal)
                    }
                } to buildList {
                    addAll(it.selectedInstalledManifest)
                    if (isManifestMode) {
                        addAll(it.selectedGlobal)
                    }
                }
            }
        }
    }

    /**
     * Each non-empty list starts its own background task, so one call may launch two tasks and an
     * empty selection launches none.
     */
    private fun install(triplet: String? = null) {
        val pkgs = getPackages(triplet)
        if (pkgs.first.isNotEmpty()) {
            launchBackgroundEngineTask(packageManagerContent.installPackageClassic(pkgs.first, null))
        }
        if (pkgs.second.isNotEmpty()) {
            launchBackgroundEngineTask(packageManagerContent.executionManager.installPackagesManifest(pkgs.second, null))
        }
    }

    /**
     * Public so the triplets info panel and tree actions can reach it; the list split is the same
     * as in install.
     */
    fun remove(triplet: String? = null) {
        val pkgs = getPackages(triplet)
        if (pkgs.first.isNotEmpty()) {
            launchBackgroundEngineTask(packageManagerContent.removePackageClassic(pkgs.first, true))
        }
        if (pkgs.second.isNotEmpty()) {
            launchBackgroundEngineTask(packageManagerContent.executionManager.removePackagesManifest(pkgs.second))
        }
    }

    /**
     * Classic packages go through the classic upgrade, and manifest packages through the manifest
     * update.
     */
    fun upgrade(triplet: String? = null) {
        val pkgs = getPackages(triplet)
        if (pkgs.first.isNotEmpty()) {
            launchBackgroundEngineTask(packageManagerContent.upgradePackageClassic(pkgs.first))
        }
        if (pkgs.second.isNotEmpty()) {
            launchBackgroundEngineTask(packageManagerContent.executionManager.updatePackagesManifest(pkgs.second))
        }
    }

    /**
     * Tree actions pass no triplet, so the packages are split by the current manifest mode.
     */
    fun onAction(action: PackageTreeSelectable.Action) {
        when (action) {
            PackageTreeSelectable.Action.Install -> install()
            PackageTreeSelectable.Action.Remove -> remove()
            PackageTreeSelectable.Action.Upgrade -> upgrade()
        }
    }

    companion object {
        // Pseudo triplet that routes every selected package to the manifest
        private const val MANIFEST_MODE_TRIPLET_SIMULATION = "MANIFEST MODE FAKE TRIPLET"
    }

    /**
     * Disposing the Alarm drops any dependency load that has not started yet.
     */
    override fun dispose() {
        dependenciesAlarm.dispose()
    }
}
