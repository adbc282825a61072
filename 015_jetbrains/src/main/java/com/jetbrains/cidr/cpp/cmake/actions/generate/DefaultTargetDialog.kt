/*
 * Shows the project tree cut down to files of supported language types, lets the user select
 * several of them, and exposes the selected files as PSI files. The anonymous tree structure feeds
 * each level of children through filterFiles, which uses the shared companion condition to decide
 * what stays. Every selection change recomputes mySelectedFiles from the tree's selection paths,
 * and selectedSources returns that cached list. Pressing Enter in the tree acts like OK.
 */
package com.jetbrains.cidr.cpp.cmake.actions.generate

import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.TreeStructureProvider
import com.intellij.ide.projectView.impl.AbstractProjectTreeStructure
import com.intellij.ide.projectView.impl.nodes.PsiFileNode
import com.intellij.ide.util.treeView.AbstractTreeStructure
import com.intellij.ide.util.treeView.AlphaComparator
import com.intellij.ide.util.treeView.NodeRenderer
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.NlsContexts
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.StructureTreeModel
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.JBUI
import com.jetbrains.cidr.lang.LanguageUtils
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import javax.swing.JComponent
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeSelectionModel

class DefaultTargetDialog(private val project: Project, @NlsContexts.DialogTitle title: String) : TargetDialog(project) {
  private var myTree: Tree? = null
  private var mySelectedFiles: List<PsiFile> = emptyList()

  init {
    setTitle(title)
    init()
    // Deferred so it runs after init() has built the tree and stored it in myTree; before that,
    // calcSelectedFiles returns an empty list.
    SwingUtilities.invokeLater { handleSelectionChanged() }
  }

  override val selectedSources: List<PsiFile>
    get() = mySelectedFiles

  override fun createCenterPanel(): JComponent {
    val project = project
    val treeStructure: AbstractTreeStructure = object : AbstractProjectTreeStructure(project) {
      override fun isHideEmptyMiddlePackages(): Boolean {
        return true
      }

      override fun getChildElements(element: Any): Array<Any?> {
        val childElements = super.getChildElements(element)
        // Only supported files, and nodes that can still contain such files, appear at any level,
        // so empty folders drop out of the tree.
        return filterFiles(childElements)
      }

      override fun isShowModules(): Boolean {
        return false
      }

      override fun isShowScratchesAndConsoles(): Boolean {
        return false
      }

      override fun getProviders(): List<TreeStructureProvider>? {
        return null
      }
    }
    val myModel = StructureTreeModel(treeStructure, disposable)
    myModel.setComparator(AlphaComparator.getInstance())
    val tree = Tree(AsyncTreeModel(myModel, disposable))
    tree.isRootVisible = false
    tree.expandRow(0)
    tree.selectionModel.selectionMode = TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION
    tree.cellRenderer = NodeRenderer()
    val scrollPane = ScrollPaneFactory.createScrollPane(tree)
    scrollPane.preferredSize = JBUI.size(500, 300)
    tree.addKeyListener(object : KeyAdapter() {
      override fun keyPressed(e: KeyEvent) {
        if (KeyEvent.VK_ENTER == e.getKeyCode()) {
          doOKAction()
        }
      }
    })
    tree.addTreeSelectionListener { handleSelectionChanged() }
    DefaultTargetDialogCreateCenterPanelClosure3(tree, this).installOn(tree)
    TreeUIHelper.getInstance().installTreeSpeedSearch(tree)

    // OK is enabled even with nothing selected, so selectedSources may be empty after the dialog
    // closes.
    isOKActionEnabled = true
    myTree = tree
    // Clears any earlier selection so the cached list matches the newly built, unselected tree.
    mySelectedFiles = emptyList()
    return scrollPane
  }

  private fun handleSelectionChanged() {
    mySelectedFiles = calcSelectedFiles()
  }

  /**
   * Each selected node is resolved to its virtual file, and nodes without one are dropped.
   * Directories are skipped, and the rest become PsiFiles, dropping any that have no PSI. For
   * example, a selected folder plus two selected files yields at most two results.
   */
  private fun calcSelectedFiles(): List<PsiFile> {
    val myTree = myTree ?: return emptyList()
    val selectionPaths = myTree.selectionPaths ?: return emptyList()
    val nodes = selectionPaths.map { it.lastPathComponent as DefaultMutableTreeNode }
    val userObjects = nodes.map { it.userObject as ProjectViewNode<*> }
    val vFiles = userObjects.mapNotNull { it.virtualFile }
    val files = vFiles.filter { !it.isDirectory }
    return files.mapNotNull { PsiManager.getInstance(project).findFile(it) }
  }

  /**
   * The dialog's saved size and position are stored under this key, so they are shared with any
   * dialog that uses the same key.
   */
  override fun getDimensionServiceKey(): String {
    return "#com.intellij.ide.util.TreeFileChooserDialog"
  }

  override fun getPreferredFocusedComponent(): JComponent? {
    return myTree
  }

  /**
   * The kept elements are the original objects. The when only normalizes each one for the test: a
   * PsiFileNode is judged by its PsiFile value, and other kinds of elements are always removed.
   */
  private fun filterFiles(list: Array<Any>): Array<Any?> {
    val filtered = list.filter {
      val temp = when (it) {
        is PsiFile -> it as NavigationItem
        is PsiFileNode -> it.value as NavigationItem
        is ProjectViewNode<*> -> it as NavigationItem
        else -> null
      }

      when (temp) {
        is PsiFile -> condition.value(temp)
        is ProjectViewNode<*> -> temp.canHaveChildrenMatching(condition)
        else -> false
      }
    }

    return filtered.toTypedArray()
  }

  companion object {
    /**
     * Accepts a file when LanguageUtils reports its file type as supported.
     */
    private val condition: Condition<PsiFile> = Condition { LanguageUtils.instance.isSupportedFileType(it.fileType) }
  }
}
