/*
 * A Swing row for defining one new build target: a type combo box, a name field, a read-only file
 * chooser and an add button, laid out left to right. Edits to these inputs land in three graph
 * properties (name, call site, type), and each change rebuilds a fake target through the subclass
 * factory and publishes it to focusedTarget. The add button validates the name, appends that
 * target to targets and selectedTargets, then restores the defaults. Changes to targets recompute
 * existingTargetNames, which in turn regenerate the default name shown as the name field's
 * placeholder.
 */
package com.jetbrains.cidr.cpp.cmake.actions.newFile.base

import com.intellij.openapi.Disposable
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.observable.properties.GraphProperty
import com.intellij.openapi.observable.properties.PropertyGraph
import com.intellij.openapi.observable.util.bind
import com.intellij.openapi.observable.util.bindEmptyText
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.ComponentValidator
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.ui.components.JBTextField
import com.intellij.util.ui.JBUI
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.actions.generateCMakeTargetName
import java.awt.Dimension
import javax.swing.BoxLayout
import javax.swing.DefaultComboBoxModel
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import java.util.function.Supplier

/**
 * The property initializers and init block call abstract members, so subclass overrides run before
 * the subclass's own fields are initialized and must not depend on them.
 */
@Suppress("LeakingThis")
abstract class NewTargetFieldBase<T : NewFileTarget<out PsiElement>, P : TargetType>(
    protected var project: Project,
    protected var defaultPsiFile: PsiFile,
    protected val focusedTarget: GraphProperty<T?>,
    protected val targets: GraphProperty<List<T>>,
    protected val existingTargetNames: GraphProperty<Set<String>>,
    protected val selectedTargets: GraphProperty<List<T>>,
    protected val addTarget: GraphProperty<Boolean>
) : JPanel(), Disposable {

    protected val propertyGraph = PropertyGraph("NewTargetFieldBase.propertyGraph")

    /**
     * Cleared by reset so that its three property writes do not each publish an intermediate
     * focused target.
     */
    protected var propagateChanges = true

    /**
     * Starts from the names known at construction and is regenerated whenever existingTargetNames
     * changes.
     */
    protected var defaultTargetName: GraphProperty<String> = propertyGraph
        .property(generateCMakeTargetName(existingTargetNames.get()))

    protected val currentName: GraphProperty<String> =
        propertyGraph.property("")

    /**
     * The initial call site uses the default file's line count, e.g. a 12-line document gives
     * createCallSite(defaultPsiFile, 12); with no document the line is 0.
     */
    protected val currentCallSite: GraphProperty<CallSite?> =
        propertyGraph.property(createCallSite(defaultPsiFile, PsiDocumentManager.getInstance(project)
            .getDocument(defaultPsiFile)?.lineCount ?: 0))

    /**
     * getAllTargetTypes must return at least one type, or index 0 throws here and in reset.
     */
    protected val currentType: GraphProperty<P> =
        propertyGraph.property(getAllTargetTypes()[0])

    protected abstract fun createCallSite(file: PsiFile, line: Int): CallSite
    protected abstract fun createFakeFileTarget(targetName: String, type: P, callSite: CallSite): T
    protected abstract fun getAllTargetTypes(): List<P>
    protected abstract fun getDescriptor(): FileChooserDescriptor
    protected abstract fun createValidate(targetName: JComponent): Supplier<ValidationInfo?>

    init {
        // Shared by the three property listeners and the focus listener, so every path rebuilds
        // the focused target the same way.
        val updateFocusedTarget = { focusedTarget.set(createFakeFileTargetFromProperties()) }

        currentName.afterChange { if (propagateChanges) updateFocusedTarget() }
        currentCallSite.afterChange { if (propagateChanges) updateFocusedTarget() }
        currentType.afterChange { if (propagateChanges) updateFocusedTarget() }

        this.layout = BoxLayout(this, BoxLayout.X_AXIS)

        val focusListener = NewTargetFieldBaseFocusListenerClosure(updateFocusedTarget)

        val targetTypeField =
            ComboBox(DefaultComboBoxModel(getAllTargetTypes().map { it.commandName }.toTypedArray()))
        // The combo box is bound to a separate string property, and its selected index is mapped
        // back into getAllTargetTypes. This only works while that list keeps the same order as the
        // combo model built just above.
        targetTypeField.bind(
            propertyGraph.property(currentType.get().commandName)
                .apply { afterChange { currentType.set(getAllTargetTypes()[targetTypeField.selectedIndex]) } }
        )
        targetTypeField.addFocusListener(focusListener)
        add(targetTypeField)

        val targetName = JBTextField("")
        targetName.minimumSize = Dimension(JBUI.scale(100), targetName.minimumSize.height)
        targetName.bind(currentName)
        targetName.bindEmptyText(defaultTargetName)
        targetName.addFocusListener(focusListener)
        val validator = createValidate(targetName)
        // Validation is also triggered on focus, and the add button forces it explicitly before
        // accepting a target.
        ComponentValidator(this).withValidator(validator).withFocusValidator(validator).installOn(targetName)
        this.add(targetName)

        val browseBtn = TextFieldWithBrowseButton()
        browseBtn.addBrowseFolderListener(project, getDescriptor())
        browseBtn.setEditable(false)
        browseBtn.minimumSize = Dimension(JBUI.scale(120), browseBtn.minimumSize.height)
        // A chosen path that cannot be resolved to a local PsiFile leaves currentCallSite
        // unchanged without reporting anything.
        val targetPath = propertyGraph.property(defaultPsiFile.virtualFile.path)
            .apply {
                afterChange {
                    val file = LocalFileSystem.getInstance().findFileByPath(it)
                    file?.let { vf ->
                        PsiManager.getInstance(project).findFile(vf)?.let { psiFile ->
                            val document = PsiDocumentManager.getInstance(project).getDocument(psiFile)
                            currentCallSite.set(createCallSite(psiFile, document?.lineCount ?: 0))
                        }
                    }
                }
            }
        browseBtn.bind(targetPath)
        browseBtn.addFocusListener(focusListener)
        this.add(browseBtn)

        val addTargetButton = JButton(CLionCMakeBundle.message("cmake.addFileToProject.newTargets.action.addButton"))
        addTargetButton.addActionListener {
            // A null validationInfo after revalidation means the name passed the subclass
            // validator; otherwise nothing is added.
            ComponentValidator.getInstance(targetName).ifPresent {
                it.enableValidation()
                it.revalidate()

                if (it.validationInfo == null) {
                    val newVirtualTarget = createFakeFileTargetFromProperties()
                    val updatedSelectedTargets = selectedTargets.get() + newVirtualTarget
                    // Setting targets first makes existingTargetNames and the default name
                    // refresh, so the next placeholder avoids the name just added.
                    targets.set(targets.get() + newVirtualTarget)
                    selectedTargets.set(updatedSelectedTargets)
                    // Resetting the combo box and the path text fires property changes that can
                    // publish intermediate focused targets, so the new target is assigned to
                    // focusedTarget last to win.
                    targetTypeField.selectedIndex = 0
                    browseBtn.text = defaultPsiFile.virtualFile.path
                    reset()
                    focusedTarget.set(newVirtualTarget)
                }
            }
        }
        this.add(addTargetButton)

        targets.afterChange { existingTargetNames.set(targets.get().map { el -> el.name }.toSet()) }
        existingTargetNames.afterChange { defaultTargetName.set(generateCMakeTargetName(it)) }
        // When addTarget becomes true, the fields are restored and a fresh default target, named
        // from defaultTargetName because the name is empty, becomes focused.
        addTarget.afterChange { if (it) {
            targetTypeField.selectedIndex = 0
            browseBtn.text = defaultPsiFile.virtualFile.path
            reset()
            focusedTarget.set(createFakeFileTargetFromProperties())
        } }
    }

    /**
     * Nothing is registered that needs releasing; the listeners live as long as the properties.
     */
    override fun dispose() {}

    // Restores the default field values without updating the focused target on each change
    private fun reset() {
        // The flag must be restored at the end, or later edits would stop updating focusedTarget.
        propagateChanges = false
        currentName.set("")
        val document = PsiDocumentManager.getInstance(project).getDocument(defaultPsiFile)
        currentCallSite.set(createCallSite(defaultPsiFile, document?.lineCount ?: 0))
        currentType.set(getAllTargetTypes()[0])
        propagateChanges = true
    }

    // An empty name field falls back to the generated default target name
    private fun createFakeFileTargetFromProperties() = createFakeFileTarget(
        currentName.get().takeIf { it.isNotEmpty() } ?: defaultTargetName.get(),
        currentType.get(), currentCallSite.get()!!
    )
}
