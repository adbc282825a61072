// Stands in for the Docker plug-in's connection through a WSL distribution.
package com.intellij.docker.connection

import com.intellij.docker.DockerCloudConfiguration

fun getWSLId(account: DockerCloudConfiguration): String? = account.contributedData["DockerWslConnectionConfigurator.distribution"]
