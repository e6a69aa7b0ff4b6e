package work.db

import app.model.l_2

internal class WorkIdHolder(id: l_2) {
    /**
     * Set once from the constructor argument and never reassigned.
     */
    val generationId: l_2 = id
}
