package com.galmelor.posfiscal.db
