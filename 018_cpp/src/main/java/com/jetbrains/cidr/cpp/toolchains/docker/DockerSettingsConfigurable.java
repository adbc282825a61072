package com.jetbrains.cidr.cpp.toolchains.docker;

/**
 * The Docker part of the toolchain editor, as returned by {@link DockerHelper#createCredentialsEditor}.
 */
public interface DockerSettingsConfigurable {
}
