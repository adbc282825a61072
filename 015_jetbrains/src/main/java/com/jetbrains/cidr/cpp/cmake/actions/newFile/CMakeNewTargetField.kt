/*
 * Adapts the generic new-target field to CMake. It supplies CMake call sites and builds
 * provisional targets for a chosen type, call site and name. It offers every CMake target type,
 * limits the file chooser to CMake files the workspace already depends on, and validates the typed
 * target name. The validator Supplier reads currentName and existingTargetNames each time it runs,
 * so it checks the latest values rather than those present when it was created.
 */
package com.jetbrains.cidr.cpp.cmake.actions.newFile

import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.observable.properties.GraphProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.psi.PsiFile
import com.intellij.psi.SmartPointerManager
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.actions.newFile.base.CallSite
import com.jetbrains.cidr.cpp.cmake.actions.newFile.base.NewTargetFieldBase
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cmake.CMakeListsFileType
import com.jetbrains.cmake.psi.CMakeCommand

import java.util.function.Supplier

import javax.swing.JComponent

class CMakeNewTargetField(
	project: Project,
	defaultPsiFile: PsiFile,
	focusedTarget: GraphProperty<CMakeNewFileTarget?>,
	targets: GraphProperty<List<CMakeNewFileTarget>>,
	existingTargetNames: GraphProperty<Set<String>>,
	selectedTargets: GraphProperty<List<CMakeNewFileTarget>>,
	addTarget: GraphProperty<Boolean>
) : NewTargetFieldBase<CMakeNewFileTarget, CMakeTargetType>(
	project,
	defaultPsiFile,
	focusedTarget,
	targets,
	existingTargetNames,
	selectedTargets,
	addTarget
) {
	/**
	 * Used with matches, so the whole name must consist of letters, digits, '.', '+', '_' or '-'.
	 * For example, "my_lib-2.0" passes, while "my lib" fails on the space.
	 */
	private val validator = "[a-zA-Z0-9.+_-]+".toRegex()
	override fun createCallSite(file: PsiFile, line: Int): CallSite = CMakeCallSite(file, line)

	override fun createFakeFileTarget(
		targetName: String,
		type: CMakeTargetType,
		callSite: CallSite
	): CMakeNewFileTarget {
		// Wrapping the created command in a smart pointer lets the target find the command again
		// after the PSI is reparsed.
		val command = createCopyAndGetCommand(type, callSite, targetName)
		val psiElementPointer =
			SmartPointerManager.getInstance(project).createSmartPsiElementPointer<CMakeCommand>(command)

		return CMakeNewFileNewTarget(psiElementPointer, targetName, type, callSite)

	}

	override fun getAllTargetTypes(): List<CMakeTargetType> = CMakeTargetType.entries

	/**
	 * A file is selectable only if its name is a CMake file name and its path equals one of the
	 * workspace's cMakeDependencyFiles. CMake files outside the loaded project are therefore
	 * hidden.
	 */
	override fun getDescriptor(): FileChooserDescriptor = FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor()
		.withTitle(CLionCMakeBundle.message("cmake.addFileToProject.newTargets.action.chooser.title"))
		.withDescription(CLionCMakeBundle.message("cmake.addFileToProject.newTargets.action.chooser.description"))
		.withExtensionFilter(CLionCMakeBundle.message("cmake.addFileToProject.newTargets.action.chooser.filter"), *CMakeListsFileType.getAllExtensions())
		.withFileFilter { file ->
			CMakeListsFileType.isCMakeFileByName(file.name) &&
			CMakeWorkspace.getInstance(project).cMakeDependencyFiles.any { file.toNioPath() == it.toPath() }
		}

	override fun createValidate(targetName: JComponent): Supplier<ValidationInfo?> {
		return Supplier {
			// An empty name skips the character check and goes on to the duplicate check, which
			// returns null unless the empty string is itself an existing name.
			if (currentName.get().isNotEmpty() && !validator.matches(currentName.get())) {
				return@Supplier ValidationInfo(
					CLionCMakeBundle.message("cmake.addFileToProject.newTargets.invalidName"),
					targetName
				)
			} else if (existingTargetNames.get().contains(currentName.get())) {
				return@Supplier ValidationInfo(
					CLionCMakeBundle.message("cmake.addFileToProject.newTargets.duplicatingName", currentName.get()),
					targetName
				)
			} else {
				// Null means the name is accepted.
				return@Supplier null
			}
		}
	}
}
