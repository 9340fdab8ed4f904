package com.eldetra.instant

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import com.eldetra.instant.ui.composable.INSTANTApp

/** The app's only activity: it shows INSTANTApp in a Material theme. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                INSTANTApp(this)
            }
        }
    }
}
