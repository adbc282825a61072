// Stand-in for the platform's PsiFileBase: a file of a language with a registered parser definition; its text is
// parsed on first use, with the definition's file node type, lexer and parser.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IFileElementType;

public abstract class PsiFileBase extends PsiElementBase implements PsiFile {
  private final FileViewProvider myViewProvider;
  private final Language myLanguage;
  private final IFileElementType myFileElementType;
  private Project myProject;
  private boolean myParsed;

  protected PsiFileBase(FileViewProvider viewProvider, Language language) {
    super(LanguageParserDefinitions.INSTANCE.forLanguage(language).getFileNodeType());
    myFileElementType = LanguageParserDefinitions.INSTANCE.forLanguage(language).getFileNodeType();
    myViewProvider = viewProvider;
    myLanguage = language;
    place(0, viewProvider.getContents().toString());
  }

  private void ensureParsed() {
    if (myParsed) return;
    myParsed = true;
    // The parse gives the file's first node, the others following it.
    for (ASTNode child = myFileElementType.parseContents(this); child != null; ) {
      ASTNode next = child.getTreeNext();
      add((PsiElementBase)child);
      child = next;
    }
  }

  /** Sets the project of a file made outside a project's PSI manager. */
  public void setProject(Project project) { myProject = project; }

  @Override public Project getProject() { return myProject; }
  @Override public PsiFile getContainingFile() { return this; }
  @Override public Language getLanguage() { return myLanguage; }
  @Override public FileViewProvider getViewProvider() { return myViewProvider; }
  @Override public VirtualFile getVirtualFile() { return myViewProvider.getVirtualFile(); }
  private String myName;

  @Override public String getName() { return myName != null ? myName : getVirtualFile() != null ? getVirtualFile().getName() : "dummy"; }

  /** Renames the file: its name is the new one from now on. */
  @Override public PsiElement setName(String name) {
    myName = name;
    return this;
  }

  @Override public PsiElement[] getChildren() { ensureParsed(); return super.getChildren(); }
  @Override public PsiElement getFirstChild() { ensureParsed(); return super.getFirstChild(); }
  @Override public ASTNode getFirstChildNode() { ensureParsed(); return super.getFirstChildNode(); }

  /** The file's stub: none, as the host parses every file and keeps no stubs. */
  public com.intellij.psi.stubs.StubElement<?> getStub() { return null; }

  /** The first child of the class; null if none. */
  protected <T> T findChildByClass(Class<T> aClass) {
    for (PsiElement child : getChildren()) if (aClass.isInstance(child)) return aClass.cast(child);
    return null;
  }
}
