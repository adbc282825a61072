// Stand-in for the platform's stroke icons: the icon drawn in one colour over its opaque pixels.
package com.intellij.ui.icons

import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.image.BufferedImage
import javax.swing.Icon

fun Icon.toStrokeIcon(color: Color): Icon {
  val source = this
  return object : Icon {
    override fun getIconWidth() = source.iconWidth
    override fun getIconHeight() = source.iconHeight
    override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
      val image = BufferedImage(maxOf(1, iconWidth), maxOf(1, iconHeight), BufferedImage.TYPE_INT_ARGB)
      source.paintIcon(c, image.graphics, 0, 0)
      for (px in 0 until image.width) for (py in 0 until image.height) {
        if (image.getRGB(px, py) ushr 24 != 0) image.setRGB(px, py, color.rgb)
      }
      g.drawImage(image, x, y, null)
    }
  }
}
