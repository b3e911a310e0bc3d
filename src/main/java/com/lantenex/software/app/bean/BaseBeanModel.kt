/*
 * Open base class, extended by BaseDataModel, holding code, message, description and log level.
 */
package com.lantenex.software.app.bean

open class BaseBeanModel{
     var code :Int= 0;
     var message :String= "";
     var desc :String= "";
     var logLevel:String = "";
}
