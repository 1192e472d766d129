// Stand-in for the Kotlin Android Extensions' synthetic views of common_activity_login (the
// Gradle-only plugin does not load in kotlin-maven-plugin): each finds the layout's view by its id.
package kotlinx.android.synthetic.main.common_activity_login

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.zenrimex.cloud.juphooncommon.R

val Activity.etPhone: EditText get() = findViewById(R.id.etPhone)
val Activity.etPassword: EditText get() = findViewById(R.id.etPassword)
val Activity.btnLogin: Button get() = findViewById(R.id.btnLogin)
val Activity.ivLogining: QMUILoadingView get() = findViewById(R.id.ivLogining)
