/*
 * In-memory SQL source file for a database element, backed by a DatabaseElementVirtualFileContent.
 * Streams, bytes, length and modification stamp are all read from that content. Writing through
 * the output stream replaces the text when the stream closes and then reparses the file.
 */
package com.intellij.database.vfs;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.ObjectPath;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.sql.SqlFileType;
import com.intellij.util.FileContentUtilCore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseElementSourceVirtualFileImpl extends DatabaseElementVirtualFileImpl {
  private final DatabaseElementVirtualFileContent myContent;

  protected DatabaseElementSourceVirtualFileImpl(@NotNull String dataSourceId,
                                                 @Nullable ObjectPath path,
                                                 @Nullable ObjectKind family,
                                                 @NotNull DatabaseElementVirtualFileContent content) {
    super(dataSourceId, path, family);
    myContent = content;
  }

  @Override
  public boolean isSource() {
    return true;
  }

  @Override
  public @NotNull String getName() {
    // The base name plus ".sql"; for example, a base name of orders gives orders.sql.
    return getNameWithoutExtension() + ".sql";
  }

  @Override
  public @NotNull FileType getFileType() {
    return SqlFileType.INSTANCE;
  }

  @Override
  public @NotNull InputStream getInputStream() {
    // Encodes the current text with the file charset on each call, so readers see later edits.
    return new ByteArrayInputStream(myContent.getText().getBytes(getCharset()));
  }

  @Override
  public @NotNull OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
    return new ByteArrayOutputStream() {
      @Override
      public void close() {
        // Decodes only the count bytes written, using the file charset. setTextImpl keeps the
        // baseline hash, so changed text then counts as user-modified, and the reparse lets PSI
        // see it.
        myContent.setTextImpl(new String(buf, 0, count, getCharset()));

        // reparse file
        FileContentUtilCore.reparseFiles(DatabaseElementSourceVirtualFileImpl.this);
      }
    };
  }

  /**
   * Loads text from the database side: this resets the modified baseline and records the object
   * hash.
   */
  public void setContent(@NotNull String content, int objectHash) {
    myContent.setText(content, objectHash);
  }

  @NotNull
  public String getContent() {
    return myContent.getText();
  }

  public boolean isBusy() {
    return myContent.isBusy();
  }

  public void setBusy(boolean busy) {
    myContent.setBusy(busy);
  }

  @Override
  public byte @NotNull [] contentsToByteArray() {
    return myContent.getText().getBytes(getCharset());
  }

  @Override
  public long getModificationStamp() {
    return myContent.getModificationStamp();
  }

  @Override
  public long getLength() {
    // Counts characters, not encoded bytes: the text "é" gives 1 here but 2 bytes in UTF-8.
    return myContent.getText().length();
  }

  @Override
  public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) {
  }

  public boolean isModifiedByUser() {
    return myContent.isModifiedByUser();
  }

  public int getObjectHash() {
    return myContent.getObjectHash();
  }
}
