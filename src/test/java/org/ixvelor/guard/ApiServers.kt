@file:JvmName("ApiServers")

package org.ixvelor.guard

import org.ixvelor.stub.api.ApiServer
import java.nio.file.Path

/**
 * Starts the API server replacement on [data] and points the app at it. Every test class gets the port of the first
 * one: NetworkApi keeps the URL it was first built with.
 */
fun startApiServer(data: Path): ApiServer {
    val server = ApiServer(data, System.getProperty("guard.api.url")?.let { java.net.URI(it).port } ?: 0).apply { start() }
    System.setProperty("guard.api.url", "http://127.0.0.1:${server.port()}/api/")
    return server
}
