package com.priravik.priravik.struct.kaspro

/**
 * Kind of a Kaspro wallet: [LocalRegister] before the wallet is registered, then basic or premium.
 */
enum class KasproAccountType {
    LocalRegister, Basic, Premium
}
