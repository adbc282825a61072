/*
 * Represents an existing CMake command whose argument list receives paths of newly created files.
 * addFiles refreshes the command's file and rejects a read-only one by throwing
 * OCNewFileCreationException. It then commits pending document edits, lets the overridable
 * writeFiles append one argument per file, and commits again so the document and PSI agree.
 * Equality and hashing use only the smart pointer, so targets wrapping the same command are equal
 * whatever their names or priority.
 */
package com.jetbrains.cidr.cpp.cmake.actions.newFile

import com.intellij.core.CoreBundle
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.util.concurrency.annotations.RequiresWriteLock
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.actions.newFile.base.NewFileTarget
import com.jetbrains.cidr.lang.actions.newFile.OCNewFileCreationException
import com.jetbrains.cmake.psi.CMakeCommand

open class CMakeNewFileTarget(
	command: SmartPsiElementPointer<CMakeCommand>,
	val targetNames: List<String>,
	override val name: String,
	val selectionPriority: Int,
	override val additionalInfo: String
) : NewFileTarget<CMakeCommand> {

	private val psiPointer = command

	@RequiresWriteLock
	override fun addFiles(files: List<VirtualFile>) {
		// An empty list returns before the refresh and the writability check, so it never throws,
		// even for a read-only file.
		if (files.isEmpty()) return

		val vf = psiPointer.virtualFile
		// Synchronous, non-recursive refresh, so isWritable below reflects the file's current
		// state on disk.
		vf.refresh(false, false)

		if (!vf.isWritable) {
			val writePermissionsMessage = CoreBundle.message("cannot.modify.a.read.only.file", vf.presentableUrl)
			val writePermissionsTitle = CLionCMakeBundle.message("file.is.read.only.error.title", vf.presentableName)
			throw OCNewFileCreationException(writePermissionsMessage, writePermissionsTitle)
		}

		// If the command was deleted or became invalid, nothing is added and no error is raised.
		val psiElement = getPsiElement() ?: return
		val psiFile = psiElement.containingFile
		val manager = PsiDocumentManager.getInstance(psiElement.project)

		val document = manager.getDocument(psiFile)
		// Committing first makes the PSI match any unsaved text before it is modified.
		if (document != null && manager.isUncommited(document)) {
			manager.commitDocument(document)
		}
		writeFiles(files, psiElement)
		if (document != null) {
			// Commit after the PSI change, then run postponed operations, which unblocks the
			// document for further edits.
			manager.commitDocument(document)
			manager.doPostponedOperationsAndUnblockDocument(document)
		}
	}

	protected open fun writeFiles(
		files: List<VirtualFile>,
		command: CMakeCommand
	) {
		for (file in files) {
			// The path is relative to the CMake file when the command has a containing file,
			// otherwise absolute; a path such as "my dir/a.cpp" is quoted because it contains a
			// space.
			command.appendArgument(CMakeSettings.wrapWithQuotesIfWhitespace(command.containingFile?.let { extractRelativePath(it, file.path) } ?: file.path), true)
		}
	}

	/**
	 * Returns null when the pointer has lost its element or the element is no longer valid.
	 */
	override fun getPsiElement(): CMakeCommand? = psiPointer.element?.takeIf { it.isValid }

	override fun hashCode(): Int = psiPointer.hashCode()

	override fun equals(other: Any?): Boolean = other is CMakeNewFileTarget && other.psiPointer == psiPointer
}
