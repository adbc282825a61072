// Stand-in for the platform's immutable text: a char sequence whose parts and joins are new texts.
package com.intellij.util.text;

public abstract class ImmutableCharSequence implements CharSequence {
  public abstract ImmutableCharSequence subtext(int start, int end);

  public abstract ImmutableCharSequence concat(CharSequence other);

  static ImmutableCharSequence of(CharSequence text) {
    return text instanceof ImmutableCharSequence immutable ? immutable : new Text(text.toString());
  }

  private static final class Text extends ImmutableCharSequence {
    private final String text;

    Text(String text) { this.text = text; }

    @Override public ImmutableCharSequence subtext(int start, int end) { return new Text(text.substring(start, end)); }
    @Override public ImmutableCharSequence concat(CharSequence other) { return new Text(text + other); }
    @Override public int length() { return text.length(); }
    @Override public char charAt(int index) { return text.charAt(index); }
    @Override public CharSequence subSequence(int start, int end) { return text.subSequence(start, end); }
    @Override public String toString() { return text; }
  }
}
