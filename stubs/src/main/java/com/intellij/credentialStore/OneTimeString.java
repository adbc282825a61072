// Stand-in for the platform's OneTimeString: a secret text such as a password.
package com.intellij.credentialStore;

public final class OneTimeString implements CharSequence {
  private String myValue;

  public OneTimeString(CharSequence value) {
    myValue = value.toString();
  }

  public OneTimeString(char[] value) {
    myValue = new String(value);
  }

  @Override
  public int length() {
    return myValue.length();
  }

  @Override
  public char charAt(int index) {
    return myValue.charAt(index);
  }

  @Override
  public CharSequence subSequence(int start, int end) {
    return myValue.subSequence(start, end);
  }

  @Override
  public String toString() {
    return myValue;
  }

  /** The text; with {@code clear} the secret is read this once and is empty afterwards. */
  public String toString(boolean clear) {
    String value = myValue;
    if (clear) myValue = "";
    return value;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof OneTimeString other && myValue.equals(other.myValue);
  }

  @Override
  public int hashCode() {
    return myValue.hashCode();
  }
}
