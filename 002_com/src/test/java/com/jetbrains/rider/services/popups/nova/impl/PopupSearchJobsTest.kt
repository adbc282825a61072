/*
 * Tests the popup search and list pieces without a UI. A search host makes a filter that a filters
 * cascade, or the test directly, feeds with items. Typed text takes effect only after
 * commitPendingChanges, and switching the search off clears it. A list model over the cascade
 * keeps the selected item through filtering and runs it through a callback it is handed. A popup
 * view model fills its list from item keys via describeItem, ends its lifetime when a closable
 * item runs, and deletes an item only when its subscribers approve.
 */
package com.jetbrains.rider.services.popups.nova.impl

import com.jetbrains.rd.ui.util.RichText
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupItemStyle
import com.intellij.idea.Host
import com.jetbrains.rider.services.popups.nova.PopupViewModel
import com.jetbrains.rider.services.popups.nova.ShowFlags
import com.jetbrains.rider.services.popups.nova.ViewModelStatus
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.EnumSet

class PopupSearchJobsTest {
  /**
   * Builds an item whose key and display text are both the name, with no shortcut and the given
   * styles.
   */
  private fun item(name: String, vararg styles: PopupItemStyle) = PopupItem(name, displayName = RichText(name), shortcut = null, styles = *styles)

  /** A popup's list through its search host's filter; typed text keeps the items that match it, best first. */
  @Test
  fun `typed text filters a popup's items through the default search host, start matches first`() {
    val lifetime = LifetimeDefinition()
    val host = DefaultSearchHost(lifetime)
    val cascade = PopupItemsFiltersCascadeImpl(lifetime)
    cascade.filters.add(host.createFilter(lifetime))
    cascade.inputItems.set(listOf(item("apple"), item("banana"), item("orange")))
    fun shown() = cascade.outputItems.valueOrNull!!.map { it.key }
    // Before any search, the output is the input in its own order.
    assertEquals(listOf("apple", "banana", "orange"), shown())

    host.isActive.value = true
    host.inputString.value = "ban"
    // Typed text stays pending until committed, so the output is checked only after this call.
    host.commitPendingChanges()
    assertEquals(listOf("banana"), shown())

    host.inputString.value = "ge"
    host.commitPendingChanges()
    // The letters ge appear only in orange, so it alone stays.
    assertEquals(listOf("orange"), shown())
    host.inputString.value = "a"
    host.commitPendingChanges()
    // All three items contain a. Apple starts with it and so comes first, and banana and orange,
    // which match inside the word, keep their input order.
    assertEquals(listOf("apple", "banana", "orange"), shown())

    // switching the search off clears it
    host.isActive.value = false
    // Turning the search off empties the search string and brings every item back.
    assertEquals("", host.searchString.value)
    assertEquals(listOf("apple", "banana", "orange"), shown())
    // Terminating the lifetime ends the host, cascade and filter created in it.
    lifetime.terminate()
  }

  @Test
  fun `an item a search may not move stays, after the matches, and a host makes one filter at a time`() {
    val lifetime = LifetimeDefinition()
    val host = DefaultSearchHost(lifetime)
    // A filter fed directly, with no cascade and without activating the host.
    val filter = host.createFilter(lifetime)
    filter.inputItems.set(listOf(item("Zed", PopupItemStyle.NotSortable), item("bar"), item("abc")))
    host.inputString.value = "b"
    host.commitPendingChanges()
    // For b, bar starts with it and abc contains it, so bar leads. Zed has no b, but it is marked
    // not sortable, so it is kept and placed after the matches.
    assertEquals(listOf("bar", "abc", "Zed"), filter.outputItems.valueOrNull!!.map { it.key })
    // The host already has a live filter in this lifetime, so asking for a second one throws.
    assertThrows(IllegalStateException::class.java) { host.createFilter(lifetime) }
    lifetime.terminate()
  }

  /** The popup's list model over the search: as the search narrows the items, the selected item stays selected, and runs. */
  @Test
  fun `the list model keeps the selected item through a search and runs it`() {
    val lifetime = LifetimeDefinition()
    val model = DefaultPopupListModel(lifetime)
    // Wires the model's own search host into its cascade, so that typing into that host filters
    // the list.
    model.filtersCascade.filters.add(model.searchHost.createFilter(lifetime))
    val styles = arrayOf(PopupItemStyle.Enabled, PopupItemStyle.WithActions, PopupItemStyle.ClosableOnExecute)
    model.filtersCascade.inputItems.set(listOf(item("apple", *styles), item("banana", *styles), item("orange", *styles)))
    // Reads the rows the list model exposes, which follow the cascade's output.
    fun shown() = (0 until model.size).map { model.getElementAt(it).key }
    assertEquals(listOf("apple", "banana", "orange"), shown())
    // With nothing chosen yet, the first item is selected.
    assertEquals("apple", model.selectedItem.value?.key)

    model.selectedIndex.value = 2
    model.searchHost.isActive.value = true
    model.searchHost.inputString.value = "an"
    model.searchHost.commitPendingChanges()
    assertEquals(listOf("banana", "orange"), shown())
    // Index 2 was orange. After the filter leaves banana and orange, orange sits at index 1 and
    // stays selected.
    assertEquals(1, model.selectedIndex.value)
    assertEquals("orange", model.selectedItem.value?.key)

    val executed = ArrayList<Any>()
    model.filtersCascade.incomingExecute.advise(lifetime) { executed.add(it.key) }
    val postponed = ArrayList<() -> Unit>()
    // The model passes the run to the callback instead of running it now: it returns true, but
    // nothing executes until the postponed action is called.
    assertEquals(true, model.executeSelectedItem { postponed.add(it) })
    assertEquals(emptyList<Any>(), executed)
    postponed.single()()
    assertEquals(listOf<Any>("orange"), executed)
    lifetime.terminate()
  }

  /** The popup's view model: the keys it is given are described into its list; running a closable item tells its key
   *  and closes the popup. */
  @Test
  fun `a popup's view model describes its keys into its list and closes when a closable item runs`(@TempDir dir: Path) {
    val def = LifetimeDefinition()
    val viewModel = PopupViewModel(def, Host.openProject(dir), null)
    val styles = arrayOf(PopupItemStyle.Enabled, PopupItemStyle.WithActions, PopupItemStyle.ClosableOnExecute)
    // Each key is described on request by setting an item named after that key, with the styles
    // needed to run and close.
    viewModel.describeItem.advise(def) { it.item = item(it.key as String, *styles) }
    viewModel.itemKeys.set(listOf("apple", "banana"))
    // Initialising builds the list from the keys set just before, and Prepared is the status
    // expected.
    assertEquals(ViewModelStatus.Prepared, viewModel.initViewModel(EnumSet.of(ShowFlags.NONE)))
    val list = viewModel.listModel
    assertEquals(listOf("apple", "banana"), (0 until list.size).map { list.getElementAt(it).key })

    val clicked = ArrayList<Any>()
    viewModel.itemClicked.advise(def) { clicked.add(it) }
    list.selectedIndex.value = 1
    assertEquals("banana", viewModel.selectedItemKey.value)
    // Runs the execution at once. Since banana closes on execute, its key is told to the click
    // listeners and the popup's lifetime ends.
    assertTrue(list.executeSelectedItem { it() })
    assertEquals(listOf<Any>("banana"), clicked)
    assertFalse(def.lifetime.isAlive)
  }

  /** Deleting the selected item asks the view model's subscribers first; an item one of them refuses stays. */
  @Test
  fun `a popup's view model deletes the selected item only when its subscribers approve`(@TempDir dir: Path) {
    val def = LifetimeDefinition()
    val viewModel = PopupViewModel(def, Host.openProject(dir), null)
    viewModel.describeItem.advise(def) { it.item = item(it.key as String, PopupItemStyle.Enabled) }
    // Refuses only the deletion of banana.
    viewModel.approveItemDelete.advise(def) { it.approve = it.key != "banana" }
    viewModel.itemKeys.set(listOf("apple", "banana", "orange"))
    viewModel.initViewModel(EnumSet.of(ShowFlags.NONE))
    val list = viewModel.listModel

    list.selectedIndex.value = 1
    // The call returns true even though banana's deletion is refused, so the keys, not the return
    // value, show the outcome.
    assertTrue(list.deleteSelectedItem())
    assertEquals(listOf("apple", "banana", "orange"), viewModel.itemKeys.valueOrNull)
    list.selectedIndex.value = 2
    // Index 2 is orange, which is approved and removed from the keys.
    assertTrue(list.deleteSelectedItem())
    assertEquals(listOf("apple", "banana"), viewModel.itemKeys.valueOrNull)
    def.terminate()
  }
}
