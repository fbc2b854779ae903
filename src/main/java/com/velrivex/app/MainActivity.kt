/*
 * Shows a timed splash screen with a progress bar, then a web page, and routes the back button
 * between web history and an exit confirmation. The back callback is registered before the UI is
 * composed. The callback and the composed web view share the webView field. Until onWebViewCreated
 * fills that field it is null, so back presses only arm the exit confirmation.
 */
package com.velrivex.app

import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.delay

class MainActivity : ComponentActivity() {

    private var lastBackTime = 0L
    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Handle tombol back
        onBackPressedDispatcher.addCallback(this) {
            val currentTime = System.currentTimeMillis()
            // lastBackTime starts at 0, so a first press never matches. Example: a press at 10000
            // ms with no web history stores 10000, and a press at 11500 ms (1500 ≤ 2000) opens the
            // dialog.
            if (currentTime - lastBackTime <= 2000) {
                // Back kedua dalam 2 detik: tampilkan dialog keluar
                showExitDialog()
                // Resetting means that after the dialog, two new quick presses are needed before
                // it opens again.
                lastBackTime = 0L
            } else {
                // Back di WebView jika memungkinkan
                if (webView?.canGoBack() == true) {
                    // lastBackTime is left unchanged here, so presses that go back in web history
                    // never count toward the exit confirmation.
                    webView?.goBack()
                } else {
                    // Kalau tidak bisa back di webview, catat waktu untuk konfirmasi
                    lastBackTime = currentTime
                }
            }
        }

        setContent {
            // Icon Status Bar jadi Putih (false = icon terang, true = icon hitam)
            val systemUiController = rememberSystemUiController()
            val useDarkIcons = false
            SideEffect {
                systemUiController.setStatusBarColor(
                    color = Color(0xFFFFD700),
                    darkIcons = useDarkIcons
                )
            }

            var progress by remember { mutableStateOf(0f) }
            var showSplash by remember { mutableStateOf(true) }

            LaunchedEffect(Unit) {
                // Example: total 3275 ms gives 65 steps through integer division, so the splash
                // lasts 3250 ms and progress reaches exactly 1.0 on the last step.
                val total = (3000..5000).random().toLong()
                val step = 50L
                val steps = (total / step).toInt()
                for (i in 1..steps) {
                    delay(step)
                    progress = i.toFloat() / steps
                }
                showSplash = false
            }

            Box(modifier = Modifier.fillMaxSize()) {
                if (showSplash) {
                    SplashWithProgress(progress)
                } else {
                    // The creation callback stores the instance the back handler reads, and the
                    // field's current value is passed back in.
                    WebViewScreen(
                        url = "https://app-home.example/",
                        onWebViewCreated = { wv -> webView = wv },
                        webView = webView,
                        onLoadFinished = {}
                    )
                }
            }
        }
    }

    /**
     * Iya calls finishAffinity, which closes this activity and the ones below it in its task with
     * the same affinity.
     */
    private fun showExitDialog() {
        AlertDialog.Builder(this)
            .setTitle("Konfirmasi Keluar")
            .setMessage("Apakah Anda ingin keluar dari DemoApp?")
            .setPositiveButton("Iya") { _, _ ->
                finishAffinity() // Keluar dari aplikasi sepenuhnya
            }
            .setNegativeButton("Tidak") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }
}
