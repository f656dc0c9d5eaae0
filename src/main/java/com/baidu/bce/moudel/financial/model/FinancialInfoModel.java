/*
 * Declares no fields or methods, so it holds no state or behavior.
 */
package com.baidu.bce.moudel.financial.model;

public class FinancialInfoModel {

}
