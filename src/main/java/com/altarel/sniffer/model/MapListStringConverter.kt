/*
 * Converts maps of string keys to string lists into JSON text for Room columns and back, with one
 * shared serializer used in both directions. Reading never throws: null or unparsable text gives
 * an empty map. Writing passes null through.
 */
package com.altarel.sniffer.model

import androidx.room.TypeConverter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * A Room TypeConverter to persist a `Map<String, List<String>>` as a JSON string.
 */
internal object MapListStringConverter {

    private val mapSerializer: KSerializer<Map<String, List<String>>> =
        MapSerializer(String.serializer(), ListSerializer(String.serializer()))

    @TypeConverter
    @JvmStatic
    fun fromStringMap(value: String?): Map<String, List<String>> {
        return value?.let {
            try {
                Json.decodeFromString(mapSerializer, it)
            } catch (e: Exception) {
                emptyMap()
            }
        } ?: emptyMap()
    }

    @TypeConverter
    @JvmStatic
    fun toStringMap(map: Map<String, List<String>>?): String? {
        return map?.let {
            try {
                Json.encodeToString(mapSerializer, it)
            } catch (e: Exception) {
                // A failed encode stores null, which fromStringMap later reads back as an empty
                // map rather than an error.
                null
            }
        }
    }
}
