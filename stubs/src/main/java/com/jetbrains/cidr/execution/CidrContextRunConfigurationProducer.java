// Stand-in for the C/C++ tooling's CidrContextRunConfigurationProducer: the producer of a build target's run
// configurations from a context, named only as a type here.
package com.jetbrains.cidr.execution;

public abstract class CidrContextRunConfigurationProducer<CONFIGURATION, TARGET, BUILD_CONFIGURATION> {
}
