// Stand-in for the platform's ILazyParseableElementType: the type of a node whose text is parsed on demand, and the key
// of the language its content is parsed in.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;

public class ILazyParseableElementType extends IElementType {
  public static final Key<Language> LANGUAGE_KEY = Key.create("LANGUAGE_KEY");

  public ILazyParseableElementType(String debugName, Language language) { super(debugName, language); }

  /** The node of a collapsed run of tokens of this type; null: the host's lazily parsed node. */
  public ASTNode createNode(CharSequence text) { return null; }

  /** Parses the text of [chameleon]: the first node of the tree built, the others following it. */
  public ASTNode parseContents(ASTNode chameleon) {
    return doParseContents(chameleon, chameleon.getPsi());
  }

  /** Parses the text with the parser definition of this type's language, this type as the root. */
  protected ASTNode doParseContents(ASTNode chameleon, PsiElement psi) {
    Language language = getLanguage();
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(psi.getProject(), chameleon, null, language, chameleon.getChars());
    return definition.createParser(psi.getProject()).parse(this, builder).getFirstChildNode();
  }
}
