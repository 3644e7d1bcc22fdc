/*
 * Implements the AppsFlyer conversion and attribution callbacks with empty bodies, so every result
 * or failure the SDK reports is ignored.
 */
package com.priravik.priravik

import com.appsflyer.AppsFlyerConversionListener

internal class AttributionListener : AppsFlyerConversionListener {

    override fun onConversionDataSuccess(data: Map<String, Any>?) {}

    override fun onConversionDataFail(error: String?) {}

    override fun onAppOpenAttribution(data: Map<String, String>) {}

    override fun onAttributionFailure(error: String) {}

}
