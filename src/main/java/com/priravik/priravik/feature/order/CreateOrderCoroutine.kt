package com.priravik.priravik.feature.order

class CreateOrderCoroutine(
    private val fragment: OrderPanelFragment,
  ) {
      suspend operator fun invoke(){
          // Same call as CreateOrderSkippingIdentityCoroutine except the last flag, which is false here.
          fragment.viewModel.createOrder(fragment.requireContext(), true, false)
      }
  }
