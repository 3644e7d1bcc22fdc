package app.address

import com.priravik.priravik.api.PriravikApi

/**
 * The AddressService bound in the root component: the meet-point requests go to the server
 * through db.AddressInteractorImpl (GET_MEET_POINTS on the IO dispatcher).
 */
class AddressInteractorImpl(priravikApi: PriravikApi) : AddressService,
    db.AddressInteractor by db.AddressInteractorImpl(priravikApi)
