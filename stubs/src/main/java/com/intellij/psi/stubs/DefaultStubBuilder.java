// Stand-in for the platform's DefaultStubBuilder: the file's stub, then a stub for each node whose type makes stubs,
// under the stub of its nearest such ancestor.
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.tree.IElementType;

public abstract class DefaultStubBuilder implements StubBuilder {
  protected abstract StubElement<?> createStubForFile(PsiFile file);

  @Override
  public StubElement<?> buildStubTree(PsiFile file) {
    StubElement<?> root = createStubForFile(file);
    buildChildren(file.getNode(), root);
    return root;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void buildChildren(ASTNode node, StubElement<?> parentStub) {
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      IElementType type = child.getElementType();
      StubElement<?> stub = parentStub;
      if (type instanceof IStubElementType stubType && stubType.shouldCreateStub(child)) {
        stub = stubType.createStub(child.getPsi(), parentStub);
      }
      buildChildren(child, stub);
    }
  }
}
