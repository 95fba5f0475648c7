// Stand-in for the device server at server_addr, which commands devices over 4G and LoRa: it only
// records the state that each test command asks for, for the device ids that it was started with.
// Start: mvn -q compile exec:java -Dexec.mainClass=devserver.DeviceServerKt -Dexec.arguments=8080,<id>,...
package devserver

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

class DeviceServer(port: Int, private val ids: Collection<String>) {

    // "<type> <id>" to the last state asked for
    val states = ConcurrentHashMap<String, String>()

    private val server = HttpServer.create(InetSocketAddress(port), 0)

    init {
        // POST /test/{type}/{id}/{on|off}, the id one percent-encoded path segment
        server.createContext("/") { exchange ->
            val parts = exchange.requestURI.rawPath.split("/")
            val command = exchange.requestMethod == "POST" && parts.size == 5 && parts[1] == "test"
                && parts[2] in listOf("4G", "lora") && parts[4] in listOf("on", "off")
            val id = if (command) URLDecoder.decode(parts[3].replace("+", "%2B"), "UTF-8") else ""
            val body = when {
                !command -> "not found"
                id in ids -> {
                    states["${parts[2]} $id"] = parts[4]
                    println("${parts[2]} device $id: ${parts[4]}")
                    """{"code":"OK"}"""
                }
                else -> """{"code":"E002","message":"unknown device ${id.replace("\\", "\\\\").replace("\"", "\\\"")}"}"""
            }.toByteArray()
            exchange.sendResponseHeaders(if (command) 200 else 404, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)
}

fun main(args: Array<String>) {
    DeviceServer(args[0].toInt(), args.drop(1)).start()
    println("device server on port ${args[0]}, devices: ${args.drop(1)}")
}
