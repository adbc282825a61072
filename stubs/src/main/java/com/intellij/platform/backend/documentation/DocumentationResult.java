// Stand-in for the platform's DocumentationResult: the HTML documentation of a target.
package com.intellij.platform.backend.documentation;

public interface DocumentationResult {
  static Documentation documentation(String html) { return new Documentation(html); }

  final class Documentation implements DocumentationResult {
    private final String html;

    Documentation(String html) { this.html = html; }

    public String html() { return html; }

    @Override public String toString() { return html; }
  }
}
