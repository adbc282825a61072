/*
 * Carries out a file operation from one path to another on behalf of a backend request and reports
 * the outcome as an RdOperationResult. execute resolves the source virtual file and the
 * destination's parent directory, handles any file already present under the target name, then
 * runs the subclass's perform inside a write action. Subclasses decide through skipExisting
 * whether an existing file is left in place.
 */
package com.jetbrains.rider.ideaInterop.vfs.actions

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.application
import com.jetbrains.rdclient.util.idea.toVirtualFile
import com.jetbrains.rider.model.RdFromTo
import com.jetbrains.rider.model.RdOperationResult
import com.jetbrains.rider.projectView.VfsBackendRequester
import java.io.File

abstract class FromToAction(val logger: Logger) : VfsBackendRequester {
	fun execute(fromTo: RdFromTo) : RdOperationResult {
		val fromVirtualFile = fromTo.from.toVirtualFile(true)
		if (fromVirtualFile == null) {
			logger.info("Cannot get 'From' virtual file. Cancelling...")
			return RdOperationResult(false, "Cannot get 'From' virtual file")
		}

		val destinationFile = File(fromTo.to)
		// Only the parent directory has to resolve here; the target itself is looked up by name
		// below, so for a destination of /a/b.txt the directory /a must exist.
		val destinationParent = destinationFile.parent.toVirtualFile(true)
						?: return let {
							logger.info("Cannot get destination parent ${destinationFile.parent}")
							RdOperationResult(false, "Cannot get destination parent ${destinationFile.parent}")
						}

		val existing = destinationParent.findChild(destinationFile.name)
		if (existing != null) {
			// When skipExisting returns true the existing file is kept and perform still runs;
			// otherwise the file is deleted if overwrite is set, and the request fails if it is
			// not.
			if (!skipExisting(existing, destinationParent, destinationFile.name)) {
				if (fromTo.overwrite) {
					try {
						// The deletion runs in a write action because the platform only allows
						// virtual file changes under write access; any Throwable is logged as an
						// error and returned as a failed result.
						application.runWriteAction { existing.delete(this) }
					}
					catch (t : Throwable) {
						logger.error(t)
						return RdOperationResult(false, t.message)
					}
				}
				else {
					logger.info("Destination file $existing already exists")
					return RdOperationResult(false, "Destination file $existing already exists")
				}
			}
		}

		try {
			// A Throwable thrown by perform is logged only as a warning and returned as a failed
			// result carrying its message.
			application.runWriteAction {
				perform(fromVirtualFile, destinationParent, destinationFile.name)
			}
		}
		catch (t : Throwable) {
			logger.warn(t)
			return RdOperationResult(false, t.message)
		}
		return RdOperationResult(true)
	}

	protected abstract fun skipExisting(existingFile: VirtualFile, destinationParent: VirtualFile, name : String) : Boolean
	protected abstract fun perform(fromVirtualFile: VirtualFile, destinationParent: VirtualFile, name: String)
}
