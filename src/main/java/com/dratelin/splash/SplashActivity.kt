package com.dratelin.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dratelin.core.Activities
import com.dratelin.core.intentTo

/**
 * The launcher: it opens the main screen and closes.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(intentTo(Activities.Main))
        finish()
    }
}
