package com.ixrera.look4sat

import android.app.Application

/** The app's process-wide state. The repositories and view models are created here. */
class MainApplication : Application()
