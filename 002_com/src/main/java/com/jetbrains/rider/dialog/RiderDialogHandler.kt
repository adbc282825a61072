/*
 * Connects a dialog model's requests to IntelliJ UI: a color picker, file and folder choosers, a
 * save dialog and a text editor, turning each choice into a result the model sends back.
 * handleEvents installs one handler per request; the handlers share a lazily resolved project.
 * Open-file requests go through openPathDialog, which applies an optional extension filter and a
 * starting directory. getPaths turns the chosen virtual files into filesystem paths, and
 * getPathDialogResult reduces them to one path for single-choice requests.
 */
package com.jetbrains.rider.dialog

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.fileChooser.FileSaverDescriptor
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileWrapper
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.ColorPicker
import com.jetbrains.rd.ide.model.RgbaColor
import com.jetbrains.rdclient.util.idea.toIOFile
import com.jetbrains.rider.model.dialog.ChooseFileType
import com.jetbrains.rider.model.dialog.DialogModel
import com.jetbrains.rider.model.dialog.EditTextRequest
import com.jetbrains.rider.model.dialog.FileDialogParams
import com.jetbrains.rider.model.dialog.RdFileSystemPath
import com.jetbrains.rider.settings.RdClientDotnetBundle
import java.awt.Color
import java.util.Locale

fun DialogModel.handleEvents(projectProp: () -> Project?, logger: Logger) {
  // Lazy, so projectProp runs only when a dialog first needs the project, and every later handler
  // reuses that result.
  val project = lazy { projectProp() }

  showColorPickerDialog.set { oldColor: RgbaColor? ->
    val parentWindow = WindowManager.getInstance().suggestParentWindow(project.value) ?: error("Can't find parent window for ${project.value}")
    val color = ColorPicker.showDialog(parentWindow,
      RdClientDotnetBundle.message("dialog.title.choose.color"),
      oldColor?.let { Color(it.red, it.green, it.blue, it.alpha) }, true,
      emptyList(), false)
    // A cancelled picker yields a null color, which becomes a null result.
    color?.let {
      RgbaColor(it.red, it.green, it.blue, it.alpha)
    }
  }

  browseForOpenFile.set { dialogParams: FileDialogParams ->
    val descriptor = FileChooserDescriptor(true, false, true, true, false, false)
    val files = openPathDialog(dialogParams, project.value, descriptor, logger)
    // One chosen path is returned as is; an empty list, as after cancel, becomes null.
    getPathDialogResult(files)
  }

  browseForOpenFolder.set { dialogParams: FileDialogParams ->
    val descriptor = FileChooserDescriptor(false, true, false, false, false, false)
    val files = openPathDialog(dialogParams, project.value, descriptor, logger)
    getPathDialogResult(files)
  }

  browseForOpenFolderOrFile.set { dialogParams: FileDialogParams ->
    val descriptor = FileChooserDescriptor(true, true, false, true, false, false)
    val files = openPathDialog(dialogParams, project.value, descriptor, logger)
    getPathDialogResult(files)
  }

  browseForOpenMultipleFiles.set { dialogParams: FileDialogParams ->
    val descriptor = FileChooserDescriptor(true, false, true, true, false, true)
    // Unlike the single-choice handlers, the whole list is returned and may be empty.
    openPathDialog(dialogParams, project.value, descriptor, logger)
  }

  browseForSaveFile.set {
    val dialogParams = it
    // The saver is offered only the first extension of each file type, so every type needs at
    // least one extension or first() throws.
    val descriptor = FileSaverDescriptor(dialogParams.windowTitle, "", *dialogParams.fileTypes.map { x -> x.extensions.first() }.toTypedArray())
    val fileChooserDialog = FileChooserFactory.getInstance().createSaveFileDialog(descriptor, project.value)
    val initialDirectory = getInitialDir(project.value, dialogParams.initialDir)
    val name = dialogParams.fileName ?: "Untitled"
    val fileWrapper = fileChooserDialog.save(initialDirectory, name)
    getPathForSaveDialog(fileWrapper)
  }

  editText.set {
    val costomDialog = EditTextDialogDialog(it, validateCurrentText)
    costomDialog.show()

    // Only an OK exit returns the edited text; cancel or close gives null.
    return@set if (costomDialog.exitCode == DialogWrapper.OK_EXIT_CODE) {
      costomDialog.currentValue
    }
    else {
      null
    }
  }
}

private fun openPathDialog(dialogParams: FileDialogParams, project: Project?, fileChooserDescriptor: FileChooserDescriptor,
                           logger: Logger): List<RdFileSystemPath> {
  var resultDescriptor = fileChooserDescriptor
  val fileTypeForPdf = getSingleFileType(dialogParams.fileTypes)
  // Extensions are lowercased so matching ignores case, e.g. a "PDF" type accepts "report.pdf".
  // With no file types the set is null and no filter is applied.
  val set = fileTypeForPdf?.extensions?.map { it.lowercase(Locale.getDefault()) }?.toSet()
  // A "*" extension means no filtering
  if (set != null && set.none { it == "*" }) {
    // A file with no extension yields null, which is never in the set, so such files are hidden.
    resultDescriptor = resultDescriptor.withFileFilter { set.contains(it.extension?.lowercase(Locale.getDefault())) }

  }

  val initialDir = getInitialDir(project, dialogParams.initialDir)
  val initialVirtualFiles = if (initialDir == null) arrayOf() else arrayOf(initialDir)
  // File-choosing descriptors use a chooser that returns the selection directly; folder-only ones
  // use a path chooser whose callback fills the list.
  if (resultDescriptor.isChooseFiles) {
    val fileChooserDialog = FileChooserFactory.getInstance().createFileChooser(resultDescriptor, project, null)
    val files = fileChooserDialog.choose(project, *initialVirtualFiles)
    return getPaths(logger, files.asIterable())
  }
  else {
    val pathChooser = FileChooserFactory.getInstance().createPathChooser(resultDescriptor, project, null)
    val files = arrayListOf<RdFileSystemPath>()
    pathChooser.choose(initialVirtualFiles.firstOrNull()) { pathsCallback -> getPaths(logger, pathsCallback, files) }
    return files
  }
}

private fun getInitialDir(project: Project?, initialDir: RdFileSystemPath): VirtualFile? {
  // A missing initial path falls back to the project base directory; if both are absent the dialog
  // gets no starting location.
  var virtualFile = LocalFileSystem.getInstance().findFileByPath(initialDir.path)

  if (virtualFile == null) {
    virtualFile = project?.baseDir
  }
  return virtualFile
}

/**
 * More than one file type throws, since only one filter can be applied.
 */
fun getSingleFileType(fileTypes: List<ChooseFileType>) = when (fileTypes.size) {
  0 -> null
  1 -> fileTypes[0]
  else -> throw IllegalStateException("Can use only one file filter")
}

fun getFilter(fileTypes: List<ChooseFileType>): FileType? =
  getSingleFileType(fileTypes)?.let { DialogFileType(it) }

/**
 * Appends into resultCollection when one is given, which lets the path chooser callback fill the
 * caller's list. Files with a null canonicalPath are skipped and traced, but the stored value is
 * the absolute IO path.
 */
fun getPaths(logger: Logger, files: Iterable<VirtualFile>, resultCollection: MutableList<RdFileSystemPath>? = null): MutableList<RdFileSystemPath> {
  val res = resultCollection ?: arrayListOf()
  files.forEach { vf ->
    vf.canonicalPath?.also {
      res.add(RdFileSystemPath(vf.toIOFile().absolutePath))
    } ?: run {
      logger.trace("canonicalPath is null")
    }
  }

  return res
}

fun getPathForSaveDialog(wrapper: VirtualFileWrapper?): RdFileSystemPath? {
  if (wrapper == null)
    return null

  // The save result uses the canonical path itself, and null when it has none.
  val path = wrapper.file.canonicalPath ?: return null

  return RdFileSystemPath(path)
}

/**
 * Several paths give null, the same as none.
 */
fun getPathDialogResult(paths: List<RdFileSystemPath>) =
  when (paths.size) {
    0 -> null
    1 -> paths[0]
    else -> null
  }
