package com.lantenex.software.app.common.view.picker

import android.content.Context
import com.lantenex.software.app.bean.CityEntity
import org.json.JSONArray

/**
 * Reads the province/city list shipped in assets/province_city.json:
 * [{"name": province, "cities": [city, …]}, …].
 */
object ParseHelper {

    /**
     * Fills provinces with one entry per province and cities with that province's cities, at the
     * same index, as the two-level pickers take them.
     */
    fun initTwoLevelCityList(context: Context, provinces: MutableList<CityEntity>, cities: MutableList<in List<CityEntity>>) {
        val text = context.assets.open("province_city.json").bufferedReader().use { it.readText() }
        val array = JSONArray(text)
        for (i in 0 until array.length()) {
            val province = array.getJSONObject(i)
            provinces.add(CityEntity(province.getString("name")))
            val names = province.getJSONArray("cities")
            cities.add(List(names.length()) { CityEntity(names.getString(it)) })
        }
    }
}
