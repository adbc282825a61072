// Stand-in for the platform's BrowserSpecificSettings: the settings of one kind of browser (a kind with none of its own
// has these).
package com.intellij.ide.browsers;

public class BrowserSpecificSettings {
}
