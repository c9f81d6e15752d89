package com.q2.app.core.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.q2.app.core.utils.Settings
import com.q2.app.core.utils.ShortCuts

class LauncherActivity : BaseActivity() {

    companion object {
        const val TAG: String = "LauncherActivity"
        const val SHORTCUT_ACTION: String = "shortcut_action"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Install app shortcuts
        if (!ShortCuts.createShortcuts(this)) {
            Log.e(TAG, "LauncherActivity.onCreate: Error installing shortcuts")
        }

        val intent = this.intent
        // Unless this is the last instance, a launcher MAIN intent just closes this activity and
        // exposes the task already underneath, before settings load or MainActivity starts. Any
        // other intent, such as a shortcut, goes on below.
        if (!isLastInstance) {
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null) {
                if (action == Intent.ACTION_MAIN) {
                    this.finish()
                    return
                }
            }
        }

        // Load all stored settings
        Settings.getInstance().getAllSettings(this)

        if (intent == null) {
            this.finish()
            return
        }

        val newIntent = Intent(this, MainActivity::class.java)

        val intentAction = intent.action
        val shortcutType: String? = intent.getStringExtra(SHORTCUT_ACTION)

        // A VIEW shortcut passes on only its shortcut action. Otherwise all the incoming extras
        // are copied across.
        if (Intent.ACTION_VIEW == intentAction && shortcutType != null) {
            newIntent.putExtra(SHORTCUT_ACTION, shortcutType)
        } else if (intent.extras != null) {
            newIntent.putExtras(intent.extras!!)
        }

        this.startActivity(newIntent)

        // Finishing here removes the launcher from the back stack once MainActivity has been
        // started.
        this.finish()
    }

}
