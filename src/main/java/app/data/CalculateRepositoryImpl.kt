package app.data

import app.model.CalculateItem
import ri.b1_2
import ri.d
import ri.m0_2
import ri.t2_2
import ui.a
import ui.b0_2
import ui.g_2

class CalculateRepositoryImpl : CalculateRepository {

    /**
     * Owns its own scope so that reset can be called from non-suspending code.
     */
    private val scope = m0_2.a(t2_2.b() + b1_2.a())
    /**
     * Starts with the empty item, so readers always have a value.
     */
    private val flow = a(CalculateItem.empty())

    override suspend fun emit(item: CalculateItem) {
        flow.emit(item)
    }

    override fun get(): b0_2<CalculateItem> {
        return g_2.c(flow)
    }

    /**
     * Fire-and-forget: the empty item is emitted asynchronously, so it may not be visible as soon
     * as this returns.
     */
    override fun reset() {
        d(scope) {
            emit(CalculateItem.empty())
        }
    }
}
