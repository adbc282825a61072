// Stand-in for the platform's Url: an address kept in its external form.
package com.intellij.util;

public interface Url {
  String toExternalForm();
}
