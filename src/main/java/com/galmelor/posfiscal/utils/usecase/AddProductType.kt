/*
 * Lists the four kinds an added product can take.
 */
package com.galmelor.posfiscal.utils.usecase

enum class AddProductType {
    Item,Deposit,DepositSettlement,Refund
}
