// Stand-in for the platform's ReverseCharSequence: a character sequence read backwards.
package com.intellij.util.text;

public final class ReverseCharSequence implements CharSequence {
  private final CharSequence mySequence;

  public ReverseCharSequence(CharSequence sequence) {
    mySequence = sequence;
  }

  @Override
  public int length() {
    return mySequence.length();
  }

  @Override
  public char charAt(int index) {
    return mySequence.charAt(mySequence.length() - 1 - index);
  }

  @Override
  public CharSequence subSequence(int start, int end) {
    return new StringBuilder(this).substring(start, end);
  }

  @Override
  public String toString() {
    return new StringBuilder(mySequence).reverse().toString();
  }
}
