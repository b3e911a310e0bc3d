package com.lantenex.software.app.bean

import com.zyyoona7.wheel.IWheelEntity

/**
 * A province or city shown in the pickers; the wheel shows its name.
 */
class CityEntity(var name: String = "") : IWheelEntity {
    override fun getWheelText(): String = name
}
