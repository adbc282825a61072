// Stand-in for the platform's BrowserUtil: opening a web page (printed, as the start has no browser).
package com.intellij.ide;

public final class BrowserUtil {
  private BrowserUtil() { }

  public static void browse(String url) { System.out.println("[host] browse " + url); }
}
