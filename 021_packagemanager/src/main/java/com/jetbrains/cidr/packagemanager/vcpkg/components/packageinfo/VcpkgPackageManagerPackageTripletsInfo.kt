/*
 * Shows one row per vcpkg triplet, each with a label plus upgrade and remove icons that call back
 * into the parent data-info component with that triplet. The whole content is rebuilt from the map
 * on each change, while row visibility and label text follow their own properties.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packageinfo

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.roots.IconActionComponent
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import javax.swing.JPanel

internal class VcpkgPackageManagerPackageTripletsInfo(
  tripletsVisibility: AtomicProperty<Map<String, Pair<AtomicProperty<Boolean>, AtomicProperty<String>>>>,
  val parent: VcpkgPackageManagerPackageDataInfo
) : JPanel() {
  init {
    // Rebuild the triplet rows whenever the set of triplets changes
    tripletsVisibility.afterChange { newValue ->
      removeAll()
      add(panel {
        for ((triplet, value) in newValue) {
          row {
            label(value.second.get())
              .applyToComponent {
                font = JBFont.label().asPlain().deriveFont(JBUI.scale(12).toFloat())
              }
              .bindText(value.second)

            cell(IconActionComponent(
              AllIcons.General.InlineRefresh,
              AllIcons.General.InlineRefresh,
              PackageManagerBundle.message("vcpkg.toolwindow.package.triplet.action.upgrade.tooltip"),
              { parent.upgrade(triplet) }
            ))

            cell(IconActionComponent(
              AllIcons.Actions.Close,
              AllIcons.Actions.Close,
              PackageManagerBundle.message("vcpkg.toolwindow.package.triplet.action.remove.tooltip"),
              { parent.remove(triplet) }
            ))
          }.visibleIf(value.first)
        }
      })
      // Children changed on a live panel, so Swing must lay it out and draw it again to show the
      // new rows.
      revalidate()
      repaint()
    }
  }
}
