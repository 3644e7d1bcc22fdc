package declarations

import pg.i_2

interface TypeReference : TypeDescriptor {
    /**
     * Nullable, so unlike the other descriptors here it may carry no type.
     */
    val type: i_2?
}
