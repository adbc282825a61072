// Stand-in for the C/C++ IDE's run profile: what a C/C++ run configuration is.
package com.jetbrains.cidr.execution;

import com.intellij.execution.configurations.RunProfile;

public interface CidrRunProfile extends RunProfile {
}
