package com.lantenex.software.app.bean

class BaseDataModel<T>: BaseBeanModel(){
     /**
      * Non-null and starts empty, so callers can iterate without a null check.
      */
     @get:JvmName("value") var value = ArrayList<T>();
     fun getValue() = value // callers use both forms
}
