package com.intellij.sql.dialects

import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.PsiManager
import com.intellij.sql.psi.SqlFile
import java.nio.file.Files
import java.nio.file.Path

/** Parses [text] as the script `q.sql` of a project in [dir] whose dialect mappings (`.idea/sqldialects.xml`) give it to [dialect]. */
fun parseMappedScript(dir: Path, dialect: String, text: String): SqlFile {
  Host.start()
  val path = dir.resolve("q.sql")
  Files.createDirectories(dir.resolve(".idea"))
  Files.writeString(dir.resolve(".idea/sqldialects.xml"), """
    <project version="4">
      <component name="SqlDialectMappings">
        <file url="file://$path" value="$dialect"/>
      </component>
    </project>""".trimIndent())
  val project = Host.openProject(dir)
  Files.writeString(path, text)
  return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!) as SqlFile
}

fun walk(e: PsiElement): Sequence<PsiElement> = sequenceOf(e) + e.children.asSequence().flatMap { walk(it) }

fun types(e: PsiElement) = walk(e).map { it.node.elementType.toString() }.toSet()

fun errors(file: PsiElement) = walk(file).filterIsInstance<PsiErrorElement>().map { it.errorDescription + " at " + it.textRange }.toList()

fun statements(file: PsiElement) = file.children.map { it.node.elementType.toString() }.filter { it.endsWith("_STATEMENT") }

/** Opens [text] as the script `q.sql` of a project in [dir] in an editor, its caret where [caret] first occurs. */
fun openScriptAt(dir: Path, text: String, caret: String): Pair<com.intellij.openapi.project.Project, com.intellij.openapi.editor.Editor> {
  Host.start()
  val path = Files.writeString(dir.resolve("q.sql"), text)
  val project = Host.openProject(dir)
  val editors = com.intellij.openapi.fileEditor.FileEditorManager.getInstance(project)
  editors.openFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!, true)
  return project to editors.selectedTextEditor!!.also { it.caretModel.moveToOffset(text.indexOf(caret)) }
}
