package com.intellij.clion.meson.icons

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

/**
 * The icons of the Meson support.
 */
object ClionMesonIcons {
  @JvmField
  val Meson: Icon = IconLoader.getIcon("/icons/meson.svg", ClionMesonIcons::class.java)
}
