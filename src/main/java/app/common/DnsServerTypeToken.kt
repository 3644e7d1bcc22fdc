package app.common

import s7.a_2

/**
 * Subclassing keeps the generic type List<String> available for Gson at runtime.
 */
class DnsServerTypeToken : a_2<List<String>>() {}
