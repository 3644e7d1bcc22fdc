package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * The top-up methods of the Kaspro wallet, in pages (groups) of methods.
 */
class KasproTopUpMethodsList(
    @SerializedName("Pages") var pages: List<KasproTopUpMethod>? = null,
) : SuccessMessageResponse()
