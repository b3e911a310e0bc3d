package com.lantenex.software.app.bean

/**
 * One entry of ClientConfigEntity.reportArray; no field of it is read.
 */
class ReportArray
