// Stand-in for the platform's LightVirtualFile: a file held in memory (text under a name), perhaps standing for another file.
package com.intellij.testFramework;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * Unlike the platform's class, setContent here only stores the text: it ignores requestor and
 * fireEvent, so it fires no contents-changed event even when fireEvent is true.
 */
public class LightVirtualFile extends VirtualFile {
  private CharSequence myContent;
  private Language myLanguage;
  private VirtualFile myOriginalFile;

  public LightVirtualFile() { this(""); }

  public LightVirtualFile(String name) { this(name, ""); }

  public LightVirtualFile(String name, CharSequence content) { this(name, null, content); }

  public LightVirtualFile(String name, Language language, CharSequence content) {
    super(Path.of("/light", name.isEmpty() ? "light" : name));
    myLanguage = language;
    myContent = content;
  }

  public CharSequence getContent() { return myContent; }

  public void setContent(Object requestor, CharSequence content, boolean fireEvent) { myContent = content; }

  public Language getLanguage() { return myLanguage; }

  /** The file this one was made from, or null. */
  public VirtualFile getOriginalFile() { return myOriginalFile; }

  public void setOriginalFile(VirtualFile originalFile) { myOriginalFile = originalFile; }

  @Override public boolean isInLocalFileSystem() { return false; }

  @Override public boolean isDirectory() { return false; }

  @Override public boolean isValid() { return true; }

  @Override public boolean isWritable() { return true; }

  @Override public long getLength() { return contentsToByteArray().length; }

  @Override public byte[] contentsToByteArray() { return myContent.toString().getBytes(StandardCharsets.UTF_8); }

  @Override public InputStream getInputStream() { return new ByteArrayInputStream(contentsToByteArray()); }
}
