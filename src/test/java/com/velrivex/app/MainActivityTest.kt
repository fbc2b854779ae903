/*
 * Robolectric tests of MainActivity's status bar, its switch from splash to WebView, and its back
 * handling. Each test sets up a fresh activity. The helpers sleep in real time and also advance
 * the main looper, so the splash's delay can pass. webViewAfter keeps idling for the given time
 * and then searches the decor view for a WebView. pressBack presses back repeatedly and returns
 * the newest dialog.
 */
package com.velrivex.app

import android.os.Looper.getMainLooper
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import java.time.Duration.ofMillis

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val controller = buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()

    // Ends the splash, or Compose's dispatcher keeps a post that the next test drops
    @After
    fun destroy() {
        controller.destroy()
        idle()
    }

    // Real time passes too, for the splash's delay
    private fun idle() {
        Thread.sleep(10)
        shadowOf(getMainLooper()).idleFor(ofMillis(10))
    }

    private fun webViewAfter(millis: Long): WebView? {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) idle()
        // Null while the splash is still on screen.
        return activity.window.decorView.findViewByPredicate { it is WebView }
    }

    private fun pressBack(times: Int): AlertDialog? {
        repeat(times) { activity.onBackPressed() }
        return getLatestDialog() as AlertDialog?
    }

    @Test
    fun startsWithGoldStatusBarAndLightIcons() {
        assertEquals(0xFFFFD700.toInt(), activity.window.statusBarColor)
        // Zero means no light-bar appearance flags are set, so the icons are drawn light.
        assertEquals(0, activity.window.insetsController!!.systemBarsAppearance)
    }

    @Test
    fun splashGivesWayToWebViewOfHomePage() {
        // No WebView exists at 2.9 s, but one exists by 9 s, so the splash ends between the two.
        assertNull(webViewAfter(2900))
        assertEquals("https://app-home.example/", shadowOf(webViewAfter(9000)).lastLoadedUrl)
    }

    @Test
    fun backGoesBackInWebViewHistory() {
        val webView = shadowOf(webViewAfter(9000))
        webView.setCanGoBack(true)
        // With history present, both presses go back inside the WebView and no exit dialog is
        // shown.
        assertNull(pressBack(2))
        assertEquals(2, webView.goBackInvocations)
    }

    @Test
    fun exitDialogOnSecondBackWithinTwoSeconds() {
        activity.onBackPressed()
        // Waiting past two seconds makes the first press stale, so the next press counts as a new
        // first press.
        Thread.sleep(2100)
        assertNull(pressBack(1))

        val dialog = pressBack(1)!!
        assertEquals("Konfirmasi Keluar", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        assertEquals("Apakah Anda ingin keluar dari DemoApp?", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // The negative button only closes the dialog and leaves the activity running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing || activity.isFinishing)

        pressBack(2)!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }
}
