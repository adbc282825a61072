// Stand-in for the platform's DefaultBrowserPolicy: which browser opens pages: the system's, the first active one, or
// the one at the custom path of the general settings.
package com.intellij.ide.browsers;

public enum DefaultBrowserPolicy { SYSTEM, FIRST, ALTERNATIVE }
