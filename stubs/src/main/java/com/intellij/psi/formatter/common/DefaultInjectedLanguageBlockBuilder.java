// Stand-in for the platform's DefaultInjectedLanguageBlockBuilder: blocks for the code injected into a host element,
// each injected file's root block wrapped at its place in the host (the host's InjectedLanguageManager names them).
package com.intellij.psi.formatter.common;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.List;

public class DefaultInjectedLanguageBlockBuilder {
  private final CodeStyleSettings mySettings;

  public DefaultInjectedLanguageBlockBuilder(CodeStyleSettings settings) { mySettings = settings; }

  public CodeStyleSettings getSettings() { return mySettings; }

  /** Adds a block for each file injected into the host; whether any was added. */
  public boolean addInjectedBlocks(List<? super Block> result, ASTNode injectionHost, Wrap wrap, Alignment alignment, Indent indent) {
    PsiElement host = injectionHost.getPsi();
    int before = result.size();
    InjectedLanguageManager.getInstance(host.getProject()).enumerate(host, (injectedPsi, places) -> {
      ASTNode injectedNode = injectedPsi.getNode();
      if (injectedNode != null) {
        addInjectedLanguageBlockWrapper(result, injectedNode, indent, injectionHost.getStartOffset(), null);
      }
    });
    return result.size() > before;
  }

  public void addInjectedLanguageBlockWrapper(List<? super Block> result, ASTNode injectedNode, Indent indent, int offset, TextRange range) { }

  public Block createInjectedBlock(ASTNode node, Block originalBlock, Indent indent, int offset, TextRange range, Language language) {
    return new InjectedLanguageBlockWrapper(originalBlock, offset, range, indent, language);
  }
}
