/*
 * The body posted to config/get to ask for update information.
 */
package com.gm.wifi.intelligence.bean

class JSUpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
