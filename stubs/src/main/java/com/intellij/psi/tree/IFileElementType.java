// Stand-in for the platform's IFileElementType: the root type of a file's tree, which parses the file's text with its
// language's registered parser definition.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.psi.PsiElement;

public class IFileElementType extends IElementType {
  public IFileElementType(Language language) { super("FILE", language); }

  public IFileElementType(String debugName, Language language) { super(debugName, language); }

  /** Parses the text of [chameleon]: the first node of the tree built (the file's first child, the others following it), as the platform gives it. */
  public ASTNode parseContents(ASTNode chameleon) {
    PsiElement psi = chameleon.getPsi();
    return doParseContents(chameleon, psi);
  }

  /** The language the text of the element is parsed in: this type's. */
  public Language getLanguageForParser(PsiElement psi) { return getLanguage(); }

  protected ASTNode doParseContents(ASTNode chameleon, PsiElement psi) {
    Language language = getLanguage();
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(psi.getProject(), chameleon, null, language, chameleon.getChars());
    return definition.createParser(psi.getProject()).parse(this, builder).getFirstChildNode();
  }
}
