/*
 * Checks the type hierarchy timestamp provider, which should turn a context holding a hierarchy
 * browser and a selected hierarchy element into a model with the session id, view style and item
 * id. The test registers a one-item Subtypes view under session 5 in the solution's type hierarchy
 * model and takes the last hierarchy content as the browser. It then checks that leaving either
 * the browser or the element out of the context gives null.
 */
package com.jetbrains.rider.actions.patchSynchronizationEngine

import com.intellij.ide.hierarchy.HierarchyBrowserBaseEx
import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.ide.hierarchy.HierarchyBrowserManager
import com.jetbrains.rd.ide.model.RdTypeHierarchyTree
import com.jetbrains.rd.ide.model.RdTypeHierarchyTreeItem
import com.jetbrains.rd.ide.model.RdTypeHierarchyTreeView
import com.jetbrains.rd.ide.model.TypeHierarchyTimestampModel
import com.jetbrains.rd.ide.model.TypeHierarchyViewStyle
import com.jetbrains.rd.ide.model.typeHierarchyModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider
import com.jetbrains.rider.inspections.typeHierarchy.RiderTypeHierarchyBrowser
import com.jetbrains.rider.inspections.typeHierarchy.elements.RiderTypeHierarchyElement
import com.jetbrains.rider.projectView.solution
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class RiderTypeHierarchyTimestampProviderTest {
  @TempDir
  lateinit var dir: Path

  /** An action run on a type of a hierarchy browser carries the type's session, view and id to the backend. */
  @Test
  fun `an action on a hierarchy browser's type is stamped with its session, view and item`() {
    val project = Host.openProject(dir)
    val view = RdTypeHierarchyTreeView(TypeHierarchyViewStyle.Subtypes)
    // An item with id 1, named "Shape", which the element below refers to by that id.
    view.items[1] = RdTypeHierarchyTreeItem(1, null, true, "Shape", "", "app", false, null)
    view.isReady.set(true)
    val tree = RdTypeHierarchyTree().apply { views[TypeHierarchyViewStyle.Subtypes] = view }
    // Registers the tree under session key 5; the next line takes the last hierarchy content as
    // its browser, and 5 is expected back in the stamp.
    project.solution.typeHierarchyModel.sessions[5] = tree
    // The cast fails unless that content's component is the type hierarchy browser.
    val browser = HierarchyBrowserManager.getInstance(project).contentManager.contents.last().component as RiderTypeHierarchyBrowser
    val provider = ActionTimestampModelProvider.EP_NAME.extensionList.filterIsInstance<RiderTypeHierarchyTimestampProvider>().single()

    val selected = SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).add(HierarchyBrowserBaseEx.HIERARCHY_BROWSER, browser)
      .add(CommonDataKeys.PSI_ELEMENT, RiderTypeHierarchyElement(project, view, 1)).build()
    // The expected stamp combines session 5, the Subtypes view and item 1.
    assertEquals(TypeHierarchyTimestampModel(5, TypeHierarchyViewStyle.Subtypes, 1), provider.createTimestampModel("Rider.TypeHierarchy.Browse", selected))
    // no browser in the context, or no type selected in it: nothing to stamp
    val noBrowser = SimpleDataContext.builder().add(CommonDataKeys.PSI_ELEMENT, RiderTypeHierarchyElement(project, view, 1)).build()
    assertEquals(null, provider.createTimestampModel("Rider.TypeHierarchy.Browse", noBrowser))
    val noType = SimpleDataContext.builder().add(HierarchyBrowserBaseEx.HIERARCHY_BROWSER, browser).build()
    assertEquals(null, provider.createTimestampModel("Rider.TypeHierarchy.Browse", noType))
  }
}
