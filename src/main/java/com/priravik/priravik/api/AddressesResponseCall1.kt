package com.priravik.priravik.api

import com.priravik.priravik.struct.AddressesResponse
import reflect.TypeCapture

/**
 * Fixes the TypeCapture type argument to AddressesResponse in the superclass declaration.
 */
class AddressesResponseCall1 : TypeCapture<AddressesResponse>()
