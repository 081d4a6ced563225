package model

/** The cashier PosApplication.setCurrentCashier is given. */
open class Employee
