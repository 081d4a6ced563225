package com.galmelor.posfiscal.service

private const val FISCAL_DATA_TOKEN = "fiscal_data_token"
const val LOCAL_DELAY_TIME = 500L
const val LOCAL_MAX_CRK_BEAN_SIZE = 2000
const val LOCAL_MAX_BEAN_SIZE = 5
const val LOCAL_MAX_BATCH_SIZE = 10000
