/*
 * Re-reads the west config INI file after a saved change and publishes its contents as a map from
 * section name to key/value map. prepareChange chooses the applier, the applier calls runAlert,
 * and runAlert launches alert on the project's West config coroutine scope. alert waits for the
 * file's document to be committed, then parses the PSI tree in a read action and passes the result
 * to WestConfigService with the change type.
 */
package com.intellij.clion.west.config

import com.intellij.clion.west.WestProjectPathService
import com.intellij.lang.tree.util.children
import com.intellij.openapi.application.readAction
import com.intellij.openapi.progress.blockingContextScope
import com.intellij.openapi.progress.currentThreadCoroutineScope
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiManager
import ini4idea.lang.IniElementTypes
import java.io.IOException
import java.nio.file.Path
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.invariantSeparatorsPathString
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.launch

class WestConfigFileVfsListener(private val project: Project) : AsyncFileListener {

  class WestConfigChangeApplier(val listener: WestConfigFileVfsListener) : AsyncFileListener.ChangeApplier {
    override fun afterVfsChange() {
      listener.runAlert(WestConfigListener.ChangeType.ON_SAVE)
    }
  }

  private fun runAlert(changeType: WestConfigListener.ChangeType) {
    val coroutineScope = WestConfigScopeService.getInstance(project).coroutineScope
    coroutineScope.launch {
      alert(changeType)
    }
  }

  @OptIn(ExperimentalPathApi::class, DelicateCoroutinesApi::class)
  suspend fun alert(changeType: WestConfigListener.ChangeType) {
    // Returns without publishing when no config path is known or the file is not in the local VFS.
    val westConfigPath = WestProjectPathService.getInstance(project).getWestConfigPath() ?: return
    val virtualFile = LocalFileSystem.getInstance().findFileByNioFile(westConfigPath) ?: return
    val document = readAction {
      return@readAction PsiManager.getInstance(project).findFile(virtualFile)?.fileDocument
    } ?: return

    blockingContextScope {
      val scope = currentThreadCoroutineScope()
      // Deferring the parse until the document is committed keeps the PSI tree in step with the
      // saved text.
      PsiDocumentManager.getInstance(project).performForCommittedDocument(document) {
        scope.launch {
          val newState = readAction {
            try {
              val iniFile = PsiManager.getInstance(project).findFile(virtualFile) ?: return@readAction null
              val iniNode = iniFile.node!!
              val iniSections = iniNode.children().filter { it.elementType == IniElementTypes.INI_SECTION }
              // A later section with a repeated name replaces an earlier one, and the same holds
              // for repeated keys within a section.
              iniSections.toList().associate { section ->
                val header = section.children().toList()[0].children().toList()[0]
                // For example, "[manifest]" yields "manifest".
                val sectionName = header.text.substringAfter("[").substringBefore("]")
                val values = section
                  .children()
                  .filter { it.elementType == IniElementTypes.INI_PROPERTY }
                  .toList()
                  .associate { property ->
                    val properties = property.children().toList()
                    // Each property must have exactly one key child and one value child.
                    val key = properties.single { it.elementType == IniElementTypes.INI_KEY }
                    val value = properties.single { it.elementType == IniElementTypes.INI_VALUE }
                    key.text to value.text
                  }
                sectionName to values
              }
            } catch (_: IOException) {
              null
            } catch (_: NullPointerException) {
              null
            } catch (_: IndexOutOfBoundsException) {
              null
            }
          }
          // A null state means the file was not found or a caught exception occurred, so nothing
          // is published.
          if (newState != null) {
            WestConfigService.getInstance(project).changeState(newState, changeType)
          }
        }
      }
    }
  }

  override fun prepareChange(events: MutableList<out VFileEvent>): AsyncFileListener.ChangeApplier? {
    // The check is a substring match on forward-slash paths, so "/ws/.west/config" matches and so
    // does "/ws/.west/config.bak".
    return if (events.any { it.path.contains(Path.of(".west", "config").invariantSeparatorsPathString) }) {
      WestConfigChangeApplier(this)
    } else null
  }
}
