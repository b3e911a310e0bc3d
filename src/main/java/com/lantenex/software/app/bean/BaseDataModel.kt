package com.lantenex.software.app.bean

class BaseDataModel<T>: BaseBeanModel(){
     /**
      * Non-null and starts empty, so callers can iterate without a null check.
      */
     var value = ArrayList<T>();
}
