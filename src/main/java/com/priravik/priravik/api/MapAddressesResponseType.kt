package com.priravik.priravik.api

import com.priravik.priravik.struct.AddressesResponse
import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to AddressesResponse in the superclass declaration.
 */
class MapAddressesResponseType : TypeToken<AddressesResponse>()
