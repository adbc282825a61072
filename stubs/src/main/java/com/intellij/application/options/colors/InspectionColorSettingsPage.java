// Stand-in for the platform's InspectionColorSettingsPage: marks a colour page that also shows inspection severities.
package com.intellij.application.options.colors;

public interface InspectionColorSettingsPage {
}
