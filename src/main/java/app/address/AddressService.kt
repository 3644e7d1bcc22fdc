package app.address

/**
 * The meeting-point lookup the auth presenter and the meet-points screen are given; the lookup
 * itself is db.AddressInteractor (getMeetPoints(addressId, streetId, house)).
 */
interface AddressService : db.AddressInteractor
