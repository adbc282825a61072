/*
 * Shows a dialog listing candidate packages in a table, shows the description of the one the user
 * selects, and on OK installs that single package through the vcpkg executor in a background task.
 * The table reports selections back through the listener callback, which stores the choice and
 * pushes its description into an observable property that the HTML pane below the table follows.
 * After a successful install, the problem's resolve event is logged and the optional follow-up
 * callback runs.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.problemfinder

import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.HTMLEditorKitBuilder
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGDescriptionPackage
import com.jetbrains.cidr.packagemanager.vcpkg.execution.VcpkgPackageManagerExecutor
import com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.PackagesManagerTable
import com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.PackagesTableModel
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JScrollPane
import javax.swing.ScrollPaneConstants

class InstallMultiplePackageWindowVcpkg(
    val project: Project,
    private val packageManagerExecutor: VcpkgPackageManagerExecutor,
    candidates: List<DisplayableDependencyPackage>,
    private val forcedTriplet: String?,
    val problem: PackageProblemFinder.TypeOfPackageProblem,
    private val afterSuccessful: ((packageManagerExecutor: VcpkgPackageManagerExecutor) -> Unit)? = null
) : DialogWrapper(project), PackagesManagerTable.PackageSelectedListener {
    /**
     * The table model gets its own mutable copy of the candidates rather than the caller's list.
     */
    private val listOfCandidates = PackagesTableModel(candidates.toMutableList())
    private val tableOfCandidates = PackagesManagerTable(listOfCandidates, this, 0)
    private var selectedPackage: DisplayableDependencyPackage? = null
    val description = AtomicProperty("")

    init {
        title = PackageManagerBundle.message("toolwindow.install.multiply.window.name")
        // DialogWrapper builds its content from createCenterPanel only when init() is called, so
        // the title is set first and init() runs last in the constructor.
        init()
    }

    override fun createCenterPanel(): JComponent {
        return panel {
            row {
                text(PackageManagerBundle.message("toolwindow.install.multiple.window.label.choose.one"))
            }

            row {
                scrollCell(tableOfCandidates)
                    .resizableColumn()
                    .align(Align.FILL)
            }.resizableRow()

            row {
                val jEditorPane = JEditorPane()
                val kit = HTMLEditorKitBuilder.simple()
                jEditorPane.editorKit = kit
                // Seeds the pane with the current value; afterChange below only covers later
                // changes.
                jEditorPane.text = description.get()
                // Keep the background the pane had before it was made read-only
                val lastBackground = jEditorPane.background
                jEditorPane.isEditable = false
                jEditorPane.background = lastBackground

                // This listener is what keeps the pane in step with onSelectItem, which writes the
                // new description into the property.
                description.afterChange {
                    jEditorPane.text = it
                }
                val scrollPane = JScrollPane(
                    jEditorPane,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
                )

                cell(scrollPane)
                    .resizableColumn()
                    .align(Align.FILL)
            }.resizableRow()
        }.apply {
            preferredSize = Dimension(400, 400)
        }
    }

    override fun onSelectItem(item: DisplayableDependencyPackage?) {
        selectedPackage = item
        // Any selection, including null, replaces selectedPackage, but only
        // VCPKGDescriptionPackage items change the text, so other kinds leave the previous
        // description showing.
        if (item != null && item is VCPKGDescriptionPackage) {
            description.set(item.description)
        }
    }

    override fun doOKAction() {
        // The dialog closes first; if nothing was selected, OK only closes it and nothing is
        // installed.
        super.doOKAction()
        selectedPackage?.let {
            CallerEngineBackgroundTask.launchBackgroundEngineTask(
                packageManagerExecutor
                    .installPackages(listOf(it), forcedTriplet)
                    .onSuccess {
                        // The log call is skipped when the problem has no resolve event.
                        problem.onResolveEvent?.log(this.project)
                        afterSuccessful?.invoke(packageManagerExecutor)
                    }
            )
        }
    }
}
