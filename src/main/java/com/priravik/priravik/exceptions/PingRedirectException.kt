package com.priravik.priravik.exceptions

/**
 * A host answered the ping with a redirect (HTTP 3xx): [statusCode] is its status and
 * [redirectUrl] its Location header, which the splash opens in the browser.
 */
class PingRedirectException(val statusCode: Int, val redirectUrl: String?) :
    Exception("Ping redirected ($statusCode) to $redirectUrl")
