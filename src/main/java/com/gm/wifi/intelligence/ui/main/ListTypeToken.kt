/*
 * Subclassing TypeToken keeps the List<String?>? type available at runtime for Gson.
 */
package com.gm.wifi.intelligence.ui.main

import com.google.gson.reflect.TypeToken

internal class ListTypeToken : TypeToken<List<String?>?>()
