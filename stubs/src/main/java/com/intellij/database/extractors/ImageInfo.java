// Stand-in for the data grid plug-in's ImageInfo: cell bytes that hold an image, with its size when read.
package com.intellij.database.extractors;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class ImageInfo {
  public final byte[] bytes;
  public final int width;
  public final int height;

  public ImageInfo(byte[] bytes, int width, int height) {
    this.bytes = bytes;
    this.width = width;
    this.height = height;
  }

  /** The bytes as an image when the JDK's image readers can read them, else null. */
  public static ImageInfo tryDetectImage(byte[] bytes) {
    try {
      BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
      return image == null ? null : new ImageInfo(bytes, image.getWidth(), image.getHeight());
    }
    catch (IOException | RuntimeException e) {
      return null;
    }
  }
}
