/*
 * Replaces the stored hello data with a wrapped login response.
 */
package app.data

import app.dao.HelloWrapper
import app.model2.LoginResponse

suspend fun NewLocalDataSourceImpl.saveHelloBlock(
    ldsi: NewLocalDataSourceImpl,
    hello: LoginResponse?) {
    // This runs before the null check, so a null response still leaves the hello data cleared.
    getDatabase().helloDao.clear()

    if (hello == null) {
        return
    }

    val wrapper = HelloWrapper.wrap(hello)
    getDatabase().helloDao.save(wrapper)
}
