// The host's part: the config folder (system property idea.config.path), key=value files and XML settings kept in it.
package com.intellij.idea;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Resolves the config folder from idea.config.path, else a .ide-config folder in the user's home;
 * reads and writes key=value files, wrapping I/O errors as IllegalStateException, and reads
 * options XML into a JDOM tree of elements only.
 */
public final class ConfigFiles {
  private ConfigFiles() { }

  public static Path configDir() {
    return Path.of(System.getProperty("idea.config.path", System.getProperty("user.home") + "/.ide-config"));
  }

  public static Properties read(Path file) {
    Properties p = new Properties();
    if (Files.exists(file)) {
      try (Reader r = Files.newBufferedReader(file)) {
        p.load(r);
      }
      catch (IOException e) {
        throw new IllegalStateException("cannot read " + file, e);
      }
    }
    return p;
  }

  public static void write(Path file, Properties p) {
    try {
      Files.createDirectories(file.getParent());
      try (Writer w = Files.newBufferedWriter(file)) {
        p.store(w, null);
      }
      com.intellij.openapi.vfs.LocalFileSystem.getInstance().wrote(file);
    }
    catch (IOException e) {
      throw new IllegalStateException("cannot write " + file, e);
    }
  }

  /** The root element of an XML settings file in the config folder's options, or null when there is none. */
  public static org.jdom.Element readOptions(String fileName) {
    Path file = configDir().resolve("options").resolve(fileName);
    if (!Files.exists(file)) return null;
    try {
      return element(javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement());
    }
    catch (Exception e) {
      throw new IllegalStateException("cannot read " + file, e);
    }
  }

  private static org.jdom.Element element(org.w3c.dom.Element dom) {
    org.jdom.Element result = new org.jdom.Element(dom.getTagName());
    for (int i = 0; i < dom.getAttributes().getLength(); i++) {
      result.setAttribute(dom.getAttributes().item(i).getNodeName(), dom.getAttributes().item(i).getNodeValue());
    }
    for (org.w3c.dom.Node n = dom.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof org.w3c.dom.Element child) result.addContent(element(child));
    }
    return result;
  }
}
