package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileTypes.PlainTextLanguage
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.PsiManager
import com.intellij.psi.util.descendants
import com.jetbrains.cmake.CMakeLanguage
import com.jetbrains.cmake.psi.CMakeCommand
import com.jetbrains.cmake.psi.CMakeFile

/**
 * What a CMake script says, as far as a reload cares: its commands (comments and spacing left out), or the whole text
 * of another file (a presets file). Two stamps are equal when the file is there in both and says the same.
 * [isSaved]: the stamp was taken from the file as saved on disk, not from an editor's unsaved text.
 */
class FileStamp private constructor(private val myExists: Boolean, private val myHash: Int, val isSaved: Boolean) {
  /** Where a stamp comes from: one taken before, else the PSI of the file (null when it is gone). */
  interface FileStampFunction {
    fun getAlreadyCalculatedStamp(): FileStamp?

    fun getCMakeFile(project: Project): PsiFile?

    fun isSaved(): Boolean = true
  }

  override fun equals(other: Any?): Boolean = other is FileStamp && other.myExists == myExists && other.myHash == myHash

  override fun hashCode(): Int = myHash

  override fun toString(): String = if (myExists) "FileStamp($myHash)" else "FileStamp(missing)"

  companion object {
    @JvmField
    val MISSING = FileStamp(false, 0, true)

    private val SPACES = Regex("\\s+")

    @JvmStatic
    fun create(project: Project, function: FileStampFunction): FileStamp {
      function.getAlreadyCalculatedStamp()?.let { return it }
      val file = function.getCMakeFile(project) ?: return MISSING
      val content = if (file is CMakeFile) file.descendants().filterIsInstance<CMakeCommand>().joinToString("\n") { it.text.replace(SPACES, " ") }
      else file.text
      return FileStamp(true, content.hashCode(), function.isSaved())
    }

    /** The CMake PSI of a document's text as it is now (saved or not). */
    @JvmStatic
    fun createOrGetCMakeFile(project: Project, document: Document): PsiFile =
      PsiFileFactory.getInstance(project).createFileFromText(FileDocumentManager.getInstance().getFile(document)?.name ?: "CMakeLists.txt",
                                                             CMakeLanguage.INSTANCE, document.immutableCharSequence)

    /** The PSI of a file on disk; a file with no PSI (a presets file) as plain text. */
    @JvmStatic
    fun createOrGetCMakeFile(project: Project, vFile: VirtualFile): PsiFile =
      PsiManager.getInstance(project).findFile(vFile)
      ?: PsiFileFactory.getInstance(project).createFileFromText(vFile.name, PlainTextLanguage.INSTANCE, String(vFile.contentsToByteArray(), Charsets.UTF_8))
  }
}
