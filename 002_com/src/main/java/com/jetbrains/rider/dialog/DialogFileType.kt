package com.jetbrains.rider.dialog

import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.dialog.ChooseFileType

import javax.swing.Icon

/**
 * Wraps a file type chosen in a dialog so it can be passed where the platform expects a FileType.
 */
class DialogFileType(private val fileType: ChooseFileType) : FileType {
    /**
     * Returns the name of the file type. The name
     * should be suitable for displaying to the user.
     */
    override fun getName(): String {
        // A missing display name becomes an empty string because the interface requires a non-null
        // name.
        return fileType.displayName ?: ""
    }

    /**
     * Returns the description of the file type.
     */
    override fun getDescription(): String {
        return fileType.displayName ?: ""
    }

    /**
     * Returns the default extension for files of the type.
     */
    override fun getDefaultExtension(): String {
        // Throws NoSuchElementException when the chosen file type lists no extensions.
        return fileType.extensions.first()
    }

    /**
     * Returns the icon used for showing files of the type, or
     * null if no icon should be shown.
     */
    override fun getIcon(): Icon? = null

    override fun isBinary(): Boolean {
        TODO("not implemented")
    }

    override fun isReadOnly(): Boolean {
        TODO("not implemented")
    }

    override fun getCharset(file: VirtualFile, content: ByteArray): String? {
        TODO("not implemented")
    }
}
