/*
 * Checks several action timestamp providers, each picked from the registered ones by its class.
 * Each provider takes an action id and a data context and returns a model describing where the
 * action ran, or null when the context lacks what it needs. The cases are an editor's text control
 * id, C++ file paths selected in the project view with duplicates dropped, the ids of a
 * backend-described control, and a Structure window node id. Further cases are solution view
 * entity ids, which give nothing once an editor is present, and inspection suppression data copied
 * into its model. Each test also checks that an empty or unsuitable context gives null.
 */
package com.jetbrains.rider.actions.patchSynchronizationEngine

import com.intellij.idea.Host
import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.smartTree.TreeElementWrapper
import com.intellij.openapi.wm.ToolWindow
import com.jetbrains.rdclient.fileStructure.ProtocolFileStructureFakePsiElement
import com.intellij.ide.projectView.impl.nodes.PsiFileNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.jetbrains.ide.model.uiautomation.BeControlConstant
import com.jetbrains.rd.ide.model.BeControlTimestampModel
import com.jetbrains.rd.ide.model.FilePathsTimestampModel
import com.jetbrains.rd.ide.model.FileStructureTimestampModel
import com.jetbrains.rd.ide.model.TextControlTimestampModel
import com.jetbrains.rd.ui.bindable.BeControlsConstantProvider
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider
import com.jetbrains.rd.ide.model.SolutionViewSelectedItemsTimestampModel
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.jetbrains.rider.cpp.actions.CppFilePathsTimestampProvider
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rider.inspections.suppression.DisableWarningTimestampModelProvider
import com.jetbrains.rider.inspections.suppression.IdeaInspectionBackendSuppressionDataKeys
import com.jetbrains.rider.model.inspections.InspectionBackendSuppressionTimestampModel
import com.jetbrains.rider.model.inspections.RdIdeaInspectionBackendSuppressionDataConstant
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdSolutionDescriptor
import com.jetbrains.rider.model.RdSolutionState
import com.jetbrains.rider.projectView.ProjectModelDataKeys
import com.jetbrains.rider.projectView.workspace.addProjectModelEntity
import com.jetbrains.rider.projectView.workspace.getProjectModelEntity
import com.jetbrains.rdclient.document.getTextControlId
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class TimestampModelProvidersTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `an action run in an editor is stamped with the editor's text control`() {
    val project = Host.openProject(dir)
    // single with a predicate fails if no registered provider matches, or if several do.
    val provider = ActionTimestampModelProvider.EP_NAME.extensionList.single { it is RiderTextControlTimestampModelProvider }
    // Writes a small source file and finds it in the virtual file system, so a real document and
    // editor can be created from it.
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("a.cpp"), "int x;\n"))!!
    val editor = EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file)!!, project)
    try {
      val model = provider.createTimestampModel("GotoDeclaration", SimpleDataContext.builder().add(CommonDataKeys.EDITOR, editor).build())
      // The stamp holds the text control id the editor carries.
      assertEquals(TextControlTimestampModel(editor.getTextControlId()!!), model)
      assertNull(provider.createTimestampModel("GotoDeclaration", SimpleDataContext.builder().build()))
    }
    finally {
      // An editor made by createEditor must be released; doing it in finally means a failed
      // assertion does not leave it open.
      EditorFactory.getInstance().releaseEditor(editor)
    }
  }

  @Test
  fun `a C++ action on files selected in the project view is stamped with their paths, each once`() {
    val project = Host.openProject(dir)
    val provider = ActionTimestampModelProvider.EP_NAME.extensionList.single { it is CppFilePathsTimestampProvider }
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("b.cpp"), "int y;\n"))!!)!!
    // Two nodes for the same file plus a string that is not a node: the expected model holds the
    // path once, so non-nodes are skipped and duplicates collapse.
    val selected = SimpleDataContext.builder().add(PlatformDataKeys.SELECTED_ITEMS, arrayOf<Any>(PsiFileNode(project, file), PsiFileNode(project, file), "not a node")).build()
    assertEquals(FilePathsTimestampModel(listOf(file.virtualFile.path)), provider.createTimestampModel("RadFileStructure", selected))
    assertNull(provider.createTimestampModel("RadFileStructure", SimpleDataContext.builder().build()))
  }

  @Test
  fun `an action in a backend-described control is stamped with the control's ids`() {
    Host.start()
    val provider = ActionTimestampModelProvider.EP_NAME.extensionList.single { it is RiderBeControlTimestampModelProvider }
    // A context that answers only the control constants' data id, with one constant; the expected
    // model copies its id "dialog" and its path list.
    val inControl = DataContext { if (it == BeControlsConstantProvider.getDataId()) listOf(BeControlConstant("dialog", listOf("dialog", "ok"))) else null }
    assertEquals(BeControlTimestampModel("dialog", listOf("dialog", "ok")), provider.createTimestampModel("Ok", inControl))
    assertNull(provider.createTimestampModel("Ok", SimpleDataContext.builder().build()))
  }

  @Test
  fun `an action on a backend node in the Structure window is stamped with the node's id, elsewhere with nothing`() {
    val project = Host.openProject(dir)
    val provider = ActionTimestampModelProvider.EP_NAME.extensionList.single { it is RiderFileStructureActionTimestampModelProvider }
    // A structure tree wrapper whose value is a backend-node element with id 7.
    val node = TreeElementWrapper(object : StructureViewTreeElement {
      override fun getValue(): Any = ProtocolFileStructureFakePsiElement(ProtocolFileStructureFakePsiElement.Node(7))
    })
    // Builds a context holding a tool window of the given id and the node as the navigatable, so
    // only the window id differs between the two calls.
    fun inWindow(id: String) = SimpleDataContext.builder().add(PlatformDataKeys.TOOL_WINDOW, ToolWindow(project, id)).add(CommonDataKeys.NAVIGATABLE, node).build()
    // In the "Structure" window the stamp carries node 7; in "Project" the same node gives null.
    assertEquals(FileStructureTimestampModel(7), provider.createTimestampModel("GotoDeclaration", inWindow("Structure")))
    assertNull(provider.createTimestampModel("GotoDeclaration", inWindow("Project")))
  }

  @Test
  fun `an action on items selected in the solution view is stamped with their project-model ids, in an editor with nothing`() {
    val project = Host.openProject(dir)
    val provider = ActionTimestampModelProvider.EP_NAME.extensionList.single { it is RiderSolutionViewTimestampModelProvider }
    val model = WorkspaceModel.getInstance(project)
    // Adds a solution entity with id 1 to the workspace model, so that getProjectModelEntity(1)
    // finds it for the selection.
    model.update("solution") { it.addProjectModelEntity(1, RdSolutionDescriptor(RdSolutionState.Ready, false, null, "app", RdCustomLocation("$dir/app.sln")), "file://$dir/app.sln", null) }
    val selected = SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project)
      .add(ProjectModelDataKeys.PROJECT_MODEL_ENTITY_ARRAY, arrayOf(model.getProjectModelEntity(1)!!))
    // With only the selection in the context, the stamp lists id 1.
    assertEquals(SolutionViewSelectedItemsTimestampModel(listOf(1)), provider.createTimestampModel("Rename", selected.build()))
    val editor = EditorFactory.getInstance().createEditor(EditorFactory.getInstance().createDocument("int x;\n"), project)
    try {
      // The builder is reused, so the selection is still present; adding an editor alone makes the
      // provider return null.
      assertNull(provider.createTimestampModel("Rename", selected.add(CommonDataKeys.EDITOR, editor).build()))
    }
    finally {
      EditorFactory.getInstance().releaseEditor(editor)
    }
    // A project with no selected entities gives null.
    assertNull(provider.createTimestampModel("Rename", SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).build()))
  }

  @Test
  fun `disabling an inspection on the backend is stamped with the inspection's range, tool and severity`() {
    Host.start()
    val provider = ActionTimestampModelProvider.EP_NAME.extensionList.single { it is DisableWarningTimestampModelProvider }
    // The range 3 to 9, the inspection name and the severity are expected to be copied unchanged
    // into the model.
    val data = RdIdeaInspectionBackendSuppressionDataConstant(RdTextRange(3, 9), "GrazieInspection", "WARNING")
    val context = SimpleDataContext.builder().add(IdeaInspectionBackendSuppressionDataKeys.DISABLE_INSPECTION_DATA, data).build()
    assertEquals(InspectionBackendSuppressionTimestampModel(RdTextRange(3, 9), "GrazieInspection", "WARNING"), provider.createTimestampModel("DisableInspection", context))
    assertNull(provider.createTimestampModel("DisableInspection", SimpleDataContext.builder().build()))
  }
}
