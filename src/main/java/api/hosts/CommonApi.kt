/*
 * Declares a suspending ping to a server that may yield no response.
 */
package api.hosts

import com.priravik.priravik.struct.City

import io.ktor.client.statement.HttpResponse

interface CommonApi {
    suspend fun ping(server: String, oldCity: City?, newCity: City?): HttpResponse?
}
