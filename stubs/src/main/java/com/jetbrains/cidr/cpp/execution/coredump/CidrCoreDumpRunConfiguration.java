// Stand-in for the C/C++ IDE's core-dump run configuration (debugs a core file; only its type is asked here).
package com.jetbrains.cidr.cpp.execution.coredump;

import com.jetbrains.cidr.execution.CidrRunProfile;

public interface CidrCoreDumpRunConfiguration extends CidrRunProfile {
}
