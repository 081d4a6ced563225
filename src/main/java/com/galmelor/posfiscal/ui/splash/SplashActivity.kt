/*
 * Shows the splash layout, waits two seconds on a background coroutine, then starts FiscalActivity
 * and finishes itself so that Back does not return to the splash.
 */
package com.galmelor.posfiscal.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(R.style.Theme_POSfiscal)
        setContentView(R.layout.activity_splash)
        super.onCreate(savedInstanceState)

        GlobalScope.launch(Dispatchers.Default) {
            delay(2000)
            navigateToMainActivity()
        }
    }

    private fun navigateToMainActivity() {
        startActivity(Intent(this, FiscalActivity::class.java))
        finish()
    }

}
