// Stand-in for the platform's Urls factory: parses an already encoded address with java.net.URI.
package com.intellij.util;

import java.net.URI;

public final class Urls {
  private Urls() { }

  public static Url newFromEncoded(String url) {
    String external = URI.create(url).toString();
    return new Url() {
      @Override public String toExternalForm() { return external; }
      @Override public String toString() { return external; }
      @Override public boolean equals(Object o) { return o instanceof Url u && external.equals(u.toExternalForm()); }
      @Override public int hashCode() { return external.hashCode(); }
    };
  }
}
