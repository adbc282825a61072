// Stand-in for the platform's OnboardingTipsInstallationInfo: the sample file that gets the tips and where its breakpoint goes.
package com.intellij.ide.wizard

class OnboardingTipsInstallationInfo(val fileName: String, val offsetForBreakpoint: (CharSequence) -> Int?)
