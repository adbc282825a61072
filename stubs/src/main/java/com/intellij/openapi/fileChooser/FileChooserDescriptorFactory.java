// Stand-in for the platform's FileChooserDescriptorFactory.
package com.intellij.openapi.fileChooser;

public final class FileChooserDescriptorFactory {
  private FileChooserDescriptorFactory() { }

  public static FileChooserDescriptor createSingleFileNoJarsDescriptor() { return new FileChooserDescriptor(true, false); }

  public static FileChooserDescriptor singleFile() { return new FileChooserDescriptor(true, false); }

  public static FileChooserDescriptor createSingleLocalFileDescriptor() { return new FileChooserDescriptor(true, false); }

  public static FileChooserDescriptor createSingleFolderDescriptor() { return new FileChooserDescriptor(false, true); }

  public static FileChooserDescriptor createSingleFileDescriptor() { return new FileChooserDescriptor(true, false); }

  /** One file with the extension. */
  public static FileChooserDescriptor createSingleFileDescriptor(String extension) {
    return new FileChooserDescriptor(true, false).withExtensionFilter(extension, extension);
  }

  /**
   * Here a plain single-file descriptor; the platform's also lets macOS application bundles be
   * chosen.
   */
  public static FileChooserDescriptor createSingleFileOrExecutableAppDescriptor() { return new FileChooserDescriptor(true, false); }

  public static FileChooserDescriptor createSingleFileOrFolderDescriptor() { return new FileChooserDescriptor(true, true); }
}
