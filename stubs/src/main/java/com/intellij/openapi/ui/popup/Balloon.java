// Stand-in for the platform's balloon popup: the sides a balloon points from.
package com.intellij.openapi.ui.popup;

public interface Balloon {
  enum Position { below, above, atLeft, atRight }
}
