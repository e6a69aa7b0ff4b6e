/*
 * Holds one WorkGenerationalId, exposed unchanged as generationId.
 */
package work.db

import app.model.WorkGenerationalId

internal class WorkIdHolder(id: WorkGenerationalId) {
    val generationId: WorkGenerationalId = id
}
