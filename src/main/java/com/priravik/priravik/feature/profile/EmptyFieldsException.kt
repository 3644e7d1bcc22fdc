package com.priravik.priravik.feature.profile

/**
 * Raised by ProfileFragmentViewModel.saveProfile when a required profile field is still empty;
 * the profile screen answers it by opening the first empty field.
 */
class EmptyFieldsException : Exception {
    constructor() : super()
    constructor(message: String?) : super(message)
}
