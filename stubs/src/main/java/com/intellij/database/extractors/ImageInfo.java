// Stand-in for the data grid plug-in's ImageInfo: cell bytes that hold an image, with its size, format and number of bytes when read.
package com.intellij.database.extractors;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

public final class ImageInfo {
  public final byte[] bytes;
  public final int width;
  public final int height;
  /** The image format's name as its reader gives it (png, jpeg...), or null. */
  public final String format;
  /** The number of bytes. */
  public final long size;

  public ImageInfo(byte[] bytes, int width, int height) {
    this(bytes, width, height, null);
  }

  public ImageInfo(byte[] bytes, int width, int height, String format) {
    this.bytes = bytes;
    this.width = width;
    this.height = height;
    this.format = format;
    this.size = bytes.length;
  }

  /** The bytes as an image when the JDK's image readers can read them, else null. */
  public static ImageInfo tryDetectImage(byte[] bytes) {
    try (ImageInputStream input = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
      Iterator<ImageReader> readers = input == null ? null : ImageIO.getImageReaders(input);
      if (readers == null || !readers.hasNext()) return null;
      ImageReader reader = readers.next();
      try {
        reader.setInput(input);
        BufferedImage image = reader.read(0);
        return new ImageInfo(bytes, image.getWidth(), image.getHeight(), reader.getFormatName());
      }
      finally {
        reader.dispose();
      }
    }
    catch (IOException | RuntimeException e) {
      return null;
    }
  }
}
