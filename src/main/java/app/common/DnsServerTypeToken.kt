/*
 * Gson type token for deserializing a JSON array of strings.
 */
package app.common

import com.google.gson.reflect.TypeToken

class DnsServerTypeToken : TypeToken<List<String>>() {}
