package com.priravik.priravik.feature.order

class ModelCheckCoroutine(
    private val fragment: OrderPanelFragment,
  ) {
      suspend operator fun invoke(){
          // Same call as SecondCheckCoroutine except the last flag, which is false here.
          getViewModel(fragment).createOrder(fragment.requireContext(), true, false)
      }
  }
