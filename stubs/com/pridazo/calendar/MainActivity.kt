// Stand-in for the app's own activity, which in the real app hosts the JavaScript (React Native)
// screens. The widget only starts it.
package com.pridazo.calendar

import android.app.Activity

class MainActivity : Activity()
