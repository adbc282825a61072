// Stand-in for the platform's ASTFactory: makes the tree nodes of a language (a parser definition that is also an
// ASTFactory, or one registered as lang.ast.factory), else the default ones.
package com.intellij.lang;

import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILeafElementType;

public abstract class ASTFactory {
  private static final LanguageExtension<ASTFactory> EP = new LanguageExtension<>("com.intellij.lang.ast.factory");

  /** A node of the type, or null to leave it to the default. */
  public CompositeElement createComposite(IElementType type) { return null; }

  /** A token of the type, or null to leave it to the default. */
  public LeafElement createLeaf(IElementType type, CharSequence text) { return null; }

  private static ASTFactory factoryOf(IElementType type) {
    Language language = type.getLanguage();
    if (language == null) return null;
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition instanceof ASTFactory) return (ASTFactory)definition;
    return EP.forLanguage(language);
  }

  public static CompositeElement composite(IElementType type) {
    if (type instanceof ICompositeElementType) return (CompositeElement)((ICompositeElementType)type).createCompositeNode();
    ASTFactory factory = factoryOf(type);
    CompositeElement node = factory == null ? null : factory.createComposite(type);
    return node != null ? node : new CompositeElement(type);
  }

  /** A token; [comments] are the comment types of the file's parser definition. */
  public static LeafElement leaf(IElementType type, CharSequence text, com.intellij.psi.tree.TokenSet comments) {
    if (type == TokenType.WHITE_SPACE) return new PsiWhiteSpaceImpl(text);
    if (type instanceof ILeafElementType) return (LeafElement)((ILeafElementType)type).createLeafNode(text);
    ASTFactory factory = factoryOf(type);
    LeafElement leaf = factory == null ? null : factory.createLeaf(type, text);
    if (leaf != null) return leaf;
    if (comments != null && comments.contains(type)) return new PsiCommentImpl(type, text);
    return new LeafPsiElement(type, text);
  }

  public static LeafElement whitespace(CharSequence text) { return new PsiWhiteSpaceImpl(text); }
}
