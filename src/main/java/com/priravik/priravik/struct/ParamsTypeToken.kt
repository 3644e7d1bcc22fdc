/*
 * Gives Gson the PushMsgParams type for parsing params JSON strings.
 */
package com.priravik.priravik.struct

import com.google.gson.reflect.TypeToken

class ParamsTypeToken internal constructor() : TypeToken<PushMsgParams>()
