// Stand-in for the platform's LayeredLexer: a lexer whose tokens of some types are lexed again, each by its layer's lexer.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

public class LayeredLexer extends DelegateLexer {
  private final Map<IElementType, Lexer> myLayers = new HashMap<>();
  private Lexer myCurrentLayer;

  public LayeredLexer(Lexer baseLexer) { super(baseLexer); }

  /**
   * The layer lexes each base token of a start type over that token's text, and ends with it; no stop token is
   * needed for such a layer, so none is read.
   */
  public void registerSelfStoppingLayer(Lexer lexer, IElementType[] startTokens, IElementType[] stopTokens) {
    for (IElementType type : startTokens) myLayers.put(type, lexer);
  }

  @Override public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    super.start(buffer, startOffset, endOffset, initialState);
    enterLayer();
  }

  private void enterLayer() {
    myCurrentLayer = null;
    IElementType type = myDelegate.getTokenType();
    Lexer layer = type == null ? null : myLayers.get(type);
    if (layer == null) return;
    layer.start(myDelegate.getBufferSequence(), myDelegate.getTokenStart(), myDelegate.getTokenEnd(), 0);
    if (layer.getTokenType() != null) myCurrentLayer = layer;
  }

  @Override public IElementType getTokenType() {
    return myCurrentLayer != null ? myCurrentLayer.getTokenType() : super.getTokenType();
  }

  @Override public int getTokenStart() {
    return myCurrentLayer != null ? myCurrentLayer.getTokenStart() : super.getTokenStart();
  }

  @Override public int getTokenEnd() {
    return myCurrentLayer != null ? myCurrentLayer.getTokenEnd() : super.getTokenEnd();
  }

  @Override public void advance() {
    if (myCurrentLayer != null) {
      myCurrentLayer.advance();
      if (myCurrentLayer.getTokenType() != null) return;
    }
    super.advance();
    enterLayer();
  }
}
