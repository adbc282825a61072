// Stand-in for the platform's IStubElementType: an element type whose nodes get stubs, with the stubs' serialization
// and indexing.
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.io.IOException;

public abstract class IStubElementType<StubT extends StubElement<?>, PsiT extends PsiElement> extends IElementType {
  public IStubElementType(String debugName, Language language) { super(debugName, language); }

  public abstract PsiT createPsi(StubT stub);

  public abstract StubT createStub(PsiT psi, StubElement<? extends PsiElement> parentStub);

  /** The type's id in stored stub trees. */
  public abstract String getExternalId();

  public abstract void serialize(StubT stub, StubOutputStream dataStream) throws IOException;

  public abstract StubT deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException;

  /** Puts the stub's keys into the indexes through the sink. */
  public abstract void indexStub(StubT stub, IndexSink sink);

  public boolean shouldCreateStub(ASTNode node) { return true; }
}
