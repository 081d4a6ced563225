package base

import androidx.appcompat.app.AppCompatActivity

/** Base of the POS library's activities (the one that adds a loyalty card is handed to PosApplication). */
abstract class BaseActivity : AppCompatActivity()
