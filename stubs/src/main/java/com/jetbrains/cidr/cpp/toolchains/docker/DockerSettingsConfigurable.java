// Stands in for the toolchains subsystem's Docker part of the toolchain editor (018's DockerCredentialsComponent).
package com.jetbrains.cidr.cpp.toolchains.docker;

/**
 * The Docker part of the toolchain editor, as returned by {@link DockerHelper#createCredentialsEditor}.
 */
public interface DockerSettingsConfigurable {
}
