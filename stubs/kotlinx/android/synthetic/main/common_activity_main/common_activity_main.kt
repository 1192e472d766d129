// Stand-in for the Kotlin Android Extensions' synthetic views of common_activity_main (the
// Gradle-only plugin does not load in kotlin-maven-plugin): each finds the layout's view by its id.
package kotlinx.android.synthetic.main.common_activity_main

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.zenrimex.cloud.juphooncommon.R

val Activity.ivSignLogo: ImageView get() = findViewById(R.id.ivSignLogo)
val Activity.ivLoginLogo: ImageView get() = findViewById(R.id.ivLoginLogo)
val Activity.ivLoginBackground: ImageView get() = findViewById(R.id.ivLoginBackground)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.btnLogin: Button get() = findViewById(R.id.btnLogin)
val Activity.btnRegister: Button get() = findViewById(R.id.btnRegister)
val Activity.tvVersion: TextView get() = findViewById(R.id.tvVersion)
