// Stands in for the Docker plug-in's icons: a blank 16x16 image.
package com.intellij.docker;

import java.awt.image.BufferedImage;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class DockerIcons {
  public static final Icon Docker = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
}
