/*
 * Builds the Swing parts of a chooser for adding a new file to targets: a checkbox list of
 * targets, a preview field, a link and a panel for adding a target. All of them are kept in step
 * through the properties of one PropertyGraph. Each create method may run only once and throws
 * IllegalStateException on a second call. It attaches listeners that later property changes drive,
 * so values set before a component is created reach it only through that method's initial
 * assignments. Subclasses supply the preview field and the new-target field, and each new-target
 * field is registered as a Disposable child of this manager.
 */
package com.jetbrains.cidr.cpp.cmake.actions.newFile.base

import com.intellij.openapi.Disposable
import com.intellij.openapi.observable.properties.GraphProperty
import com.intellij.openapi.observable.properties.PropertyGraph
import com.intellij.openapi.observable.util.bindVisible
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.ui.CheckBoxList
import com.intellij.ui.ListSpeedSearch
import com.intellij.ui.components.AnActionLink
import com.intellij.ui.components.JBScrollPane
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.lang.CidrLangBundle
import java.awt.Dimension
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.DefaultListModel
import javax.swing.JComponent
import javax.swing.ScrollPaneConstants

@Suppress("UnstableApiUsage")
abstract class AddToTargetComponentsManagerBase<T : NewFileTarget<out PsiElement>, TT : TargetType>(protected var project: Project) : Disposable {
    /**
     * Every property below belongs to this graph, and all component wiring goes through them.
     */
    protected val propertyGraph = PropertyGraph("AddToTargetComponentManager.propertyGraph")

    val targets = propertyGraph.property<List<T>>(emptyList())
    val selectedTargets = propertyGraph.property<List<T>>(emptyList())
    val addToTarget = propertyGraph.property(false)
    val focusedTarget = propertyGraph.property<T?>(null)
    val addTarget = propertyGraph.property(false)
    val defaultPsiFile = propertyGraph.property<PsiFile?>(null)
    val existingTargetNames = propertyGraph.property<Set<String>>(emptySet())

    /**
     * Becomes true on the first change of targets, even to an empty list. The list's empty text
     * and the add-target link's visibility depend on it.
     */
    private val targetsLoaded = propertyGraph.property(false)

    /**
     * Besides holding the list, a non-null value marks the list as already created. The other
     * components use the boolean flags below for that.
     */
    private var targetListComponent: CheckBoxList<T>? = null
    private var previewCreated = false
    private var addTargetLinkCreated = false
    private var addTargetCreated = false

    /**
     * Returns the list wrapped in a scroll pane. The list stays disabled until addToTarget turns
     * true.
     */
    fun createTargetListComponent(): JComponent {
        if (targetListComponent != null) {
            throw IllegalStateException("Already created")
        }

        val model = DefaultListModel<T>()
        val list = AddToTargetComponentsManagerBaseCreateTargetListComponentListClosure(model).also { targetListComponent = it }

        list.emptyText.text = CidrLangBundle.message("create.tooltip.loading.targets")
        list.border = null
        list.visibleRowCount = 3
        list.isEnabled = false

        ListSpeedSearch.installOn(list)

        val result = JBScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER)
        // Sets the minimum height to the list's preferred viewport height, which follows
        // visibleRowCount of three, so the pane keeps room for three rows.
        result.minimumSize = Dimension(result.minimumSize.width, list.preferredScrollableViewportSize.height)

        // Keeps the list and the property from updating each other in a loop
        val lockFocusedTargets = AtomicBoolean()
        // Maps the list selection onto focusedTarget. A negative index means nothing is selected
        // and gives null.
        list.addListSelectionListener {
            if (lockFocusedTargets.compareAndSet(false, true)) {
                try {
                    val selectedIndex = list.getSelectedIndex()
                    focusedTarget.set(if (selectedIndex < 0) null else (list.getItemAt(selectedIndex) as T))
                } finally {
                    lockFocusedTargets.set(false)
                }
            }
        }
        // Clears the selection, then selects and scrolls to each index whose item equals the
        // focused target. A null focus leaves nothing selected.
        focusedTarget.afterChange {
            if (lockFocusedTargets.compareAndSet(false, true)) {
                try {
                    list.selectionModel.clearSelection()
                    for (i in 0 until list.itemsCount) {
                        (list.getItemAt(i) as NewFileTarget<*>?)?.let {
                            if (it == focusedTarget.get()) {
                                list.selectedIndex = i
                                list.ensureIndexIsVisible(i)
                            }
                        }
                    }
                } finally {
                    lockFocusedTargets.set(false)
                }
            }
        }

        // A separate guard for checkbox state, so focus updates and check updates do not block
        // each other.
        val lockSelectedTargets = AtomicBoolean()
        // Any checkbox toggle rebuilds selectedTargets from all items that are currently checked,
        // in list order.
        list.setCheckBoxListListener { index, value ->
            if (lockSelectedTargets.compareAndSet(false, true)) {
                try {
                    selectedTargets.set(list.allItems.filter {
                        list.isItemSelected(it)
                    })
                } finally {
                    lockSelectedTargets.set(false)
                }
            }
        }
        // Checks each item in the new value while the guard keeps the checkbox listener from
        // writing selectedTargets back.
        selectedTargets.afterChange() {
            if (lockSelectedTargets.compareAndSet(false, true)) {
                try {
                    it.forEach {
                        list.setItemSelected(it, true)
                    }
                } finally {
                    lockSelectedTargets.set(false)
                }
            }
        }

        // The first change swaps the loading text for the no-targets text. An empty list leaves
        // the current items in place, so setting [] after [a, b] still shows a and b.
        targets.afterChange {
            if (!targetsLoaded.get()) {
                list.emptyText.text = CidrLangBundle.message("create.tooltip.no.targets")
                targetsLoaded.set(true)
            }

            if (it.isNotEmpty()) {
                list.setItems(it) { it.name }
                list.visibleRowCount = 3
                result.minimumSize = Dimension(result.minimumSize.width, list.preferredScrollableViewportSize.height)
            }
        }

        // Turning this on enables the list and focuses the first target, if there is one. Turning
        // it off only disables the list.
        addToTarget.afterChange {
            list.isEnabled = it
            if (it) {
                val firstTarget = targets.get().firstOrNull()
                if (firstTarget != null) {
                    focusedTarget.set(firstTarget)
                }
            }
        }

        return result
    }

    /**
     * Subclasses build the preview field; the base class only drives its visibility and target.
     */
    abstract protected fun createPreviewTextFieldComponentInternal(project: Project): PreviewTextFieldBase<T>
    /**
     * The preview is shown only while addToTarget is true and a target is focused. A null focus
     * hides it without clearing its last target.
     */
    fun createPreviewTextFieldComponent(): JComponent {
        if (previewCreated) {
            throw IllegalStateException("Already created")
        }
        previewCreated = true

        val previewComponent = createPreviewTextFieldComponentInternal(project)

        focusedTarget.afterChange {
            previewComponent.isVisible = (it != null && addToTarget.get())
            if (it != null) {
                previewComponent.target = it
            }
        }
        addToTarget.afterChange {
            previewComponent.isVisible = (it && focusedTarget.get() != null)
        }
        // At creation, visibility follows addToTarget alone.
        previewComponent.isVisible = addToTarget.get()
        return previewComponent
    }

    /**
     * The link is shown only while targets have loaded, addToTarget is true and addTarget is
     * false.
     */
    fun createAddTargetLinkComponent(): JComponent {
        if (addTargetLinkCreated) {
            throw IllegalStateException("Already created")
        }
        addTargetLinkCreated = true

        val link = AnActionLink(CLionCMakeBundle.message("cmake.addFileToProject.newTargets.action.label"), AddToTargetComponentsManagerBaseCreateAddTargetLinkComponentResultClosure(this))

        addToTarget.afterChange {
            link.isVisible = (targetsLoaded.get() && addToTarget.get())
            // Any change of addToTarget resets addTarget, and that change then re-runs the
            // addTarget listener below.
            addTarget.set(false)
        }
        targetsLoaded.afterChange {
            link.isVisible = (it && addToTarget.get())
        }
        addTarget.afterChange {
            link.isVisible = (!it && addToTarget.get() && targetsLoaded.get())
        }
        link.isVisible = (targetsLoaded.get() && addToTarget.get())
        return link
    }

    /**
     * The panel's visibility is bound to addTarget. Its inner field is built on the first non-null
     * defaultPsiFile.
     */
    fun createAddTargetComponent(): JComponent {
        if (addTargetCreated) {
            throw IllegalStateException("Already created")
        }
        addTargetCreated = true

        val panel = AddToTargetComponentsManagerBaseCreateAddTargetComponentResultClosure(this)

        panel.bindVisible(addTarget)

        defaultPsiFile.afterChange() {
            // The empty-panel check means the inner field is added only once; later files are
            // ignored.
            if (panel.components.isEmpty() && it != null) {
                panel.add(createAddTargetComponentInner(it))
            }
        }

        // Any change to the target list hides the add-target panel.
        targets.afterChange {
            addTarget.set(false)
        }

        return panel
    }

    abstract protected fun createAddTargetComponentInternal(
        project: Project,
        defaultPsiFile: PsiFile,
        focusedTarget: GraphProperty<T?>,
        targets: GraphProperty<List<T>>,
        existingTargetNames: GraphProperty<Set<String>>,
        selectedTargets: GraphProperty<List<T>>,
        addTarget: GraphProperty<Boolean>
    ):
        NewTargetFieldBase<T, TT>

    /**
     * Passes this manager's own properties, so the new field reads and writes the same state as
     * the list and preview.
     */
    private fun createAddTargetComponentInner(defaultPsi: PsiFile): NewTargetFieldBase<T, TT> {
        val component = createAddTargetComponentInternal(
            project,
            defaultPsi,
            focusedTarget,
            this.targets,
            existingTargetNames,
            selectedTargets,
            addTarget
        )
        // Registering under this manager means the field is disposed together with the manager.
        Disposer.register(this, component)
        return component
    }

    /**
     * Has no own work; Disposer disposes the registered new-target fields with this manager.
     */
    override fun dispose() {
    }
}
