// Stand-in for the platform's IStubFileElementType: the root type of a file whose tree has stubs.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.PsiFileStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

public abstract class IStubFileElementType<T extends PsiFileStub> extends IFileElementType {
  public IStubFileElementType(String debugName, Language language) { super(debugName, language); }

  /** The version of the file's stored stubs; a change rebuilds them. */
  public int getStubVersion() { return 0; }

  public abstract StubBuilder getBuilder();

  public String getExternalId() { return "psi.file"; }

  /** The file's stub writes nothing of its own. */
  public void serialize(T stub, StubOutputStream dataStream) throws IOException {}

  public abstract T deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException;

  public void indexStub(T stub, IndexSink sink) {}
}
