// Stand-in for the platform's WebBrowserManager: the browsers the IDE knows, as the platform predefines them (each by
// its command, active), and its default policy (the system's browser); no settings page edits them here.
package com.intellij.ide.browsers;

import com.intellij.ide.browsers.chrome.ChromeSettings;

import java.util.List;

public final class WebBrowserManager {
  private static final WebBrowserManager INSTANCE = new WebBrowserManager();

  private final List<WebBrowser> myBrowsers = List.of(
    new WebBrowser("Chrome", BrowserFamily.CHROME, "google-chrome", new ChromeSettings()),
    new WebBrowser("Firefox", BrowserFamily.FIREFOX, "firefox", new BrowserSpecificSettings()),
    new WebBrowser("Safari", BrowserFamily.SAFARI, "safari", new BrowserSpecificSettings()),
    new WebBrowser("Opera", BrowserFamily.CHROME, "opera", new ChromeSettings()),
    new WebBrowser("Edge", BrowserFamily.CHROME, "microsoft-edge", new ChromeSettings()));

  public static WebBrowserManager getInstance() { return INSTANCE; }

  public List<WebBrowser> getBrowsers() { return myBrowsers; }

  public List<WebBrowser> getActiveBrowsers() { return myBrowsers; }

  public WebBrowser getFirstActiveBrowser() { return getActiveBrowsers().isEmpty() ? null : getActiveBrowsers().get(0); }

  public DefaultBrowserPolicy getDefaultBrowserPolicy() { return DefaultBrowserPolicy.SYSTEM; }
}
