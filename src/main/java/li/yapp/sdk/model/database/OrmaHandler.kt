package li.yapp.sdk.model.database

import android.content.Context
import li.yapp.sdk.core.data.db.OrmaDatabase

/**
 * Holds the app's Orma database for the classes that are handed this instead of the database.
 */
class OrmaHandler(context: Context) {
    /**
     * Built with the handler; each new handler builds its own database instance.
     */
    val db: OrmaDatabase = OrmaDatabase.builder(context).build()
}
