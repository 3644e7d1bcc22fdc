/*
 * A closed set of identity levels, each object carrying its numeric code from 10 to 40.
 */
package com.priravik.priravik.feature.identity

sealed class IdentityMode(
    val code: Int
) {
    object Level10 : IdentityMode(10)
    object Level20 : IdentityMode(20)
    object Level30 : IdentityMode(30)
    object Level40 : IdentityMode(40)
}
