package com.gm.wifi.intelligence.bean

/** The update check's configValue. */
class JSUpdateInfoBean(val versionId: String?, val versionBody: String?, val downloadUrl: String?, val mustUpdate: Boolean?)
