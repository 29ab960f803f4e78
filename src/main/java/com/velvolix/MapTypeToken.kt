/*
 * Carries the Map<String, Any> type so Gson can parse JSON objects.
 */
package com.velvolix

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, Any>>()
