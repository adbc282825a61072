/*
 * Shows a floating hint over a frame table inside a parallel-stacks graph node, drawn in the
 * graph's own coordinates. Mouse events from the base table pick the row under the cursor;
 * `setWideFrameHintIndex` builds a `WideFrameHint` from that row's registered
 * `FullRowContentProvider` and repaints its area. `paintOnGraph` later draws the hint scaled by
 * the view's zoom. A row gets a hint only if a provider was registered for its index, and at most
 * one hint exists at a time.
 */
package com.intellij.xdebugger.impl.parallelStacks.threads.view.table

import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.xdebugger.impl.parallelStacks.base.view.FullRowContentProvider
import com.intellij.xdebugger.impl.parallelStacks.base.view.ParallelStacksColors
import com.intellij.xdebugger.impl.parallelStacks.base.view.UpdatableGraph2DView
import com.intellij.xdebugger.impl.parallelStacks.base.view.table.ParallelStacksColumnInfo
import com.intellij.xdebugger.impl.parallelStacks.base.view.table.ParallelStacksFrameTable
import com.intellij.xdebugger.impl.parallelStacks.base.view.table.ParallelStacksTableModel
import com.intellij.xdebugger.impl.parallelStacks.threads.FrameInfo
import com.intellij.xdebugger.impl.parallelStacks.threads.view.ThreadsViewNodeRealizer
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Point
import java.awt.geom.Rectangle2D
import kotlin.math.max

/**
 * @param realizer realizer of the node this table belongs to
 * @param graphView view containing [realizer]
 */
internal class ThreadsViewFramesTable private constructor(
  tableModel: ParallelStacksTableModel<FrameInfo>,
  val realizer: ThreadsViewNodeRealizer,
  graphView: UpdatableGraph2DView
) : ParallelStacksFrameTable<FrameInfo>(tableModel, realizer, graphView) {

  /**
   * Maps row index to the provider of that row's full content; rows with no entry never get a
   * hint.
   */
  private val fullRowContentProvider: MutableMap<Int, FullRowContentProvider> = LinkedHashMap()
  /**
   * The hint currently shown, or null when none is shown; replaced on each row change.
   */
  private var wideFrameHint: WideFrameHint? = null

  companion object {
    /**
     * @param realizer realizer of the node this table belongs to
     * @param graphView view containing [realizer]
     */
    fun create(realizer: ThreadsViewNodeRealizer, graphView: UpdatableGraph2DView): ThreadsViewFramesTable {
      // The data column must stay at index 1, because the hint code reads the cell rectangle and
      // maximum width of column 1.
      val infos: Array<ParallelStacksColumnInfo<FrameInfo>> = arrayOf(ThreadsViewIconColumn<FrameInfo>(), ThreadsViewDataColumn<FrameInfo>())
      val tableModel = ParallelStacksTableModel(infos, realizer.getData().getFrames(), 0)
      val result = ThreadsViewFramesTable(tableModel, realizer, graphView)
      // The constructor is private, so this factory is the only way to build a table, and
      // `initialize` always runs after construction.
      result.initialize()
      return result
    }
  }

  override fun selectItem(item: FrameInfo) {
    realizer.selectFrame(item)
  }

  private fun getRowFullContentProvider(rowIndex: Int): FullRowContentProvider? {
    return fullRowContentProvider.get(rowIndex)
  }

  @Suppress("unused")
  fun setRowFullContentProvider(rowIndex: Int, provider: FullRowContentProvider) {
    fullRowContentProvider.put(rowIndex, provider)
  }

  override fun paintOnGraph(graphics: Graphics) {
    val hint = wideFrameHint
    if (hint != null) {
      paintWideFrameHint(hint, graphics)
    }
  }

  override fun updateUI() {
    super.updateUI()
    wideFrameHint?.updateUI()
  }

  override fun mouseLeft() {
    super.mouseLeft()
    hideWideFrameHint()
  }

  override fun mousePressed(point: Point) {
    super.mousePressed(point)
    setWideFrameHintIndex(rowAtPoint(point), true)
  }

  override fun mouseMoved(point: Point) {
    // Read before the super call, which may change it, so the comparison uses the row from before
    // this move.
    val rowUnderMouseIndex = rowUnderMouseIndex
    super.mouseMoved(point)
    val rowAtPoint = rowAtPoint(point)
    if (rowUnderMouseIndex != rowAtPoint) {
      setWideFrameHintIndex(rowAtPoint)
    }
  }

  private fun hideWideFrameHint() {
    // Repaints the old bounds before dropping the reference, so the area the hint covered is
    // redrawn without it.
    repaintWideFrameHintArea()
    wideFrameHint = null
  }

  private fun repaintWideFrameHintArea() {
    val hint = wideFrameHint
    if (hint != null) {
      graphView.repaintWorldRect(hint.getWorldBounds())
    }
  }

  private fun setWideFrameHintIndex(rowIndex: Int, isPressed: Boolean = false) {
    // Any previous hint is cleared first, so an out-of-range row, such as -1 from `rowAtPoint`, or
    // a row without a provider leaves no hint.
    hideWideFrameHint()

    val model = this.getModel()
    if (0 <= rowIndex && rowIndex < model.getRowCount()) {
      val provider = getRowFullContentProvider(rowIndex) ?: return
      val content = provider.getContent()
      val cellRect = this.getCellRect(rowIndex, 1, true)
      // The last row gets an extra half-pixel downward offset, scaled for the screen; other rows
      // get none.
      val d: Double = if (rowIndex == model.getRowCount() - 1) JBUI.pixScale(0.5f).toDouble() else 0.0
      val x = getX()
      val y = getY()
      // A pressed row is painted as selected even before the selection changes.
      val z = this.getSelectedRow() == rowIndex || isPressed
      val columnModel = this.columnModel
      val maxWidth = columnModel.getColumn(1).getMaxWidth()
      // World position = node origin + cell offset in the table + table offset in the node.
      wideFrameHint = WideFrameHint(
        realizer.getNodeX() + cellRect.x + x, realizer.getNodeY() + cellRect.y + y + d,
        content,
        z, maxWidth
      )
      repaintWideFrameHintArea()
    }
  }

  private fun paintWideFrameHint(hint: WideFrameHint, g: Graphics) {
    // Scaling and translation are done on a copy, so they don't leak into the caller's graphics;
    // the copy is disposed in `finally`.
    val graphics = g.create()
    try {
      if (graphics !is Graphics2D) {
        // Anything other than `Graphics2D` draws nothing.
        return
      }
      val d = graphView.getZoom()
      graphics.scale(d, d)
      // Maps world to view coordinates: with zoom 2, hint.x 100 and view point x 40, the hint
      // starts at (100 - 40) * 2 = 120 pixels.
      graphics.translate(hint.x - graphView.getViewPoint().getX(), hint.y - graphView.getViewPoint().getY())
      hint.paint(graphics)
    }
    finally {
      graphics.dispose()
    }
  }

  /**
   * A self-sized `SimpleColoredComponent` painted directly onto the graph, with no layout, at
   * world position (x, y).
   */
  class WideFrameHint(
    x: Double, y: Double, attributedText: List<Pair<String, SimpleTextAttributes>>,
    isSelected: Boolean,
    minWidth: Int
  ) {
    val x: Double
    val y: Double
    private val component: SimpleColoredComponent = SimpleColoredComponent()

    init {
      this.x = x
      this.y = y
      // The background shows whether the row counts as selected or only hovered.
      component.setBackground(if (isSelected) ParallelStacksColors.ITEM_SELECTED_COLOR else ParallelStacksColors.HOVERED_OVER_COLOR)

      // Each fragment keeps its style; only a selected hint overrides the foreground.
      for ((text, attributes) in attributedText) {
        component.append(
          text,
          attributes.derive(
            -1,
            (if (isSelected) UIUtil.getTableSelectionForeground(true) else null),
            null, null
          )
        )
      }
      // The widened size is stored as the component's preferred size, so the later calls that
      // read it see the widened width.
      val preferredSize = component.getPreferredSize()
      // Widens only, never narrows: a text width of 80 with minWidth 150 gives 150, while 200
      // stays 200.
      preferredSize.setSize(max(minWidth, preferredSize.width), preferredSize.height)
      component.setPreferredSize(preferredSize)
      // The component has no parent layout, so its size is set here or it would paint nothing.
      component.setSize(component.getPreferredSize())
    }

    fun getWorldBounds(): Rectangle2D {
      // Uses the widened preferred size, so repaints cover the whole drawn area.
      return Rectangle2D.Double(
        x,
        y,
        component.getPreferredSize().width.toDouble(),
        component.getPreferredSize().height.toDouble()
      )
    }

    fun updateUI() {
      component.updateUI()
    }

    fun paint(g: Graphics) {
      component.paint(g)
    }
  }
}
