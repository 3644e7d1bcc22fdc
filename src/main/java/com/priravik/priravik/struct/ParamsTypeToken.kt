package com.priravik.priravik.struct

import s7.a_2

/**
 * Carries the generic type PushMsgParams to Gson when params are parsed.
 */
class ParamsTypeToken internal constructor() : a_2<PushMsgParams>()
